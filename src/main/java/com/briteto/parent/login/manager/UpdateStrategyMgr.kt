/*
 * Sends an edit of a child's device settings to the server. The settings JSON comes from the local
 * cache for the user's first strategy-setting path, which UserDataMgr.checkSettingsDataUpdate
 * stores in AppDb. The entry for the requested control mode is found and the given SettingItem
 * values are merged into it by code. The merged list is posted together with the cached data
 * version. updateSetting runs on a fresh MainScope coroutine on Dispatchers.IO, shows
 * CommonLoadView on the main thread first, and dismisses it on the main thread before reporting to
 * the callback.
 */
package com.briteto.parent.login.manager

import com.briteto.parent.R
import com.briteto.parent.log.uselog.DeviceUseType
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.OssDataModel
import com.briteto.parent.login.model.strategy.SettingItem
import com.briteto.parent.login.model.strategy.SettingStrategyTable
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.view.CommonLoadView
import app.http.RxRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.toAwait
import app.util.describeError
import app.util.getAppString
import app.util.getErrorCode2
import app.util.getLocalizedErrorMessage

class UpdateStrategyMgr {

    companion object {
        @get:JvmName("instanceValue") val instance = SingletonHolder.holder

        @JvmStatic
        fun getInstance() = instance
    }

    object SingletonHolder {
        val holder = UpdateStrategyMgr()
    }

    /**
     * The method returns as soon as the coroutine is launched, so the outcome reaches the caller
     * only through callBack.
     */
    fun updateSetting(
        userModel: BindUserModel,
        controlMode: String,
        settingItems: List<SettingItem>,
        callBack: UpdateCallback
    ) {
        // Each call starts its own MainScope that nothing keeps or cancels; the work runs on IO,
        // and every UI step switches back to Main with withContext.
        MainScope().launch(Dispatchers.IO) {

            try {

                LogUtils.instance.info("UpdateStrategyMgr", "updateSetting begin 更新${userModel.name},${userModel.userName}的设置 , settingItem = ${GsonUtil.toJson(settingItems)}")

                withContext(Dispatchers.Main) {
                    CommonLoadView.show(getAppString(R.string.word_loading))
                }

                // Only the first path is used; its text between "strategys-setting/" and ".json"
                // becomes the StrategyId sent below.
                val path = userModel.pathStrategysSetting.firstOrNull()

                // Without a path nothing is read or sent; the loader is closed and onError gets
                // code -1 with a message asking the user to pull to refresh.
                if (path == null) {
                    withContext(Dispatchers.Main) {
                        CommonLoadView.dismissAll()
                        callBack.onError(-1, "孩子策略路径数据不存在，请下拉刷新")
                    }
                    return@launch
                }

                // A missing cache row falls back to a new OssDataModel(path), so the request still
                // goes out with whatever dataValue and dataVersion a new model starts with.
                val ossData: OssDataModel =
                    AppDb.getOssDataDao().getByKey(path)
                        ?: OssDataModel(path)

                val settingStrategys = GsonUtil.fromJsonList(
                    ossData.dataValue,
                    SettingStrategyTable::class.java
                )

                // Only the first table whose mode equals controlMode is edited. When none matches,
                // the edits go into a new empty list, so Setting in the request then holds just
                // the given items.
                val strategy = settingStrategys.firstOrNull { settingStrategyTable ->
                    settingStrategyTable.mode == controlMode
                }

                val settings = strategy?.setting ?: mutableListOf()

                // Merge by code: a matching entry is updated in place and an unknown code is
                // appended. Example: cached [A=1] and items [A=2, B=3] give [A=2, B=3].
                settingItems.forEach { itemTmp ->
                    val firstOrNull = settings.firstOrNull {
                        it.code == itemTmp.code
                    }

                    if (firstOrNull != null) {
                        // 修改已存在的
                        settings.firstOrNull {
                            it.code == itemTmp.code
                        }?.apply {
                            isEnabled = itemTmp.isEnabled
                            code = itemTmp.code
                            value = itemTmp.value
                            name = itemTmp.name
                        }
                    } else {
                        // 新增
                        settings.add(itemTmp)
                    }
                }

                // ChangeData describes only the last item. An empty settingItems makes last()
                // throw NoSuchElementException, which the catch reports through onError.
                val changeData = mapOf(
                    "Type" to "Setting",
                    "Key" to settingItems.last().code,
                    "Value" to settingItems.last().value
                )
                val changeDataString = GsonUtil.toJson(changeData)

                // 从路径中截取策略ID
                val substringAfter = path.substringAfter("strategys-setting/")
                // Example: "x/strategys-setting/42.json" yields "42". If either marker is missing,
                // substringAfter or substringBefore returns its whole input unchanged.
                val strategyId = substringAfter.substringBefore(".json")

                // The token header falls back to an empty string when no login user is cached.
                // SettingDataVersion carries the cached record's version. await throws on a failed
                // request, which moves control to the catch block.
                RxRequests
                    .post("/api/strategys/set-setting")
                    .addHeader("token", LoginMgr.getInstance().loginUserModel?.token ?: "")
                    .add("StrategyId", strategyId)
                    .add("Setting", GsonUtil.toJson(settings))
                    .add("DataVersion", "0")
                    .add("SettingDataVersion", ossData.dataVersion.toString())
                    .add("Mode", controlMode)
                    .add("ChangeData", "${changeDataString}")
                    .toAwait<Response<Any>>()
                    .await()

                LogUtils.instance.info("UpdateStrategyMgr", "Update_Setting success 更新${userModel.name},${userModel.userName}的设置, 成功, ${GsonUtil.toJson(settingItems)}")
                // The use log is written on the IO coroutine before the success callback runs on
                // Main.
                UseLogUtil.saveUseLog(DeviceUseType.Update_Setting, "更新${userModel.name},${userModel.userName}的设置, 成功", "${GsonUtil.toJson(settingItems)}")

                withContext(Dispatchers.Main) {
                    CommonLoadView.dismissAll()
                    callBack.onSuccess()
                }

            } catch (e: Throwable) {
                LogUtils.instance.error(
                    "UpdateStrategyMgr",
                    "Update_Setting fail 更新${userModel.name},${userModel.userName}的设置 ,失败 , ${e.describeError()}, ${GsonUtil.toJson(settingItems)}"
                )
                UseLogUtil.saveUseLog(
                    DeviceUseType.Update_Setting,
                    "更新${userModel.name},${userModel.userName}的设置, 失败 ,${e.describeError()}", "${GsonUtil.toJson(
                        settingItems
                    )}"
                )
                withContext(Dispatchers.Main) {
                    CommonLoadView.dismissAll()
                    // getErrorCode2 and getLocalizedErrorMessage turn the throwable into the code
                    // and text passed to onError.
                    callBack.onError(e.getErrorCode2(), e.getLocalizedErrorMessage())
                }
            }
        }
    }

}
