package com.briteto.parent.login.manager

import androidx.lifecycle.MutableLiveData
import com.briteto.parent.ApiUrls
import com.briteto.parent.dashboard.viewmodel.AppTimeDataManager
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.UserConfigModel
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import app.http.RxRequests
import io.reactivex.android.schedulers.AndroidSchedulers

class UserDataMgr {

    companion object {

        private const val TAG = "UserDataMgr"

        val instance: UserDataMgr = SingletonHolder.holder
    }

    val liveData: MutableLiveData<Any> = MutableLiveData()

    /**
     * Only a user who is both iOS and selected gets a request. Anyone else returns after a log
     * line, so nothing is sent for them.
     */
    fun executeStrategy(from: String, user: BindUserModel, loginUser: UserConfigModel) {
        // 判断是否为iOS用户
        if (!user.isIOS) {
            LogUtils.info(
                TAG, "doExecuteStrategy notios " +
                        " user = " + user.name + ", " + user.cardNo + ",isIOS = " + user.isIOS + ",isSelected = " + user.isSelected +
                        ", from = " + from
            )
            return
        }

        // 判断是否为选中的用户
        if (!user.isSelected) {
            LogUtils.info(
                TAG, "doExecuteStrategy notselected " +
                        " user = " + user.name + ", " + user.cardNo + ",isIOS = " + user.isIOS + ",isSelected = " + user.isSelected +
                        ", from = " + from,
            )
            return
        }

        LogUtils.info(
            TAG, "doExecuteStrategy begin " +
                    " user = " + user.name + ", " + user.cardNo + ",isIOS = " + user.isIOS + ",isSelected = " + user.isSelected +
                    ", from = " + from,
        )


        val systemAppList = arrayListOf(
            "com.apple.AppStore",
            "com.apple.mobilesafari",
            "com.apple.MobileStore",
            "com.apple.news",
            "com.apple.Music",
            "com.apple.iBooks",
            "com.apple.podcasts",
            "com.apple.stocks",
            "com.apple.tv",
            "com.apple.camera"
        )
        // 默认允许使用的应用列表
        val l1AllowList = arrayListOf(
            "com.apple.Preferences",
            "com.apple.mobilephone",
            "com.apple.MobileSMS",
            "com.apple.mobilemail",
            "com.apple.mobilecal",
            "com.apple.reminders",
            "com.apple.mobilenotes",
            "com.apple.Notes",
            "com.briteto.p4bu",
            "com.apple.MobileAddressBook",
            "com.apple.mobiletimer"
        )

        val userApps = loginUser.applicationTables.filter {
            loginUser.userAppTables.any { a -> a.packageName == it.packageName }
        }.map { it.packageName }
        //根据当前中控方式取工作室的包名
        val work = loginUser.strategies.find {
            it.mode == loginUser.controlModel
        }?.Applications?.map { it.PackageName }
        val workApps = loginUser.applicationTables.filter {
            loginUser.applyApplicationTables.any { a -> a.applicationId == it.id }
        }.map { it.packageName }
        // Applied apps minus the default list. The default apps can therefore never be blocked or
        // pulled from the whitelist through this list.
        val allowApps = workApps.filter {
            !l1AllowList.contains(it)
        }
        //配置项
        val payloadContent = mutableListOf<Map<String, String>>()
        //黑名单
        val blacklistedAppBundleIDs = mutableSetOf<String>()
        val blockedAppBundleIDs = mutableSetOf<String>()
        //白名单
        var whitelistedAppBundleIDs = mutableSetOf<String>()

        // Suspended time or suspended control sends all three lists empty and no install
        // restriction. Only isSuspensionOfControl also skips the settings below.
        if (loginUser.isSuspendTime || loginUser.isSuspensionOfControl) {

        } else if (loginUser.keepAppName.isNotEmpty()) {
            // 阻止应用安装
            payloadContent.add(
                mapOf(
                    "key" to "allowAppInstallation",
                    "type" to "boolean",
                    "value" to false.toString()
                )
            )
            //L1中的用户允许使用系统应用列表
            for (app in l1AllowList) {
                whitelistedAppBundleIDs.add(app)
            }
            whitelistedAppBundleIDs.add(loginUser.keepAppName)
        } else if (!loginUser.isScreenLock && !loginUser.isTimeScreenLock && !loginUser.isDurationScreenLock) {

            val limitedAppCount = mutableListOf<String>()
            //每日按时长控制
            loginUser.strategies
                .find {
                    it.mode == loginUser.controlModel
                }?.AppTimes?.filter { it.isEnabled }?.forEach { appTime ->
                    if (appTime.CanUseSecond == 0) {
                        //禁用APP
                        limitedAppCount.add(appTime.PackageName)
                    } else {
                        // Day flags are refreshed before isToday is read, so a period from
                        // yesterday is not picked.
                        com.briteto.parent.login.model.strategy.UsableTimes?.forEach { usableTime ->
                            usableTime.currentDayChanged()
                        }
                        val usableTime = com.briteto.parent.login.model.strategy.UsableTimes?.firstOrNull {
                            if (!it.isToday) {
                                return@firstOrNull false
                            }
                            // A period counts when it is open-ended, or when it still has usable
                            // duration left today.
                            if (!it.isInDurationNoEnd && it.nextCanUseDuration() <= 0L) {
                                //不在时间段
                                return@firstOrNull false
                            } else {
                                return@firstOrNull true
                            }
                        }
                        if (usableTime != null) {
                            if (appTime.CanUseSecond > 0) {
                                val sum: Double = AppTimeDataManager.instance.getAppTimeUsedToday(appTime.PackageName)
                                // Remaining budget in milliseconds. CanUseSecond is scaled by 1000
                                // to match the used time. For example, 3600 s allowed with
                                // 1,800,000 ms used leaves 1,800,000.
                                val _int = appTime.CanUseSecond * 1000.0 - sum
                                // The app stays open only while it is inside an open-ended usable
                                // period and budget remains. Every other case puts it in the
                                // limited list.
                                if (usableTime.isInDurationNoEnd && _int > 0) {
                                    // 未使用任何需要禁用
                                } else {
                                    if (usableTime.nextCanUseDuration() > 0L) {
                                        limitedAppCount.add(appTime.PackageName)
                                    } else {
                                        limitedAppCount.add(appTime.PackageName)
                                    }
                                }
                            } else {
                                // 当前不在可用时间段内则禁用
                                if (!usableTime.isInDurationNoEnd && usableTime.nextCanUseDuration() > 0L) {
                                    limitedAppCount.add(appTime.PackageName)
                                }
                            }
                        } else {
                            limitedAppCount.add(appTime.PackageName)
                        }
                    }
                }
            //按分类时长控制
            loginUser.strategies
                .find {
                    it.mode == loginUser.controlModel
                }?.getClassTimes()?.filter { it.isEnabled }?.forEach { appTime ->
                    if (appTime.CanUseSecond == 0) {
                        //禁用分类下的所有APP
                        limitedAppCount.addAll(appTime.PackageNames)
                    } else {
                        com.briteto.parent.login.model.strategy.UsableTimes?.forEach {
                            it.currentDayChanged()
                        }
                        val usableTime = com.briteto.parent.login.model.strategy.UsableTimes?.firstOrNull {
                            if (!it.isToday) {
                                return@firstOrNull false
                            }
                            if (!it.isInDurationNoEnd && it.nextCanUseDuration() <= 0L) {
                                //不在时间段
                                return@firstOrNull false
                            } else {
                                return@firstOrNull true
                            }
                        }

                        if (usableTime != null) {
                            if (appTime.CanUseSecond > 0) {
                                // Category usage is the combined time of all its packages, checked
                                // against one shared allowance.
                                val sum = AppTimeDataManager.instance.getAppCategroyTimeUsedToday(appTime.PackageNames)
                                val int = appTime.CanUseSecond * 1000.0 - sum
                                if (usableTime.isInDurationNoEnd && int > 0) {
                                    // 未使用任何需要禁用
                                } else {
                                    if (usableTime.nextCanUseDuration() > 0L) {
                                        limitedAppCount.addAll(appTime.PackageNames)
                                    } else {
                                        limitedAppCount.addAll(appTime.PackageNames)
                                    }
                                }
                            } else {
                                // 当前不在可用时间段内则禁用分类
                                if (!usableTime.isInDurationNoEnd && usableTime.nextCanUseDuration() > 0L) {
                                    limitedAppCount.addAll(appTime.PackageNames)
                                }
                            }
                        } else {
                            limitedAppCount.addAll(appTime.PackageNames)
                        }
                    }
                }

            // CONTROL mode sends a whitelist. Every other mode sends the limited and applied apps
            // as both blacklisted and blocked IDs.
            when (loginUser.controlModel) {
                "CONTROL" -> {
                    payloadContent.add(
                        mapOf(
                            "key" to "allowAppInstallation",
                            "type" to "boolean",
                            "value" to false.toString()
                        )
                    )
                    //允许默认应用
                    for (app in l1AllowList) {
                        whitelistedAppBundleIDs.add(app)
                    }

                    //放开工作室APP
                    work?.forEach {
                        whitelistedAppBundleIDs.add(it)
                    }
                    //剔除受限的应用
                    whitelistedAppBundleIDs = whitelistedAppBundleIDs.filter {
                        !limitedAppCount.contains(it) && !allowApps.contains(it)
                    }.toMutableSet()
                }

                else -> {
                    limitedAppCount.forEach {
                        blacklistedAppBundleIDs.add(it)
                        blockedAppBundleIDs.add(it)
                    }
                    allowApps.forEach {
                        blacklistedAppBundleIDs.add(it)
                        blockedAppBundleIDs.add(it)
                    }
                }
            }
        } else {
            // 阻止应用安装
            payloadContent.add(
                mapOf(
                    "key" to "allowAppInstallation",
                    "type" to "boolean",
                    "value" to false.toString()
                )
            )
            //L1中的用户允许使用系统应用列表
            for (app in l1AllowList) {
                whitelistedAppBundleIDs.add(app)
            }
        }

        // Settings only add keys the strategy has not already set. This means allowAppInstallation
        // from above always wins. Among duplicate codes, the first enabled setting wins.
        if (!loginUser.isSuspensionOfControl) {
            //不是中控状态时再执行管控策略中的系统限制
            loginUser.settings.find {
                it.mode == loginUser.controlModel
            }?.setting?.takeIf { !it.isNullOrEmpty() }
                ?.filter { it.isEnabled == true }
                ?.forEach { setting ->
                    //如果target中未指定该key，则需要增加该项到列表中
                    if (!payloadContent.map { it["key"] }.contains(setting.code)) {
                        // The value type is inferred from the string. "true" and "false" become
                        // boolean. Anything toIntOrNull parses, such as "15", becomes integer.
                        // Anything else, such as "1.5", is sent as a string.
                        if (setting.value == "true" || setting.value == "false") {
                            payloadContent.add(
                                mapOf(
                                    "key" to setting.code,
                                    "type" to "boolean",
                                    "value" to setting.value
                                )
                            )
                        } else if (setting.value.toIntOrNull() != null) {
                            payloadContent.add(
                                mapOf(
                                    "key" to setting.code,
                                    "type" to "integer",
                                    "value" to setting.value
                                )
                            )
                        } else {
                            payloadContent.add(
                                mapOf(
                                    "key" to setting.code,
                                    "type" to "string",
                                    "value" to setting.value
                                )
                            )
                        }
                    }
                }
        }

        // The call is fire-and-forget. Success and failure are only logged, and nothing retries or
        // updates liveData.
        RxRequests
            .post(ApiUrls.getIosMdmUrl() + "/device/profileControls")
            .addParam("token", LoginMgr.instance.getLoginUserModel()?.token ?: "")
            .params("deviceUserId", user.deviceUserId)
            .params("payloadContent", payloadContent)
            .params("blacklistedAppBundleIDs", blacklistedAppBundleIDs.filter { it != "com.briteto.p4bu" })
            .params(
                "blockedAppBundleIDs",
                blockedAppBundleIDs.filter { it != "com.briteto.p4bu" })
            .params("whitelistedAppBundleIDs", whitelistedAppBundleIDs)
            .asBidObservable(Response::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                LogUtils.info(
                    TAG, "doExecuteStrategy success " +
                            " user = " + user.name + ", " + user.cardNo + ",isIOS = " + user.isIOS + ",isSelected = " + user.isSelected +
                            ", from = " + from + ", result = " + result,
                )
            }, { error ->
                LogUtils.info(
                    TAG, "doExecuteStrategy fail " +
                            " user = " + user.name + ", " + user.cardNo + ",isIOS = " + user.isIOS + ",isSelected = " + user.isSelected +
                            ",err = " + error.javaClass.simpleName + ",msg = " + error.message
                )
            })
            .isDisposed

    }

}
