package com.briteto.parent.screenshot

import android.content.Context
import android.content.Intent
import androidx.core.view.isVisible
import com.briteto.parent.ApiUrls
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.command.mainhub.CommandCallback
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.databinding.ActivityScreenRecordBinding
import com.briteto.parent.interact.view.InteractTapPopup
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.screenshot.model.ScreenShotType
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkwebview.MKWebViewActivity
import com.lxj.xpopup.XPopup
import viewbinding.ViewBindingDelegate

/**
 * Live screen, camera or audio of the selected child (ScreenShotType): asks the child over the hub
 * to start ("TakeScreenRecord", "TakeCameraRecord", "TakeAudioRecord") and shows the answer; clTap
 * (screen only) sends a tap emoji, clBuy opens the matching continuous-use package page.
 * The real-time video link itself (an RTC device link and its renderer) is a plain stand-in:
 * remoteVideoView stays empty.
 */
class ScreenRecordActivity : BaseActivity(R.layout.activity_screen_record) {

    companion object {
        private const val EXTRA_TYPE = "screenShotType"

        val launcher get() = this

        fun start(context: Context, type: ScreenShotType) {
            context.startActivity(
                Intent(context, ScreenRecordActivity::class.java).putExtra(EXTRA_TYPE, type.name)
            )
        }
    }

    private val binding by ViewBindingDelegate(ActivityScreenRecordBinding::class.java, this)

    val type: ScreenShotType
        get() = ScreenShotType.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: ScreenShotType.ScreenRecord.name)

    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvCommonTitle.text = getString(
            when (type) {
                ScreenShotType.ScreenRecord -> R.string.membership_feature_screen
                ScreenShotType.CameraRecord -> R.string.membership_feature_camera
                ScreenShotType.AudioRecord -> R.string.membership_feature_audio
            }
        )
        binding.clTap.isVisible = type == ScreenShotType.ScreenRecord
        binding.clTap.setOnClickListener {
            XPopup.Builder(this).asCustom(InteractTapPopup(this)).G()
        }
        binding.tvBuy.text = getString(R.string.word_buy)
        binding.clBuy.setOnClickListener {
            val url = when (type) {
                ScreenShotType.ScreenRecord -> ApiUrls.vipLimitSeniorScreenUrl
                ScreenShotType.CameraRecord -> ApiUrls.vipLimitVideoUrl
                ScreenShotType.AudioRecord -> ApiUrls.vipLimitAudioUrl
            }
            MKWebViewActivity.start(this, url, MKWebMgr.getInstance())
        }
        binding.errorInfo.isVisible = false
        binding.errorInfoParent.isVisible = false

        MainHubCommandSender.getInstance().sendCommand(
            LoginMgr.getInstance().selectBindUser,
            CommandModel("Take${type.name}", listOf("Applet", "")),
            object : CommandCallback {
                override fun onResult(cmd: String) {
                    binding.tvCommondInfo.text = cmd
                }

                override fun onResultCode(errorCode: Int, cmd: String) {
                    binding.errorInfo.isVisible = true
                    binding.errorInfo.text = "($errorCode)$cmd"
                }
            }
        )
    }
}
