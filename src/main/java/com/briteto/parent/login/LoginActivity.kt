/*
 * Shows one of two login screens in fl_content, picked at startup by AppSettingMgr's isCNCountry:
 * MainLoginFragment, whose agreementState gets the isShowOneClickLogin extra, or
 * OverseasLoginFragment. It then observes ipCountryLiveData and, on a true emission where
 * isCNCountry no longer matches cnCountry, swaps in the other fragment. start launches it with no
 * extras.
 */
package com.briteto.parent.login

import android.content.Context
import android.content.Intent
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityLoginBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import app.util.applyTransparentStatusBar
import viewbinding.ViewBindingDelegate

class LoginActivity : BaseActivity(R.layout.activity_login) {

    private val binding: ActivityLoginBinding by ViewBindingDelegate(ActivityLoginBinding::class.java, this)

    /**
     * Records which fragment is loaded, so the observer replaces it only when the country actually
     * changes.
     */
    var cnCountry = false
    var showOneClickLogin = true

    override fun initViews() {
        // Defaults to true when the extra is absent, as with start(), which sets none.
        showOneClickLogin = intent.getBooleanExtra("isShowOneClickLogin", true)
        LogUtils.info("LoginActivity", "isShowOneClickLogin1-$showOneClickLogin")
        applyTransparentStatusBar(
            padTop = true,
            darkBackground = AppSettingMgr.instance.isNighModel,
            color = 0,
        )
        if (AppSettingMgr.instance.isCNCountry) {
            cnCountry = true
            loadRootFragment(R.id.fl_content, MainLoginFragment())
            LogUtils.info("LoginActivity", "isShowOneClickLogin2-$showOneClickLogin")
            MainLoginFragment.agreementState.setShowOneClickLogin(showOneClickLogin)
        } else {
            cnCountry = false
            loadRootFragment(R.id.fl_content, OverseasLoginFragment())
        }
        AppSettingMgr.instance.ipCountryLiveData.observe(this) {
            /**
             * 根据IP所属国家切换登录页面
             */
            if (it) {
                // Example: started overseas (cnCountry false), IP result sets isCNCountry true, so
                // the values differ and MainLoginFragment replaces the overseas one; false
                // emissions or matching values change nothing.
                if (AppSettingMgr.instance.isCNCountry != cnCountry) {
                    if (AppSettingMgr.instance.isCNCountry) {
                        cnCountry = true
                        replaceFragment(
                            MainLoginFragment(),
                        )
                    } else {
                        cnCountry = false
                        replaceFragment(
                            OverseasLoginFragment(),
                        )
                    }
                }
            }
        }
    }

    fun initData() {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent() calls see the new extras.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * 启动登录页面
         */
        fun start(context: Context) {
            val intent = Intent(
                context,
                LoginActivity::class.java,
            )
            context.startActivity(intent)
        }
    }
}
