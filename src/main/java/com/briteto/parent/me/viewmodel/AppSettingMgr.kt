/*
 * Holds the user's app settings (theme, language, login country, secure-screen flag) as one
 * UserAppConfigModel that is cached in memory, stored locally as a JSON string through SpDelegate,
 * and mirrored to an OSS object named after the user's id. Every read goes through the
 * userAppConfigModel getter, which parses the stored JSON on first use, and every assignment
 * through its setter re-serializes it. downloadAppConfig merges the remote copy under the local
 * language and country, and updateUserAppConfigModel writes the local copy back to OSS.
 * loadIpCountry sets apiCountryCode and loginCountryCode from login state, build region and, when
 * needed, an IP lookup, then signals ipCountryLiveData; setLanguage applies the stored language to
 * resources.
 */
package com.briteto.parent.me.viewmodel

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import androidx.lifecycle.MutableLiveData
import com.briteto.parent.RegionCode
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UpdateCallback
import com.briteto.parent.me.model.IpInfoResponse
import com.briteto.parent.me.model.UserAppConfigModel
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.SpDelegate
import app.util.getErrorCode2
import app.util.getLocalizedErrorMessage
import app.http.RxRequests
import bootstrap.AppBootstrap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.toAwait

/**
 * Process-wide singleton: the nested holder object creates the single instance, and the companion
 * exposes it as a field and a static getter for Java callers.
 */
class AppSettingMgr {
    object AppSettingMgrHolder {
        val holder = AppSettingMgr()
    }

    companion object {
        private const val TAG: String = "AppSettingMgr"

        @JvmField
        val instance: AppSettingMgr = AppSettingMgrHolder.holder

        @JvmStatic
        fun getInstance(): AppSettingMgr = instance
    }

    //设置开启硬件加速
    var hardwareAccelerated: Boolean by SpDelegate("hardwareAccelerated", true)

    //设置用户配置项信息保存oss
    var userAppConfigModelString: String by SpDelegate("userAppConfigModelString", "")

    @JvmName("userAppConfigModelStringValue")
    fun getUserAppConfigModelString(): String = userAppConfigModelString

    /**
     * Changing a field on the returned model (as loadIpCountry does with loginCountryCode) updates
     * only the cached object; the stored string changes only when this property is assigned or
     * updateUserAppConfigModel runs.
     */
    var userAppConfigModel: UserAppConfigModel? = null
        get() {
            val temp = field
            // The cache is filled lazily from the stored JSON, falling back to a default model
            // when parsing yields null, so after that first read the getter does not return null
            // unless null is assigned.
            if (temp == null) {
                val temp2 = GsonUtil.fromJson(userAppConfigModelString, UserAppConfigModel::class.java)
                field = temp2 ?: UserAppConfigModel()
            }
            return field
        }
        set(value) {
            field = value
            userAppConfigModelString = GsonUtil.toJson(value)
        }

    @JvmName("userAppConfigModel")
    fun getUserAppConfigModel(): UserAppConfigModel? = userAppConfigModel

    val languageList = Language.entries.toTypedArray()
    val countryList = Country.entries.toTypedArray()

    /**
     * Initialized once from the model when this object is created; later changes to flagSecure are
     * not pushed into it automatically.
     */
    var flagSecureLiveData = MutableLiveData(userAppConfigModel?.flagSecure ?: false)
    var themeSettingHomeLiveData = MutableLiveData(false)
    var languageSettingHomeLiveData = MutableLiveData(false)
    var ipCountryLiveData = MutableLiveData(false)

    fun applicationLoadIpCountry() {
        // Logged-in users keep their saved country, so the IP lookup runs only for users who are
        // not logged in.
        if (LoginMgr.instance.loginUserModel?.isLoginUser() == true) {
            //已登录时不重新获取 IP 区域
        } else {
            loadIpCountry()
        }
    }

    /**
     * Returns true when the merged result differs from what is stored remotely (remote object
     * empty, or language or country overridden), telling the caller an upload is due. Any thrown
     * error is logged and the value reached so far is returned.
     */
    suspend fun downloadAppConfig(): Boolean {
        var isUpdate = false
        try {
            val loginUserModel = LoginMgr.instance.getUserInfoModel()
            val key = "app-config/${loginUserModel?.id}.json"
            val text = OssHelper.getObject(key)
            if (text.isEmpty()) {
                isUpdate = true
            }
            val temp = GsonUtil.fromJson(text, UserAppConfigModel::class.java) ?: UserAppConfigModel()
            val oldUserAppConfigModel = userAppConfigModel
            // Local language and country take priority over the remote copy: a remote
            // languageValue of "en" with a local "zh" keeps "zh" and sets isUpdate.
            if (oldUserAppConfigModel != null) {
                if (temp.languageValue != oldUserAppConfigModel.languageValue) {
                    temp.languageValue = oldUserAppConfigModel.languageValue
                    isUpdate = true
                }
                if (temp.loginCountryCode != oldUserAppConfigModel.loginCountryCode) {
                    temp.loginCountryCode = oldUserAppConfigModel.loginCountryCode
                    isUpdate = true
                }
            }
            // Assigning through the setter also rewrites the locally stored JSON.
            userAppConfigModel = temp
        } catch (e: Throwable) {
            LogUtils.error(TAG, "downloadAppConfig Throwable = $e")
        }
        return isUpdate
    }

    val isCNCountry: Boolean
        get() {
            // A saved, non-empty country code decides the answer; with none saved, the build
            // region decides.
            return if (!userAppConfigModel?.loginCountryCode.isNullOrEmpty()) {
                userAppConfigModel?.loginCountryCode == Country.CN.countryCode
            } else {
                isCNFLavor
            }
        }

    @JvmName("cnCountry")
    fun isCNCountry(): Boolean = isCNCountry

    val isCNFLavor: Boolean
        get() {
            return "cn" == RegionCode.cnRegion
        }

    /** The partner edition's build flag: this tree is the CN build (RegionCode), not that edition. */
    fun isJzsh(): Boolean = false

    val isNighModel: Boolean
        get() = if (AppSettingMgr.instance.userAppConfigModel?.themeSetting == 1) {
            false
        } else if (AppSettingMgr.instance.userAppConfigModel?.themeSetting == 2) {
            true
        } else {
            val temp = AppContext.context.resources.configuration
            ((temp.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        }


    @JvmName("nighModel")
    fun isNighModel(): Boolean = isNighModel

    fun loadIpCountry() {
        val locale = Locale.getDefault()
        LogUtils.info(TAG, "语言和国家：locale language= ${locale.language},variant= ${locale.variant},country = ${locale.country}")

        // Logged-in branch: uses the saved country or the region default (CN build gives CN,
        // otherwise HK), fills in an empty saved code, and makes no network call.
        if (LoginMgr.instance.loginUserModel?.isLoginUser() == true) {
            apiCountryCode =
                userAppConfigModel?.loginCountryCode?.takeIf { it.isNotEmpty() } ?: if (isCNFLavor) Country.CN.countryCode else Country.HK.countryCode
            if (userAppConfigModel!!.loginCountryCode.isEmpty()) userAppConfigModel!!.loginCountryCode = if (isCNFLavor) Country.CN.countryCode else Country.HK.countryCode
            return
        }
        // CN build with a CN country settles on CN at once, with no lookup.
        if (isCNFLavor && isCNCountry) {
            apiCountryCode = Country.CN.countryCode
            userAppConfigModel!!.loginCountryCode = Country.CN.countryCode
            ipCountryLiveData.value = true
        } else {
            // Sets a provisional value first so callers have a country while the lookup runs; on
            // non-CN builds loginCountryCode is cleared, so isCNCountry falls back to the build
            // region until the response arrives.
            apiCountryCode = if (isCNFLavor) Country.CN.countryCode else Country.HK.countryCode
            userAppConfigModel!!.loginCountryCode = if (isCNFLavor) Country.CN.countryCode else ""
            ipCountryLiveData.value = true
            MainScope().launch(Dispatchers.IO) {
                try {
                    val timeStamp: String = System.currentTimeMillis().toString()
                    val model: String = DeviceInfo.getModelName(AppContext.context)
                    var sn: String = DeviceInfo.getDeviceId()
                    // The request still needs a non-empty sn for the signature, so a placeholder
                    // is used when no device id is available.
                    if (sn.isEmpty()) {
                        sn = "sn"
                    }
                    // The signature covers the same model, sn, "mac" and timestamp values sent in
                    // the body.
                    val sign = AppBootstrap.sign(model, sn, "mac", timeStamp)
                    val reps = RxRequests.post("/api/systems/ip-info")
                        .add("model", model)
                        .add("sn", sn)
                        .add("mac", "mac")
                        .add("timeStamp", timeStamp)
                        .add("sign", sign)
                        .toAwait<Response<IpInfoResponse>>().await()
                    // With no data the provisional country set above stays in place.
                    val data = reps.data ?: return@launch
                    apiCountryCode = data.country
                    // Observers are notified only when the server's country differs from the saved
                    // one; the LiveData value is set on the main thread, as
                    // MutableLiveData.setValue requires.
                    if (userAppConfigModel?.loginCountryCode != apiCountryCode) {
                        //如果网络和本地不一致
                        userAppConfigModel!!.loginCountryCode = apiCountryCode
                        withContext(Dispatchers.Main) {
                            ipCountryLiveData.value = true
                        }
                    }
                    UseLogUtil.log(
                        DeviceUseType.IpCountry, apiCountryCode, GsonUtil.toJson(data)
                    ) //上报ip区域
                    LogUtils.info(TAG, "loadIpCountry response.country = ${apiCountryCode}, loginCountryCode= ${userAppConfigModel?.loginCountryCode}")
                } catch (e: Throwable) {
                    LogUtils.error(TAG, "loadIpCountry Throwable = $e")
                }
            }
        }
    }

    /**
     * Empty until loadIpCountry runs; afterwards holds the country used for API calls, which may
     * change when the IP lookup answers.
     */
    var apiCountryCode = ""

    /**
     * Both the given context's resources and the application context's resources are updated,
     * since each holds its own Configuration.
     */
    fun setLanguage(context: Context, isWrightLanguage: Boolean) {
        // 我的设置
        val languageValue = userAppConfigModel?.languageValue ?: ""
        if (languageValue.isNotEmpty()) {
            // Known codes map to fixed locales (for example "zh-rHK" to zh_HK); any other value is
            // passed to Locale as a bare language code.
            val locale = when (languageValue) {
                "en" -> Locale.US
                "zh" -> Locale.SIMPLIFIED_CHINESE
                "zh-rHK" -> Locale("zh", "HK")
                "zh-rTW" -> Locale.TAIWAN
                else -> Locale(languageValue)
            }
            Locale.setDefault(locale)

            val resources = context.resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            configuration.setLocales(LocaleList(locale))
            resources.updateConfiguration(configuration, resources.displayMetrics)

            val gctx = AppContext.context.resources
            val c = gctx.configuration
            c.setLocale(locale)
            c.setLocales(LocaleList(locale))
            gctx.updateConfiguration(c, gctx.displayMetrics)
            return
        }

        //到这里语言不存在，则使用手机上设置的系统语言
        if (isWrightLanguage) {
            val defaultLocale = Resources.getSystem().configuration.locales[0]

            Locale.setDefault(defaultLocale)
            val resources = context.resources
            val configuration = resources.configuration
            configuration.setLocale(defaultLocale)
            configuration.setLocales(LocaleList(defaultLocale))
            resources.updateConfiguration(configuration, resources.displayMetrics)

            val gctx = AppContext.context.resources
            val c = gctx.configuration
            c.setLocale(defaultLocale)
            c.setLocales(LocaleList(defaultLocale))
            gctx.updateConfiguration(c, gctx.displayMetrics)
        }
    }

    fun updateUserAppConfigModel(callBack: UpdateCallback?) {
        // The local copy is always saved first, whether or not the upload below happens.
        userAppConfigModelString = GsonUtil.toJson(userAppConfigModel)
        val value = LoginMgr.instance.loginUserModel?.userId
        // Uploads only when the logged-in model has a non-empty userId; the object key is built
        // from getUserInfoModel().id, matching downloadAppConfig.
        if (!value.isNullOrEmpty()) {
            MainScope().launch(Dispatchers.IO) {
                try {
                    val loginUserModel = LoginMgr.instance.getUserInfoModel()
                    val key = "app-config/${loginUserModel?.id}.json"
                    OssHelper.uploadString(key, userAppConfigModelString)
                    // Callbacks run on the main thread for both success and failure; a user who is
                    // not logged in gets no callback at all.
                    withContext(Dispatchers.Main) {
                        callBack?.onSuccess()
                    }
                    LogUtils.info(TAG, "保存设置成功 updateUserAppConfigModel success")
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        callBack?.onFailure(e.getErrorCode2(), e.getLocalizedErrorMessage())
                    }
                    LogUtils.error(TAG, "保存设置失败 updateUserAppConfigModel Throwable = $e")
                }
            }
        } else {
            LogUtils.info(TAG, "未登录保存设置保存在本地成功 updateUserAppConfigModel success")
        }
    }
}
