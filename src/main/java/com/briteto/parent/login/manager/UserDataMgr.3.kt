package com.briteto.parent.login.manager

import androidx.lifecycle.MutableLiveData
import app.http.RxRequests
import app.util.getAppString
import com.briteto.parent.ApiUrls
import com.briteto.parent.R
import com.briteto.parent.common.utils.DeviceBrandUtils
import com.briteto.parent.home.model.ControlTipModel
import com.briteto.parent.login.model.CustomerServiceModel
import com.briteto.parent.update.VersionUpdateHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.f
import rxhttp.toAwait

class UserDataMgr {
    companion object {

        /**
         * 单例对象
         */
        val instance = SingletonHolder.instance
    }

    var userLiveData = MutableLiveData<Any?>()
    var configLiveData = MutableLiveData<Any?>()
    val errorLiveData = MutableLiveData<Any?>()
    var errorLiveData2 = MutableLiveData<Any?>()
    var bindUserLiveData = MutableLiveData<Any?>()
    var applyApplicationLiveData = MutableLiveData<Any?>()
    var appDataLiveData = MutableLiveData<Any?>()
    var appPoolLiveData = MutableLiveData<Any?>()
    var guideLive = MutableLiveData<Any?>()

    /** 横幅 */
    private var bannerlListString by privateString("")

    object SingletonHolder {
        val instance = UserDataMgr()
    }

    /**重新获取横幅数据  也就是来刷新见面*/
    suspend fun refreshControlTip(){
        val toolList = arrayListOf<ControlTipModel>()
        if (LoginMgr.getInstance().bindInfoModel.deviceUserList.isEmpty()){
            toolList.add(
                ControlTipModel(
                5,
                getAppString(R.string.home_banner_bind_kids_tip),
                R.mipmap.icon_warning_white,
                getAppString(R.string.word_bind),
            ))
            GlobalScope.launch(Dispatchers.Main) {
                messageLive.value = toolList
            }
            return@refreshControlTip
        }

        // 先处理ios mdm
        if (LoginMgr.getInstance().selectBindUser?.isIOS == true) {
            val deviceState =  loadIosMdmDeviceState()
            if (deviceState?.isSupervised != "true") {
                toolList.add(ControlTipModel(
                    7,
                    getAppString(R.string.home_supervision_tip),
                    R.mipmap.icon_warning_white,
                    getAppString(R.string.word_check),
                ))
            } else {
                val deviceState = loadIosMdmDeviceState()
                if (deviceState?.control != "2") {
                    toolList.add(ControlTipModel(
                        8,
                        getAppString(R.string.home_configuration_tip),
                        R.mipmap.icon_warning_white,
                        getAppString(R.string.word_check),
                    ))
                }
            }

            GlobalScope.launch(Dispatchers.Main) {
                messageLive.value = toolList
            }
        } else {
            val config = loadUserConfig()
            if (config != null) {
                if (config.isSuspensionOfControl) {
                    toolList.add(ControlTipModel(
                        3,
                        getAppString(R.string.home_pause_control_tip),
                        R.mipmap.icon_warning_white,
                        getAppString(R.string.home_resume_control),
                    ))
                }
            }

            var deviceState = loadDeviceState()
            if (deviceState?.flavor?.startsWith("app") == true) {
                deviceState = loadDeviceState()
                //检测辅助服务
                if (deviceState?.permAccessibility == false) {
                    toolList.add(ControlTipModel(
                        6,
                        getAppString(R.string.home_banner_issues_accessibility),
                        R.mipmap.icon_warning_white,
                        getAppString(R.string.word_check),
                    ))
                } else {
                    deviceState = loadDeviceState()
                    //电池优化忽略
                    if (deviceState?.permIgnoreBatteryOpt == false) {
                        toolList.add(ControlTipModel(
                            6,
                            getAppString(R.string.home_banner_issues_ignoresbattery),
                            R.mipmap.icon_warning_white,
                            getAppString(R.string.word_check),
                        ))
                    } else {
                        deviceState = loadDeviceState()
                        //查看权限
                        if (deviceState?.permUsage == false) {
                            toolList.add(ControlTipModel(
                                6,
                                getAppString(R.string.home_banner_issues_usage),
                                R.mipmap.icon_warning_white,
                                getAppString(R.string.word_check),
                            ))
                        } else {
                            deviceState = loadDeviceState()
                            //浮窗权限
                            if (deviceState?.permFloatView == false) {
                                toolList.add(ControlTipModel(
                                    6,
                                    getAppString(R.string.home_banner_issues_system_alert_window),
                                    R.mipmap.icon_warning_white,
                                    getAppString(R.string.word_check),
                                ))
                            } else {
                                deviceState = loadDeviceState()
                                //自动启动权限
                                if (deviceState?.permAutoStartAutoClickGrant == false && DeviceBrandUtils.isManagerInactive()) {
                                    toolList.add(ControlTipModel(
                                        6,
                                        getAppString(R.string.home_banner_issues_auto_start),
                                        R.mipmap.icon_warning_white,
                                        getAppString(R.string.word_check),
                                    ))
                                } else {
                                    deviceState = loadDeviceState()
                                    //后台弹出权限
                                    if (deviceState?.permBackgroundPopupAutoClickGrant == false && DeviceBrandUtils.isAndroid10Plus()) {
                                        toolList.add(ControlTipModel(
                                            6,
                                            getAppString(R.string.home_banner_issues_background_pop_ups),
                                            R.mipmap.icon_warning_white,
                                            getAppString(R.string.word_check),
                                        ))
                                    } else {
                                        deviceState = loadDeviceState()
                                        //最近任务锁定权限
                                        if (deviceState?.permRecentAppsLockAutoClickGrant == false && DeviceBrandUtils.isAndroidUpTo11()) {
                                            toolList.add(ControlTipModel(
                                                6,
                                                getAppString(R.string.home_banner_issues_recent_app_lock),
                                                R.mipmap.icon_warning_white,
                                                getAppString(R.string.word_check),
                                            ))
                                        } else {
                                            deviceState = loadDeviceState()
                                            //默认桌面权限
                                            if (deviceState?.permDefaultLauncherReal == false && DeviceBrandUtils.isDisabled()) {
                                                toolList.add(ControlTipModel(
                                                    6,
                                                    getAppString(R.string.home_banner_issues_default_launcher),
                                                    R.mipmap.icon_warning_white,
                                                    getAppString(R.string.word_check),
                                                ))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                VersionUpdateHelper.getInstance().checkMdmManager()

                //显示控制管理器安装
                if ((VersionUpdateHelper.getInstance().mdmShowControlManagerInstall2 ||
                    loadUserConfig()?.isShowControlManagerInstall == true) && DeviceBrandUtils.isAndroid9Plus()
                ) {
                    deviceState = loadDeviceState()
                    if (deviceState?.managerIsActivate == false) {
                        toolList.add(ControlTipModel(
                            11,
                            getAppString(R.string.home_banner_mannager_install),
                            R.mipmap.icon_upgrade_white,
                            getAppString(R.string.word_check),
                        ))
                    } else {
                        VersionUpdateHelper.getInstance().checkMdmManagerVersion()
                        if (VersionUpdateHelper.getInstance().haveNewChildManagerPluginVersion2) {
                            toolList.add(ControlTipModel(
                                12,
                                getAppString(R.string.home_banner_manager_update),
                                R.mipmap.icon_upgrade_white,
                                getAppString(R.string.word_check),
                            ))
                        } else {
                            deviceState = loadDeviceState()
                            if ((deviceState?.projectMediaAllowed == false)) {
                                toolList.add(ControlTipModel( 10,
                                    getAppString(R.string.home_screenshot_tip),
                                    R.mipmap.icon_upgrade_white,
                                    getAppString(R.string.word_check),
                                ))
                            } else {
                                deviceState = loadDeviceState()
                                if ((deviceState?.writeSecureSettings == false)) {
                                    toolList.add(ControlTipModel(
                                        10,
                                        getAppString(R.string.home_screenshot_tip),
                                        R.mipmap.icon_upgrade_white,
                                        getAppString(R.string.word_check),
                                    ))
                                }
                            }
                        }
                    }
                } else {
                    deviceState = loadDeviceState()
                    if(((deviceState?.isDeviceOrProfileOwner == false))){
                        deviceState = loadDeviceState()
                        if (deviceState?.managerIsActivate == false){
                            toolList.add(ControlTipModel(2, getAppString(R.string.home_banner_free_super_control), R.mipmap.icon_upgrade_white, getAppString(R.string.word_check)))
                        }
                    }
                }
            }
        }

        VersionUpdateHelper.getInstance().checkChildVersion()
        if ( VersionUpdateHelper.getInstance().haveNewChildVersion2) {
            val isGuide = VersionUpdateHelper.getInstance().haveNewChildPopupBoxVersion2
            toolList.add(ControlTipModel(
                if (isGuide) 9 else 4,
                getAppString(R.string.home_banner_child_newversion),
                R.mipmap.icon_upgrade_white,
                getAppString(R.string.word_check),
            ))
        }
        GlobalScope.launch(Dispatchers.Main) {
            messageLive.value = toolList
        }
    }

    /**刷新客服未读状态*/
    suspend fun refreshCustomerServiceData() {
        val response = RxRequests.get("${ApiUrls.getChatHostUrl()}/api/unread-messages/count/${LoginMgr.getInstance().loginUserModel?.userId}")
            .toAwait<CustomerServiceModel>()
            .f() ?: return
        withContext(Dispatchers.Main) {
           guideLive.value = response.data.unread_count
        }
    }

}
