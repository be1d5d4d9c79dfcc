package com.briteto.parent.permission

import android.content.Context
import android.content.Intent
import bootstrap.AppBootstrap
import com.briteto.parent.ApiUrls
import com.briteto.parent.MainActivity
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityAgreementSummaryBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkwebview.MKWebViewActivity
import viewbinding.ViewBindingDelegate

/**
 * The summary of the user agreement and the privacy policy, shown before anything that needs
 * them starts. Agreeing stores the flag and starts what waited for it (onAgreementAccepted), then
 * routes on through MainActivity; refusing leaves.
 */
class AgreementSummaryActivity : BaseActivity(R.layout.activity_agreement_summary) {

    val binding: ActivityAgreementSummaryBinding by ViewBindingDelegate(ActivityAgreementSummaryBinding::class.java, this)

    override fun initViews() {
        LogUtils.info(TAG, "initViews from = ${intent.getStringExtra(KEY_FROM)}")
        binding.tvTitle.setText(R.string.agreement_title)
        binding.tvContent1.setText(R.string.agreement_read_and_agree)
        binding.tvContentUserAgreement.setText(R.string.agreement_content_user_agreement)
        binding.tvContentPrivacyAgreement.setText(R.string.agreement_content_privacy_agreement)
        binding.btnAgree.setText(R.string.agreement_agree)
        binding.btnExit.setText(R.string.agreement_refuse)

        binding.tvContentUserAgreement.setOnClickListener {
            MKWebViewActivity.start(this, ApiUrls.userAgreementUrl) {
                it.title = getString(R.string.agreement_content_user_agreement)
                it.showWebTitle = false
                it.showNav = true
            }
        }
        binding.tvContentPrivacyAgreement.setOnClickListener {
            MKWebViewActivity.start(this, ApiUrls.privacyUrl) {
                it.title = getString(R.string.agreement_content_privacy_agreement)
                it.showWebTitle = false
                it.showNav = true
            }
        }
        binding.btnAgree.setOnClickListener {
            confirmPrivacyAgreement = true
            AppBootstrap.agreementAccepted()
            MainActivity.launch(this)
            finish()
        }
        binding.btnExit.setOnClickListener {
            finish()
        }
    }

    companion object AgreementCompanion {
        private const val TAG = "AgreementSummaryActivity"
        private const val KEY_FROM = "from"

        /** Whether the user accepted the agreement; the other names below all read this flag. */
        var confirmPrivacyAgreement by SpDelegate("confirmPrivacyAgreement", false)

        fun isAgreementChecked(): Boolean = confirmPrivacyAgreement

        fun agreementDialogHasAccept(): Boolean = confirmPrivacyAgreement

        fun isPrivacyConfirmed(): Boolean = confirmPrivacyAgreement

        fun isAgreementConfirmed(): Boolean = confirmPrivacyAgreement

        fun start(context: Context, from: String) {
            context.startActivity(Intent(context, AgreementSummaryActivity::class.java).putExtra(KEY_FROM, from))
        }

        fun startAgreementSummary(context: Context, from: String) = start(context, from)
    }
}
