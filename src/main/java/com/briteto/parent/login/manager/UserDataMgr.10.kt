package com.briteto.parent.login.manager

import androidx.lifecycle.MutableLiveData
import com.briteto.parent.login.model.Banner
import com.briteto.parent.login.model.DeviceUserModel
import com.briteto.parent.login.model.MenuConfigModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.SpDelegate
import app.http.RxRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.await
import rxhttp.toAwait
import app.util.describeError

class UserDataMgr {

    /**
     * 加载档位信息列表
     */
    suspend fun downloadMenuConfigList() {
        // Outside CN nothing is requested and the cached map is left unchanged.
        if (!AppSettingMgr.instance.isCNCountry()) return
        try {
            LogUtils.info(TAG, "downloadDeviceStateList begin")
            val list = getMenuConfigMap()
            val newList = mutableMapOf<String, MenuConfigModel?>()
            // Several device users may share a channel, so each channel is requested only once.
            LoginMgr.instance.getBindInfoModel().deviceUserList.map { it.channel }.distinct()
                .forEach { channel ->

                    val response = RxRequests.create("/api/guards/menu-config")
                        .l(
                            "token", LoginMgr.instance.getLoginUserModel()?.token ?: ""
                        )
                        .add(
                            "channel", channel
                        )
                        .toAwait<Response<String>>()
                        .await()
                    val menuConfigList =
                        GsonUtil.jsonToList(response?.data, MenuConfigModel::class.java)
                    // An empty or unparsable response counts as a failure. That channel then keeps
                    // its cached CONTROL and FREE entries instead of being dropped.
                    if (menuConfigList.isNotEmpty()) { // 请求成功
                        menuConfigList.forEach { menuConfig ->
                            menuConfig.channel = channel
                            // Key is channel, underscore, mode; channel "A" with mode "FREE" gives
                            // "A_FREE".
                            newList[channel + "_" + menuConfig.mode] = menuConfig
                        }
                    } else {
                        list[channel + "_CONTROL"]?.let {
                            newList[channel + "_CONTROL"] = it
                        }
                        list[channel + "_FREE"]?.let {
                            newList[channel + "_FREE"] = it
                        }
                    }
                }
            // Replaces the stored map, so channels no longer bound are dropped. If any request
            // throws, the catch skips this save and the old map stays.
            saveMenuConfig(newList)
            // setValue must run on the main thread.
            withContext(Dispatchers.Main) {
                // Observers are notified only after the new map is saved.
                getSelectedUserId().setValue("1")
            }
            LogUtils.info(TAG, "downloadMenuConfigList end")
        } catch (e: Throwable) {
            // 请求失败
            LogUtils.error(TAG, "downloadMenuConfigList onError = ${e.describeError()}")
        }
    }

    private val TAG = this.javaClass.simpleName
    private val appPoolLiveData = MutableLiveData<String>()
    private val applyApplicationLiveData = MutableLiveData<Boolean>()
    private val userLiveData = MutableLiveData<String?>()
    private val bindUserLiveData = MutableLiveData<Unit>()
    private val appDataLiveData = MutableLiveData<List<DeviceUserModel>?>()
    var bannerlListString: String by SpDelegate("", "bannerListString2", true)


    fun getDeviceUserLive() = appDataLiveData


    /**
     * Parses the persisted string again on every call.
     */
    fun getBanners(): List<Banner> {
        return GsonUtil.jsonToList(bannerlListString, Banner::class.java)
    }

    private val bannerList = MutableLiveData<List<Banner?>?>()
    fun getBannerLive() = bannerList

    private val errorLiveData2 = MutableLiveData<String>()
    private val configLiveData = MutableLiveData<String?>()
    private val guideLive = MutableLiveData<Boolean>()

    fun getMessageLive() = errorLiveData2
    fun getGuideLive() = guideLive

    companion object {
        val instance = SingletonHolder.instance
    }

    object SingletonHolder {
        val instance = UserDataMgr()
    }
}
