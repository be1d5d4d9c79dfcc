/*
 * Puts sensitive actions (unbinding, suspending control, closing settings, app start) behind a
 * user identity check, using the login user info and the app config flags. checkWhen is the entry
 * point. It picks one check: the advanced password dialog, a combined biometric-or-screen-lock
 * prompt, biometric only, or screen lock only. Every path ends in a checkSuccess or checkFail call
 * on the caller's OnCheckListener. Each check method takes a useScan flag that decides whether an
 * unavailable method fails or is silently passed; checkWhen always passes false. appStop and
 * appStart schedule or cancel a 5-second delayed reset of appStartCheckSuccess on the main
 * handler.
 */
package com.briteto.parent.me.viewmodel

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.util.getAppString
import app.util.getLocalizedErrorMessage
import com.briteto.parent.AppApplication
import com.briteto.parent.R
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.me.view.SecurityPwdListener
import com.briteto.parent.me.view.SetSecurityPwdView
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil

//安全设置管理
class SecuritySettingManager {
	/**
	 * instance and getInstance() both return the one object held by SecurityManagerHolder, so
	 * Kotlin and Java callers share the same appStartCheckSuccess state.
	 */
	companion object {
		@JvmField
		val instance = SecurityManagerHolder.holder

		@JvmStatic
		fun getInstance(): SecuritySettingManager = instance

		private const val TAG = "SecurityManager"
		/**
		 * Type keys for checkWhen. Only Unbind and SuspendControl can reach the advanced password
		 * branch, and only AppStart enables the early exits for a logged-out user or
		 * noCheckOpenParent.
		 */
		const val Unbind: String ="Unbind"//解绑
		const val SuspendControl: String  ="SuspendControl"//暂停管控
		const val CloseSetting: String ="CloseSetting"//关闭管控、休息时间设置
		const val AppStart: String ="AppStart"//应用启动
	}

	/**
	 * As a Kotlin object, the holder builds its SecuritySettingManager on first access, and all
	 * callers then get that same instance.
	 */
	object SecurityManagerHolder {
		val holder = SecuritySettingManager()
	}

	/**
	 * Kept as one field so that removeCallbacks matches the exact Runnable posted by appStop; a
	 * new lambda on each call would never be removed.
	 */
	private val resetWhenAppStopRunnable: Runnable = Runnable { resetWhenAppStop() }

	//确认是否是应用启动初次校验过
	var appStartCheckSuccess = false

	/**
	 * The JVM name differs from the setAppStartCheckSuccess setter that the var already generates,
	 * which would otherwise clash on the JVM.
	 */
	@JvmName("updateAppStartCheckSuccess")
	fun setAppStartCheckSuccess(value: Boolean) {
		appStartCheckSuccess = value
	}


	/**
	 * Cancels a pending reset, so returning within 5 seconds of appStop keeps appStartCheckSuccess
	 * as it was.
	 */
	fun appStart() {
		AppApplication.mainHandler.removeCallbacks(resetWhenAppStopRunnable)
	}

	/**
	 * Removing before posting leaves at most one reset pending. Stop at 0 s and start at 3 s
	 * cancels it; stop at 0 s with no start sets the flag to false at 5 s.
	 */
	fun appStop() {
		AppApplication.mainHandler.removeCallbacks(resetWhenAppStopRunnable)
		AppApplication.mainHandler.postDelayed(resetWhenAppStopRunnable, 5000L)
	}

	interface OnCheckListener {
		fun checkSuccess()

		fun checkFail(message: String)
	}


	/**
	 * Branches are tried in a fixed order and the first match returns. For example, Unbind with an
	 * advanced password set and unbindAndSuspendControlUseSecurityPwd on shows only the password
	 * dialog, even when face or screen-lock flags are also on. CloseSetting in the same state
	 * falls through to the device checks. A null user info or config model counts as false in
	 * every test.
	 */
	fun checkWhen(type: String, activity: AppCompatActivity, onCheckListener: OnCheckListener) {

		LogUtils.instance.info(TAG,"checkWhen 校验 type = ${type} activity = ${activity} ,isLoginUser = ${LoginMgr.instance.getLoginUserModel()?.isLoginUser()},IsSetSeniorPassword = ${LoginMgr.instance.getUserInfoModel()?.IsSetSeniorPassword},appStartCheckSuccess = ${appStartCheckSuccess},userAppConfigModel = ${GsonUtil.toJson(AppSettingMgr.instance.getUserAppConfigModel())}")

		if (type == AppStart) {
			if(LoginMgr.instance.getLoginUserModel()?.isLoginUser() != true) {
				//没有登录时，不校验
				LogUtils.instance.info(TAG,"checkWhen AppStart no login")
				onCheckListener.checkSuccess()
				return
			}
			if(AppSettingMgr.instance.getUserAppConfigModel()?.noCheckOpenParent == true) {
				//配置了打开时不校验
				LogUtils.instance.info(TAG,"checkWhen AppStart no login")
				onCheckListener.checkSuccess()
				return
			}
		}

		//确认是否为设置过高级密码
		if (LoginMgr.instance.getUserInfoModel()?.IsSetSeniorPassword == true) {
			//如果已设置高级密码,是否校验安全密码
			if (AppSettingMgr.instance.getUserAppConfigModel()?.unbindAndSuspendControlUseSecurityPwd == true
					&& (type == Unbind || type == SuspendControl)) {
				// The wrapper only adds logging and forwards the result to the caller's listener
				// unchanged.
				checkSecurityPwd(false, activity, object : OnCheckListener {
					override fun checkFail(message: String) {
						LogUtils.instance.info(TAG,"checkWhen checkSecurityPwd checkFail message =" + message)
						onCheckListener.checkFail(message)
					}

					override fun checkSuccess() {
						LogUtils.instance.info(TAG,"checkWhen checkSecurityPwd checkSuccess")
						onCheckListener.checkSuccess()
					}
				})
				return
			}
		}
		//确认是否设置生物识别或者锁屏密码
		if (AppSettingMgr.instance.getUserAppConfigModel()?.privacyDevicePwd == true
				&& AppSettingMgr.instance.getUserAppConfigModel()?.privacyFaceId == true) {
			//同时设置了锁屏密码和生物识别
			checkBiometricOrDeviceCredential(false, activity, object : OnCheckListener {
				override fun checkFail(message: String) {
					LogUtils.instance.info(TAG,"checkWhen checkBiometricOrDeviceCredential checkFail message =" + message)
					onCheckListener.checkFail(message)
				}

				override fun checkSuccess() {
					LogUtils.instance.info(TAG,"checkWhen checkBiometricOrDeviceCredential checkSuccess")
					onCheckListener.checkSuccess()
				}
			})
			return
		}
		// Reached only when privacyDevicePwd is not true, because both flags together were handled
		// by the combined prompt above.
		if (AppSettingMgr.instance.getUserAppConfigModel()?.privacyFaceId == true) {
			checkBiometric(false, activity, object : OnCheckListener {
				override fun checkFail(message: String) {
					LogUtils.instance.info(TAG,"checkWhen checkBiometric checkFail message =" + message)
					onCheckListener.checkFail(message)
				}

				override fun checkSuccess() {
					LogUtils.instance.info(TAG,"checkWhen checkBiometric checkSuccess")
					onCheckListener.checkSuccess()
				}
			})
			return
		}
		// Reached only when privacyFaceId is not true.
		if (AppSettingMgr.instance.getUserAppConfigModel()?.privacyDevicePwd == true) {
			checkDeviceCredential(false, activity, object : OnCheckListener {
				override fun checkFail(message: String) {
					LogUtils.instance.info(TAG,"checkWhen checkDeviceCredential checkFail message =" + message)
					onCheckListener.checkFail(message)
				}

				override fun checkSuccess() {
					LogUtils.instance.info(TAG,"checkWhen checkDeviceCredential checkSuccess")
					onCheckListener.checkSuccess()
				}
			})
			return
		}

		// No flag matched, so the action passes without any prompt.
		onCheckListener.checkSuccess()
	}

	//是否有安全设置，目前2项 1.高级密码 2.生物识别或者设备密码（等同于隐私功能)
	fun haveSecuritySetting(): Boolean {
		// True if any one of the three settings is on; a missing user info or config model adds
		// nothing.
		return LoginMgr.instance.getUserInfoModel()?.IsSetSeniorPassword == true
			|| AppSettingMgr.instance.getUserAppConfigModel()?.privacyDevicePwd == true
			|| AppSettingMgr.instance.getUserAppConfigModel()?.privacyFaceId == true
	}


	/**
	 * Marks the app-start check as passed until resetWhenAppStop runs.
	 */
	fun resetWhenAppCheckSuccess() {
		appStartCheckSuccess = true
	}

	/**
	 * Runs from the delayed Runnable that appStop posts, or when called directly.
	 */
	fun resetWhenAppStop() {
		appStartCheckSuccess = false

		LogUtils.instance.info(TAG,"resetWhenAppStop appStartCheckSuccess = false")
	}


	//检查高级密码
	fun checkSecurityPwd(useScan: Boolean = false, activity: Activity, onCheckListener: OnCheckListener) {
		// With no advanced password set, useScan chooses the outcome: true fails with a "(-1)"
		// prefix, false succeeds without a dialog.
		if (LoginMgr.instance.getUserInfoModel()?.IsSetSeniorPassword == true) {
			SetSecurityPwdView.show(activity, "CheckPwd", object : SecurityPwdListener {
				override fun onFail(errCode: Int, message: String) {

					// The code is wrapped in parentheses ahead of the text, so errCode 3 gives
					// "(3)" followed by the message.
					onCheckListener.checkFail("(" + errCode + ")" + message)
				}

				override fun onSuccess() {
					onCheckListener.checkSuccess()
				}


			})
		} else {
			if (useScan) {
				onCheckListener.checkFail("(-1)" + getAppString(R.string.verification_fail_needsetpwd))
			} else {
				onCheckListener.checkSuccess()
			}
		}
	}

	//检查生物识别或设备密码
	fun checkBiometricOrDeviceCredential(useScan: Boolean = false, activity: AppCompatActivity, onCheckListener: OnCheckListener) {
		// Any Throwable thrown while querying BiometricManager or building and starting the prompt
		// is reported through checkFail. Errors raised later inside the callbacks are outside this
		// try.
		try {
			val biometricManager = BiometricManager.from(activity)
			val check = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
			val check2 = biometricManager.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
			// The check is skipped only when both authenticators are unavailable; if either one is
			// usable, the prompt offers both.
			if (check != BiometricManager.BIOMETRIC_SUCCESS && check2 != BiometricManager.BIOMETRIC_SUCCESS) {
				if (useScan) {
					onCheckListener.checkFail( getAppString(R.string.no_available_verification_methods))
				} else {
					onCheckListener.checkSuccess()
				}
			} else {
				// Callbacks run on the activity's main executor. onAuthenticationFailed only logs,
				// so the listener hears nothing on a rejected attempt until a success or an error
				// arrives.
				val mBiometricPrompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
					override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
						super.onAuthenticationError(errorCode, errString)
						LogUtils.instance.info(TAG,"验证 onAuthenticationError errorCode =" + errorCode + ",errString= " + errString)
						// The error code and text are joined with no separator, for example ":7"
						// followed directly by the system message.
						onCheckListener.checkFail(getAppString(R.string.verification_fail) + ":" + errorCode + errString)
					}

					override fun onAuthenticationFailed() {
						super.onAuthenticationFailed()
						LogUtils.instance.info(TAG,"验证 onAuthenticationFailed")
					}

					override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
						super.onAuthenticationSucceeded(result)
						onCheckListener.checkSuccess()
					}
				})

				// No negative button is set. androidx BiometricPrompt rejects one when
				// DEVICE_CREDENTIAL is allowed, because the system supplies the fallback.
				val promptInfo = BiometricPrompt.PromptInfo.Builder()
						.setTitle(getAppString(R.string.verify_identity_pwd_or_biometrics))
						.setSubtitle(getAppString(R.string.verify_identity_pwd_tip))
						//允许生物识别或锁屏密码
						.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
						.build()
				mBiometricPrompt.authenticate(promptInfo)

			}

		} catch (e: Throwable) {

			onCheckListener.checkFail(getAppString(R.string.word_failed) + ":" + e.getLocalizedErrorMessage())
		}
	}

	//生物识别
	fun checkBiometric(useScan: Boolean, activity: AppCompatActivity, onCheckListener: OnCheckListener) {
		try {
			val biometricManager = BiometricManager.from(activity)
			val check = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
			// Each known status that means biometrics cannot be used gets its own message under
			// useScan, or passes silently otherwise. BIOMETRIC_SUCCESS and any unlisted code fall
			// to the else branch and show the prompt.
			when (check) {
				BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> {
					if (useScan) {
						onCheckListener.checkFail( getAppString(R.string.me_nosupport_biometrics_unknow))
					} else {
						onCheckListener.checkSuccess()
					}
				}
				BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
					if (useScan) {
						onCheckListener.checkFail(getAppString(R.string.me_nosupport_biometrics))
					} else {
						onCheckListener.checkSuccess()
					}
				}
				BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
					if (useScan) {
						onCheckListener.checkFail(getAppString(R.string.me_nosupport_pwd_current))
					} else {
						onCheckListener.checkSuccess()
					}
				}
				BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
					if (useScan) {
						onCheckListener.checkFail(getAppString(R.string.me_nosupport_biometrics_hardware))
					} else {
						onCheckListener.checkSuccess()
					}
				}
				BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
					if (useScan) {
						onCheckListener.checkFail(getAppString(R.string.me_no_biometrics))
					} else {
						onCheckListener.checkSuccess()
					}
				}
				BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
					if (useScan) {
						onCheckListener.checkFail(getAppString(R.string.me_nosupport_biometrics_error))
					} else {
						onCheckListener.checkSuccess()
					}
				}
				else -> {
					val mBiometricPrompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
						override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
							super.onAuthenticationError(errorCode, errString)
							LogUtils.instance.info(TAG,"生物识别 onAuthenticationError errorCode =" + errorCode + ",errString= " + errString)
							// The failure text starts with the biometrics label, so the caller can
							// tell this source apart from the combined and screen-lock prompts.
							onCheckListener.checkFail(getAppString(R.string.biometrics) + getAppString(R.string.verification_fail) + ":" + errorCode + errString)
						}

						override fun onAuthenticationFailed() {
							super.onAuthenticationFailed()
							LogUtils.instance.info(TAG,"生物识别 onAuthenticationFailed")
						}

						override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
							super.onAuthenticationSucceeded(result)
							onCheckListener.checkSuccess()
						}
					})

					// A negative button is required here because only BIOMETRIC_WEAK is allowed;
					// androidx PromptInfo.build() throws without one in that case.
					val promptInfo = BiometricPrompt.PromptInfo.Builder()
							.setTitle(getAppString(R.string.verify_identity_biometrics))
							.setNegativeButtonText(getAppString(R.string.word_cancel))
							.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
							.build()
					mBiometricPrompt.authenticate(promptInfo)
				}

			}

		} catch (e: Throwable) {
			onCheckListener.checkFail(getAppString(R.string.biometrics) + getAppString(R.string.word_failed) + ":" + e.getLocalizedErrorMessage())
		}
	}

	//锁屏密码
	fun checkDeviceCredential(useScan: Boolean, activity: AppCompatActivity, onCheckListener: OnCheckListener) {
		try {
			val biometricManager = BiometricManager.from(activity)
			val check2 = biometricManager.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
			// The branches match exact status values, so their order does not matter. Only
			// BIOMETRIC_SUCCESS or an unlisted code reaches the prompt.
			when (check2) {
				BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
					if (useScan) {
						onCheckListener.checkFail(getAppString(R.string.me_nosupport_pwd_current))
					} else {
						onCheckListener.checkSuccess()
					}
				}

				BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
					if (useScan) {
						onCheckListener.checkFail(getAppString(R.string.me_nosupport_pwd_hardware))
					} else {
						onCheckListener.checkSuccess()
					}
				}
				BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
					if (useScan) {
						onCheckListener.checkFail(getAppString(R.string.me_no_screen_pwd))
					} else {
						onCheckListener.checkSuccess()
					}
				}
				BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
					if (useScan) {
						onCheckListener.checkFail(getAppString(R.string.me_nosupport_pwd_error))
					} else {
						onCheckListener.checkSuccess()
					}
				}

				BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> {
					if (useScan) {
						onCheckListener.checkFail( getAppString(R.string.me_nosupport_pwd_unknow))
					} else {
						onCheckListener.checkSuccess()
					}
				}
				BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
					if (useScan) {
						onCheckListener.checkFail(getAppString(R.string.me_nosupport_pwd))
					} else {
						onCheckListener.checkSuccess()
					}
				}
				else -> {
					val mBiometricPrompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
						override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
							super.onAuthenticationError(errorCode, errString)
							LogUtils.instance.info(TAG,"锁屏密码 onAuthenticationError errorCode =" + errorCode + ",errString= " + errString)
							// Unlike the other failure messages, this one puts a space between the
							// screen-lock label and the failure word.
							onCheckListener.checkFail(getAppString(R.string.lock_screen_password) + " " + getAppString(R.string.verification_fail) + ":" + errorCode + errString)
						}

						override fun onAuthenticationFailed() {
							super.onAuthenticationFailed()
							LogUtils.instance.info(TAG,"锁屏密码 onAuthenticationFailed")
						}

						override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
							super.onAuthenticationSucceeded(result)
							onCheckListener.checkSuccess()
						}
					})

					// Device credential is the only allowed authenticator, so no negative button
					// is set; the system screen-lock UI provides its own cancel.
					val promptInfo = BiometricPrompt.PromptInfo.Builder()
							.setTitle(getAppString(R.string.verify_identity_pwd))
							.setSubtitle(getAppString(R.string.verify_identity_pwd_tip))
							//仅允许锁屏密码
							.setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
							.setConfirmationRequired(false)
							.build()
					mBiometricPrompt.authenticate(promptInfo)

				}
			}

		} catch (e: Throwable) {

			// Setup failures for the screen lock are reported with the label followed directly by
			// the failure word, with no space.
			onCheckListener.checkFail(getAppString(R.string.lock_screen_password) + getAppString(R.string.word_failed) + ":" + e.getLocalizedErrorMessage())
		}
	}
}
