/*
 * Builds the security settings screen: four switches and one action button, each gated by a
 * verification step before anything is saved. onResume copies flags from AppSettingMgr's shared
 * config model into the switches, and initView wires every listener. Each switch click runs the
 * same chain: a SecuritySettingManager check, then writing the requested state into the shared
 * config model, then updateUserAppConfigModel, with the switch flipped back if the check or the
 * upload fails. The action button reads LoginMgr's user info to choose between resetting the
 * security password and setting it up for the first time. A LiveData from AppSettingMgr adds or
 * clears FLAG_SECURE on the window.
 */
package com.briteto.parent.me

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import androidx.appcompat.widget.SwitchCompat
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivitySecuritySettingBinding
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UpdateCallback
import com.briteto.parent.me.model.UserAppConfigModel
import com.briteto.parent.me.view.SecurityPwdListener
import com.briteto.parent.me.view.SetSecurityPwdView
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.me.viewmodel.SecuritySettingManager
import com.briteto.parent.me.viewmodel.SecuritySettingManager.OnCheckListener
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import viewbinding.ViewBindingDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.util.getDrawable as getResDrawable
import app.util.getString3 as getResString

class SecuritySettingActivity : BaseActivity(R.layout.activity_security_setting) {

    /**
     * Binding for activity_security_setting, created by ViewBindingDelegate with this activity as
     * owner; every view reference in the class goes through it.
     */
    val binding: ActivitySecuritySettingBinding by
        ViewBindingDelegate(ActivitySecuritySettingBinding::class.java, this)

    companion object {
        /** HomeFragment reaches start() as SecuritySettingActivity.launcher.start. */
        val launcher get() = this

        // Opens this screen with a plain explicit Intent; no extras or flags are added, so the
        // screen takes no arguments.
        fun start(context: Context) {
            val intent = Intent(context, SecuritySettingActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * Runs on every return to the screen, so the switches pick up config changes made elsewhere.
     * Setting isChecked from code does not fire the OnClickListeners below, so this sync never
     * starts a verification or an upload. When userAppConfigModel is null, every switch shows off.
     */
    override fun onResume() {
        super.onResume()
        binding.swPrivacyPwd.isChecked =
            AppSettingMgr.getInstance().userAppConfigModel?.privacyDevicePwd ?: false
        binding.swPrivacyFaceid.isChecked =
            AppSettingMgr.getInstance().userAppConfigModel?.privacyFaceId ?: false
        binding.swNocheckOpen.isChecked =
            AppSettingMgr.getInstance().userAppConfigModel?.noCheckOpenParent ?: false
        binding.swUseSecurityPwd.isChecked =
            AppSettingMgr.getInstance().userAppConfigModel?.unbindAndSuspendControlUseSecurityPwd
                ?: false
    }

    override fun initView() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Long press on the privacy tip opens the admin screen
        binding.tvPrivacyTip.setOnLongClickListener {
            AdminActivity.start(this@SecuritySettingActivity)
            // Returning false reports the long click as not consumed.
            false
        }
        // The observer ignores the emitted value and reads userInfoModel directly:
        // IsSetSeniorPassword true gives the reset label on the orange background, while false or
        // a null model gives the set-up label on the green one. The button only changes when
        // userInfoLiveData emits.
        LoginMgr.getInstance().userInfoLiveData.observe(this) {
            if (LoginMgr.getInstance().userInfoModel?.IsSetSeniorPassword == true) {
                binding.tvControlOpen.text =
                    this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.me_security_reset)
                binding.tvControlOpen.background =
                    this.getResDrawable(com.briteto.parent.R.drawable.background_setting_button_orange)
            } else {
                binding.tvControlOpen.text =
                    this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.me_security_goset)
                binding.tvControlOpen.background =
                    this.getResDrawable(com.briteto.parent.R.drawable.background_setting_button_green)
            }
        }
        binding.tvControlOpen.setOnClickListener {
            // Branches on the same flag as the observer, read again at click time, so the action
            // follows the current user info even if the label has not been refreshed yet.
            if (LoginMgr.getInstance().userInfoModel?.IsSetSeniorPassword == true) {
                // Reset path: there is no prior check, and the dialog gets the mode string
                // ResetPwd. A failure toast joins the two resource strings with the code and
                // message; for example, code 500 and msg timeout give reset text + failed text +
                // ":(500)timeout".
                SetSecurityPwdView.show(
                    this@SecuritySettingActivity,
                    "ResetPwd",
                    object : SecurityPwdListener {
                        override fun onFail(code: Int, msg: String) {
                            ToastUtils.show(
                                this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.reset_security_password)
                                        + this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.word_failed) + ":($code)$msg"
                            )
                        }

                        override fun onSuccess() {
                            ToastUtils.show(
                                this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.reset_security_password)
                                        + this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.word_successful)
                            )
                        }
                    })
            } else {
                // Set-up path: the checkWhen gate with CloseSetting must pass before the AddPwd
                // dialog is shown. A failed gate only toasts its message, and nothing else
                // changes.
                SecuritySettingManager.getInstance().checkWhen(
                    "CloseSetting",
                    this,
                    object : OnCheckListener {
                        override fun checkFail(msg: String) {
                            ToastUtils.show(msg)
                        }

                        override fun checkSuccess() {
                            SetSecurityPwdView.show(
                                this@SecuritySettingActivity,
                                "AddPwd",
                                object : SecurityPwdListener {
                                    override fun onFail(code: Int, msg: String) {
                                        ToastUtils.show(
                                            this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.set_security_pwd)
                                                    + this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.word_failed) + ":($code)$msg"
                                        )
                                    }

                                    override fun onSuccess() {
                                        ToastUtils.show(
                                            this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.set_security_pwd)
                                                    + this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.word_successful)
                                        )
                                        // If user info already reports the password as set, no
                                        // refresh is needed and the success toast is the only
                                        // effect.
                                        if (LoginMgr.getInstance().userInfoModel?.IsSetSeniorPassword == true) {
                                            return
                                        }
                                        // Local user info is stale, reload it from the server
                                        MainScope().launch(Dispatchers.Main) {
                                            try {
                                                LoginMgr.getInstance().refreshUserInfo()
                                            } catch (e: Throwable) {
                                                LogUtils.error(
                                                    "SecuritySettingActivity",
                                                    "refreshUserInfo Throwable = $e"
                                                )
                                            }
                                        }
                                    }
                                })
                        }
                    })
            }
        }
        // A SwitchCompat has already toggled when its click listener runs, so isChecked is the
        // requested new state. Passing it to checkSecurityPwd tells the check whether the option
        // is being turned on or off.
        binding.swUseSecurityPwd.setOnClickListener {
            val switchCompat: SwitchCompat = it as SwitchCompat
            SecuritySettingManager.getInstance().checkSecurityPwd(
                switchCompat.isChecked,
                this,
                object : OnCheckListener {
                    override fun checkFail(msg: String) {
                        ToastUtils.show(this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.verify_security_password) + this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.word_failed) + ":$msg")
                        // Flipping isChecked back restores the state from before the click. This
                        // does not re-enter the listener, because only an OnClickListener is set.
                        switchCompat.isChecked = !switchCompat.isChecked
                    }

                    override fun checkSuccess() {
                        val config: UserAppConfigModel? =
                            AppSettingMgr.getInstance().userAppConfigModel
                        // The shared config model is changed in place before the upload. If the
                        // model is null, the assignment is skipped but the update is still
                        // requested.
                        config?.unbindAndSuspendControlUseSecurityPwd = switchCompat.isChecked
                        AppSettingMgr.getInstance()
                            .updateUserAppConfigModel(object : UpdateCallback {
                                // An upload failure toasts the server message and flips the switch
                                // back to its pre-click state.
                                override fun onFail(code: Int, msg: String) {
                                    ToastUtils.show(msg)
                                    switchCompat.isChecked = !switchCompat.isChecked
                                }

                                override fun onSuccess() {
                                    // The success toast depends on the new state: on shows
                                    // verification_successful, off shows me_close_success. For
                                    // example, turning the switch off and uploading successfully
                                    // shows the close message.
                                    if (switchCompat.isChecked) {
                                        ToastUtils.show(this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.verification_successful))
                                    } else {
                                        ToastUtils.show(this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.me_close_success))
                                    }
                                }
                            })
                    }
                })
        }
        binding.swPrivacyPwd.setOnClickListener {
            val switchCompat: SwitchCompat = it as SwitchCompat
            // Called with true whether the switch is turning on or off, so the device credential
            // check guards both directions. The new state is applied only in checkSuccess.
            SecuritySettingManager.getInstance().checkDeviceCredential(
                true,
                this,
                object : OnCheckListener {
                    override fun checkFail(msg: String) {
                        LogUtils.info(
                            "SecuritySettingActivity",
                            "checkDeviceCredential checkFail message = $msg"
                        )
                        ToastUtils.show(msg)
                        // A failed or cancelled credential check leaves the config untouched, so
                        // reverting the switch is enough to keep screen and model in step.
                        switchCompat.isChecked = !switchCompat.isChecked
                    }

                    override fun checkSuccess() {
                        LogUtils.info(
                            "SecuritySettingActivity",
                            "checkDeviceCredential checkSuccess"
                        )
                        val config: UserAppConfigModel? =
                            AppSettingMgr.getInstance().userAppConfigModel
                        // Stores the requested state in privacyDevicePwd, the same field onResume
                        // reads back into this switch.
                        config?.privacyDevicePwd = switchCompat.isChecked
                        AppSettingMgr.getInstance()
                            .updateUserAppConfigModel(object : UpdateCallback {
                                // Upload failure: the server message is shown and the switch
                                // returns to its earlier position.
                                override fun onFail(code: Int, msg: String) {
                                    ToastUtils.show(msg)
                                    switchCompat.isChecked = !switchCompat.isChecked
                                }

                                override fun onSuccess() {
                                    if (switchCompat.isChecked) {
                                        ToastUtils.show(this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.verification_successful))
                                    } else {
                                        ToastUtils.show(this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.me_close_success))
                                    }
                                }
                            })
                    }
                })
        }
        // Follows the same chain as the device password switch, but the gate is checkBiometric
        // (again called with true for both directions) and the saved field is privacyFaceId.
        binding.swPrivacyFaceid.setOnClickListener {
            val switchCompat: SwitchCompat = it as SwitchCompat
            SecuritySettingManager.getInstance()
                .checkBiometric(true, this, object : OnCheckListener {
                    override fun checkFail(msg: String) {
                        LogUtils.info(
                            "SecuritySettingActivity",
                            "checkDeviceCredential checkFail message = $msg"
                        )
                        ToastUtils.show(msg)
                        // Without a passed biometric check the model is never written, so only the
                        // switch needs reverting.
                        switchCompat.isChecked = !switchCompat.isChecked
                    }

                    override fun checkSuccess() {
                        LogUtils.info(
                            "SecuritySettingActivity",
                            "checkDeviceCredential checkSuccess"
                        )
                        val config: UserAppConfigModel? =
                            AppSettingMgr.getInstance().userAppConfigModel
                        // Writes the requested state into privacyFaceId, which onResume uses for
                        // this switch.
                        config?.privacyFaceId = switchCompat.isChecked
                        AppSettingMgr.getInstance()
                            .updateUserAppConfigModel(object : UpdateCallback {
                                // The switch is flipped back when the upload fails, after the
                                // message is toasted.
                                override fun onFail(code: Int, msg: String) {
                                    ToastUtils.show(msg)
                                    switchCompat.isChecked = !switchCompat.isChecked
                                }

                                override fun onSuccess() {
                                    if (switchCompat.isChecked) {
                                        ToastUtils.show(this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.verification_successful))
                                    } else {
                                        ToastUtils.show(this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.me_close_success))
                                    }
                                }
                            })
                    }
                })
        }
        // Uses the same CloseSetting gate as the password set-up button, then saves the requested
        // state into noCheckOpenParent.
        binding.swNocheckOpen.setOnClickListener {
            val switchCompat: SwitchCompat = it as SwitchCompat
            SecuritySettingManager.getInstance().checkWhen(
                "CloseSetting",
                this@SecuritySettingActivity,
                object : OnCheckListener {
                    override fun checkFail(msg: String) {
                        ToastUtils.show(msg)
                        // A failed gate toasts its message and returns the switch to where it was
                        // before the click.
                        switchCompat.isChecked = !switchCompat.isChecked
                    }

                    override fun checkSuccess() {
                        val config: UserAppConfigModel? =
                            AppSettingMgr.getInstance().userAppConfigModel
                        // Written in place on the shared model, so the next onResume shows this
                        // value even before any server round trip.
                        config?.noCheckOpenParent = switchCompat.isChecked
                        AppSettingMgr.getInstance()
                            .updateUserAppConfigModel(object : UpdateCallback {
                                // If the upload fails, the message is shown and the switch is
                                // flipped back.
                                override fun onFail(code: Int, msg: String) {
                                    ToastUtils.show(msg)
                                    switchCompat.isChecked = !switchCompat.isChecked
                                }

                                // The toast follows the new switch state, in the same way as the
                                // other three switches.
                                override fun onSuccess() {
                                    if (switchCompat.isChecked) {
                                        ToastUtils.show(this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.verification_successful))
                                    } else {
                                        ToastUtils.show(this@SecuritySettingActivity.getResString(com.briteto.parent.R.string.me_close_success))
                                    }
                                }
                            })
                    }
                })
        }
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings. The
        // observer adds or clears it each time flagSecureLiveData emits, and LiveData delivers its
        // latest value, if one is set, when the activity starts, so the flag is applied on entry
        // as well as on later changes.
        AppSettingMgr.getInstance().flagSecureLiveData.observe(this) {
            if (it) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }
}
