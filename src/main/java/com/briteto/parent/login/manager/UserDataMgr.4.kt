package com.briteto.parent.login.manager

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.http.RxRequests
import app.log.formatThrowable
import app.util.getAppString
import com.briteto.parent.R
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.login.model.Banner
import com.briteto.parent.login.model.UserConfigModel
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.SpStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.toAwait

/**
 * 功能: 用户信息管理工具
 *
 */
class UserDataMgr {

    companion object {
        private const val TAG = "UserDataMgr"

        val instance: UserDataMgr
            get() = SingletonHolder.INSTANCE
    }

    private object SingletonHolder {
        val INSTANCE = UserDataMgr()
    }

    /**
     * 顶部菜单
     */
    val configLiveData: MutableLiveData<Map<Int, AppConfigEntry>> by lazy { MutableLiveData() }

    //应用池
    val appPoolLiveData: MutableLiveData<Pair<Map<String, AppConfMap>, List<MobileAppTable>>> by lazy { MutableLiveData() }

    //应用限制列表
    val applyApplicationLiveData: MutableLiveData<Pair<Map<String, AppConfMap>, List<Long>>> by lazy { MutableLiveData() }

    //VIP过期相关
    val userFlags = MutableLiveData<Triple<Boolean, String, String>>()

    val userLiveData = MutableLiveData<Pair<Int, String>?>()

    //应用升级
    val appDataLiveData: MutableLiveData<AppInfoModel> by lazy { MutableLiveData() }

    //绑定人员返回结果
    val bindUserLiveData: MutableLiveData<TableUserInfo> by lazy { MutableLiveData() }

    //引导
    val guideLive: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    //广告
    val bannerLive: MutableLiveData<MutableList<Banner>> by lazy { MutableLiveData() }


    val appLocation by lazy { MutableLiveData<AppLocationTable>() }

    //错误
    val errorLiveData2: MutableLiveData<String> by lazy { MutableLiveData() }

    var bannerlListString by SpDelegate("bannerlListString", "")

    suspend fun refreshVipExpirationReminder(context: Activity, isUpdateAPIUnixTime: Boolean) {
        try {
            if (LoginMgr.getInstance().loginUserModel?.isLoginUser != true) {
                //未登录不查询
                return
            }
            val deviceUserInfo = LoginMgr.getInstance().userInfoModel ?: return
            LogUtils.instance.info(TAG, "refreshVipExpirationReminder begin")
            val bindDevice = LoginMgr.getInstance().selectBindUser
            //查询API时间戳
            val apiUnixTime = RxRequests.get("/api/systems/unix-time").toAwait<Long>().await()
            LoginMgr.getInstance().apiUnixTime = apiUnixTime

            LogUtils.instance.info(
                TAG,
                "isExpiry vip or svip selectBindUser?.CardNo = ${bindDevice?.cardNo}, ExpiryTimestamp = ${deviceUserInfo.ExpiryTimestamp}" +
                    ",SeniorExpiryTimestamp = ${deviceUserInfo.SeniorExpiryTimestamp},apiunixtime = ${LoginMgr.getInstance().apiUnixTime}"
            )

            val expiryTimestamp: Long
            val str: String
            // Branch order matters. An activated card's expiry wins. Otherwise a bound device that
            // is not the master device uses the senior expiry, and everything else uses the
            // regular expiry.
            if (bindDevice?.cardNoData?.isActivate == true) {
                expiryTimestamp = bindDevice.cardNoData.expiryTimestamp
                str = "激活卡会员剩余时间："
            } else if (bindDevice != null && bindDevice.cardNo != deviceUserInfo.masterDeviceCardNo) {
                expiryTimestamp = deviceUserInfo.SeniorExpiryTimestamp
                str = getAppString(R.string.home_remaining_time_svip) + "："
            } else {
                expiryTimestamp = deviceUserInfo.ExpiryTimestamp
                str = getAppString(R.string.home_remaining_time_vip) + "："
            }
            // 剩余秒数
            val limit = (expiryTimestamp - LoginMgr.getInstance().apiUnixTime) / 1000

            var subTitle = ""

            // 604,800 seconds is seven days. With at least that long remaining, the reminder is
            // hidden with empty texts.
            val userFlagBanner = if (limit >= 7 * 24 * 3600) {
                Triple(false, "", "")
            } else {
                if (subTitle.isEmpty()) {
                    subTitle = getAppString(R.string.home_membership_expire_tip)
                }
                val prefix = when {
                    limit < 0 -> "${getAppString(R.string.word_expired)}"

                    limit / 86400 > 0 -> {
                        "${limit / 86400} ${getAppString(R.string.word_day)} ${limit % 86400 / 3600} ${getAppString(R.string.word_hour)}"
                    }

                    else -> {
                        "${limit % 86400 / 3600} ${getAppString(R.string.word_hour)}"
                    }
                }
                Triple(true, "$str$prefix", subTitle)
            }
            // LiveData.value must be set on the main thread. The expiry check also runs there,
            // after the banner flags are published.
            withContext(Dispatchers.Main) {
                userFlags.value = userFlagBanner
                if (isUpdateAPIUnixTime) {
                    LoginMgr.getInstance().checkSvipExpired(context, true)
                }
            }
            LogUtils.instance.info(TAG, "refreshVipExpirationReminder end")
        } catch (e: Throwable) {
            LogUtils.instance.error(TAG, "refreshVipExpirationReminder Throwable = ${formatThrowable(e)}")
        }
    }


    fun saveBannerList(value: MutableList<Banner>) {
        bannerlListString = GsonUtil.toJson(value)

        // The preference string is written synchronously first. The LiveData update is posted to
        // the main thread, so this can be called from any thread.
        MainScope().launch(Dispatchers.Main) {
            bannerLive.value = value
        }
    }

    /** 保存菜单配置 */
    fun saveMenuConfig(value: Map<Int, SvipMenuConfig>) {
        // Only the values are persisted. The integer keys are dropped.
        val menuMapValueDate = value.values
        SpStore.put(
            "menuConfigMapValue", GsonUtil.toJson(menuMapValueDate)
        )
    }

    /**
     * 保存用户位置消息
     */
    suspend fun updateUserLocationInfo(userId: String, appLocationModel: AppLocationTable) {
        val deviceUserModel = LoginMgr.getInstance().bindInfoModel.DeviceUserList.find {
            it.DeviceUserId == userId
        }
        // An unknown userId changes nothing and does not update appLocation.
        if (deviceUserModel != null) {
            val userConfigTable = AppDb.ossDataDao.countByUserId(deviceUserModel.DeviceUserId)
            // No row yet means insert, but only for a non-empty userId. An existing row only has
            // its location updated.
            if (userConfigTable == 0) {
                val userConfigModel = UserConfigModel()
                userConfigModel.userId = deviceUserModel.DeviceUserId
                userConfigModel.locationInfoString = GsonUtil.toJson(appLocationModel)
                if (userConfigModel.userId.isNotEmpty()) {
                    AppDb.ossDataDao.insert(
                        userConfigModel
                    )
                }
            } else {
                AppDb.ossDataDao.updateLocationInfo(deviceUserModel.DeviceUserId, GsonUtil.toJson(appLocationModel))
            }
            withContext(Dispatchers.Main) {
                appLocation.value = appLocationModel
            }
            LogUtils.instance.info(TAG, "updateUserLocationInfo end")
        }
    }


}
