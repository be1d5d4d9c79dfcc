package com.briteto.parent.update

import android.app.Activity
import com.briteto.parent.R
import com.briteto.parent.command.mainhub.CommandCallback
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.UpdateVersionModel
import com.briteto.parent.update.model.AppCloudModel
import com.drabelia.mkbase.download.FileDownloader
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupManager
import app.util.getAppString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VersionUpdateHelper {
    class DownloadProgressListener(private val helper: VersionUpdateHelper) : FileDownloader.ProgressListener {
        override fun onProgress(progress: Int) {
            helper.progressView?.setValue(progress)
        }
    }

    private suspend fun appDownload(appVersionModel: AppCloudModel, filePath: String) {
        try {
            val task = FileDownloader.download(appVersionModel.downloadUrl, filePath, DownloadProgressListener(this))

            task.await()

            // Back on the main thread: close the progress view and install the downloaded package
            withContext(Dispatchers.Main) {
                progressView?.dismiss()
                AppUtils.installApk(resolveApkPath(appVersionModel.packageName))
            }
        } catch (throwable: Throwable) {
            LogUtils.instance.error("VersionUpdateHelper", "appDownload 下载应用异常 Throwable = ${throwable.stackTraceToString()}")
            withContext(Dispatchers.Main) { progressView?.dismiss() }
        }
    }


    class ChildVersionCommandCallback() : CommandCallback {
        override fun onResult(data: String) {
            val userDataMgr = UserDataMgr.getInstance()
            userDataMgr.loadDeviceState()?.takeIf {
                it.isOffLine()
            }?.let {
                ToastUtils.show(getAppString(R.string.location_command_offline))
                return
            }
            if (userDataMgr.loadDeviceState()?.isScreenOn() == true) {
                if (userDataMgr.loadOnlineStatus() != true) {
                    ToastUtils.show(getAppString(R.string.rtc_child_instruction_instructions))
                    return
                }
                ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_success))
                return
            }
            ToastUtils.show(getAppString(R.string.rtc_child_screen_instructions))
        }

        override fun onResultCode(code: Int, message: String) {
            ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_failed) + "：$message")
        }
    }

    class ChildVersionUpdateCheck(
        private val helper: VersionUpdateHelper,
        private val dataModel: AppCloudModel,
        private val checkByUser: Boolean,
        private val activity: Activity?,
        private val isMustUpdate: Boolean
    ) {
        fun run() {
            helper.setHaveNewChildPopupBoxVersion(dataModel.isMustUpdate() || dataModel.isPopupBox)
            helper.setHaveNewChildVersion(helper.checkNewerThanInstalled(dataModel))

            val needCheck = checkByUser && helper.getHaveNewChildVersion() && activity != null
            if (needCheck) {
                val loginModel = LoginMgr.getInstance().getSelectBindUser()
                if (loginModel?.isIOS() == true) {
                    PopupManager.showFull(
                        activity,
                        getAppString(R.string.home_banner_child_new_version_title),
                        dataModel.updateMessage,
                        getAppString(R.string.word_confirm),
                        getAppString(R.string.home_banner_child_new_version_message_ios),
                        { doNothing() },
                        null
                    )
                    return
                }
                // Children on app version 425041501 or later accept the app store update command directly
                if (isMustUpdate && UserDataMgr.getInstance().loadDeviceState()!!.appVersionCode in 425041501L..Long.MAX_VALUE) {
                    dataModel.updateType = 1
                    MainHubCommandSender.getInstance().sendCommand(
                        LoginMgr.getInstance().getSelectBindUser(),
                        CommandModel("UpdateVersionAppStore", listOf("Applet", GsonUtil.toJson(dataModel))),
                        ChildUpdateAppStoreCallback()
                    )
                    return
                }
                PopupManager.showFull(
                    activity,
                    getAppString(R.string.home_banner_child_new_version_title),
                    dataModel.updateMessage,
                    getAppString(R.string.home_banner_child_new_version_message),
                    getAppString(R.string.word_cancel),
                    { sendUpdateCommand(dataModel) },
                    null
                )
            }
        }

        class ChildUpdateAppStoreCallback : CommandCallback {
            override fun onResult(data: String) {
                val userDataMgr = UserDataMgr.getInstance()
                userDataMgr.loadDeviceState()?.takeIf {
                    it.isOffLine()
                }?.let {
                    ToastUtils.show(getAppString(R.string.location_command_offline))
                    return
                }
                if (userDataMgr.loadDeviceState()?.isScreenOn() == true) {
                    if (userDataMgr.loadOnlineStatus() != true) {
                        ToastUtils.show(getAppString(R.string.rtc_child_instruction_instructions))
                        return
                    }
                    ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_success))
                    return
                }
                ToastUtils.show(getAppString(R.string.rtc_child_screen_instructions))
            }

            override fun onResultCode(code: Int, message: String) {
                ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_failed) + "：$message")
            }
        }

        class ChildUpdateStoreCallback : CommandCallback {
            override fun onResult(data: String) {
                val userDataMgr = UserDataMgr.getInstance()
                userDataMgr.loadDeviceState()?.takeIf {
                    it.isOffLine()
                }?.let {
                    ToastUtils.show(getAppString(R.string.location_command_offline))
                    return
                }
                if (userDataMgr.loadDeviceState()?.isScreenOn() == true) {
                    if (userDataMgr.loadOnlineStatus() != true) {
                        ToastUtils.show(getAppString(R.string.rtc_child_instruction_instructions))
                        return
                    }
                    ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_success))
                    return
                }
                ToastUtils.show(getAppString(R.string.rtc_child_screen_instructions))
            }

            override fun onResultCode(code: Int, message: String) {
                ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_failed) + "：$message")
            }
        }

        companion object {
            fun doNothing() {}
            fun sendUpdateCommand(dataModel: AppCloudModel) {
                // Older child apps only understand the legacy update command
                if (UserDataMgr.getInstance().loadDeviceState()!!.appVersionCode < 425041501L) {
                    val updateModel = UpdateVersionModel().apply {
                        packageName = dataModel.packageName;
                        downloadUrl = dataModel.downloadUrl;
                        code = dataModel.versionCode;
                        codeName = dataModel.version;
                        content = dataModel.updateMessage;
                        icon = ""
                    }
                    MainHubCommandSender.getInstance().sendCommand(
                        LoginMgr.getInstance().getSelectBindUser(),
                        CommandModel("UpdateVersionOn", listOf("Applet", GsonUtil.toJson(updateModel))),
                        ChildUpdateLegacyCallback()
                    )
                } else {
                    MainHubCommandSender.getInstance().sendCommand(
                        LoginMgr.getInstance().getSelectBindUser(),
                        CommandModel("UpdateVersionAppStore", listOf("Applet", GsonUtil.toJson(dataModel))),
                        ChildUpdateStoreCallback()
                    )
                }
            }

            class ChildUpdateLegacyCallback : CommandCallback {
                override fun onResult(data: String) {
                    val userDataMgr = UserDataMgr.getInstance()
                    userDataMgr.loadDeviceState()?.takeIf {
                        it.isOffLine()
                    }?.let {
                        ToastUtils.show(getAppString(R.string.location_command_offline))
                        return
                    }
                    if (userDataMgr.loadDeviceState()?.isScreenOn() == true) {
                        if (userDataMgr.loadOnlineStatus() != true) {
                            ToastUtils.show(getAppString(R.string.rtc_child_instruction_instructions))
                            return
                        }
                        ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_success))
                        return
                    }
                    ToastUtils.show(getAppString(R.string.rtc_child_screen_instructions))
                }

                override fun onResultCode(code: Int, message: String) {
                    ToastUtils.show(getAppString(R.string.home_banner_child_new_version_send_failed) + "：$message")
                }
            }
        }
    }
}
