package com.briteto.parent.login.manager

import androidx.lifecycle.MutableLiveData
import app.util.describeError
import com.briteto.parent.MKWebMgr
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.login.model.IOSMDMDeviceState
import com.briteto.parent.login.model.OssDataModel
import com.briteto.parent.login.model.UserConfigModel
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.SPString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared through instance; the private holder object builds the single UserDataMgr.
 */
class UserDataMgr {

    companion object {
        val instance = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = UserDataMgr()
    }

    private val tag = "UserDataMgr"

    private lateinit var userLiveData: MutableLiveData<UserInfoModel?>
    private lateinit var bindUserLiveData: MutableLiveData<BaseRespModel<BindUserModel>?>
    private val guideLive: MutableLiveData<Boolean>
    private lateinit var errorLiveData2: MutableLiveData<Throwable>

    private lateinit var applyApplicationLiveData: MutableLiveData<MutableList<AppInfoModel>?>
    private lateinit var appPoolLiveData: MutableLiveData<MutableList<AppInfoModel>?>

    private val bannerListString: SPString
    private lateinit var bannerList: MutableLiveData<MutableList<BannerInfoModel>?>

    private lateinit var configLiveData: MutableLiveData<UserConfigModel?>

    //当前绑定的孩子的设备状态信息
    private var deviceState: MutableLiveData<DeviceStateModel?> = MutableLiveData()
    private var iosMdmDeviceState: MutableLiveData<IOSMDMDeviceState?> = MutableLiveData()

    /**
     * 更新设备状态数据,
     * 服务端数据版本与本地一致则不更新
     * 否则从oss获取设备状态信息
     */
    suspend fun checkDeviceStateDataUpdate(model: BindUserModel, from: String) {
        try {
            LogUtils.info(
                tag,
                "checkDeviceStateDataUpdate begin , user = ${model.name},${model.userName} ,from = $from"
            )
            val fileKey =
                "device-state/" + model.model + "/" + (model.sn.ifEmpty { model.mac }) + ".json"
            val serverDataVersion = OssHelper.getDataVersion(objectKey = fileKey)
            val dataModel = AppDb.getUserConfigDao().c(fileKey) ?: OssDataModel(fileKey)

            //数据有更新，重新加载
            if (serverDataVersion != dataModel.dataVersion) {
                val json = OssHelper.getObject(fileKey)
                dataModel.dataValue = json
                dataModel.dataVersion = serverDataVersion

                model.run {
                    //同步到user_config 表中
                    //当user_config 表中没有该用户的数据时，直接插入
                    if (AppDb.getOssDataDao().k(deviceUserId) == 0) {
                        val config = UserConfigModel()
                        config.userId = deviceUserId
                        config.deviceStateString = json
                        if (config.userId.isNotEmpty()) {
                            AppDb.getOssDataDao().m(config)
                        }
                    } else {
                        // An existing row only has its device state JSON replaced.
                        AppDb.getOssDataDao().x(deviceUserId, json)
                    }
                }

                //保存oss数据记录
                AppDb.getUserConfigDao().a(dataModel)
                //设备状态信息同步到UI
                withContext(Dispatchers.Main) {
                    getDeviceState().value =
                        GsonUtil.fromJson(
                            json,
                            DeviceStateModel::class.java
                        )
                    MKWebMgr.getInstance().refreshDeviceStateInfo(json)
                }
                instance.refreshControlTip()
                LogUtils.info(
                    tag,
                    "checkDeviceStateDataUpdate 更新${model.name},${model.userName}的状态信息 $fileKey"
                )
            }
            LogUtils.info(tag, "checkDeviceStateDataUpdate end")
        } catch (t: Throwable) {
            LogUtils.error(tag, "checkDeviceStateDataUpdate Throwable = ${t.describeError()}")
        }
    }

    suspend fun checkIOSMDMDeviceStateDataUpdate(model: BindUserModel, from: String) {
        try {
            LogUtils.info(
                tag, "checkIOSMDMDeviceStateDataUpdate begin , user = ${model.name},${model
                    .userName},Brand = ${model.brand} ,from = $from"
            )
            // Non-iOS devices return after the begin log, so no end log is written for them.
            if (!model.isIOS()) {
                return
            }
            val fileKey =
                "device-state-iosmdm/" + model.deviceUserId + ".json"
            val serverDataVersion = OssHelper.getDataVersion(objectKey = fileKey)
            val dataModel = AppDb.getUserConfigDao().c(fileKey) ?: OssDataModel(fileKey)

            //数据有更新，重新加载
            if (serverDataVersion != dataModel.dataVersion) {
                val json = OssHelper.getObject(fileKey)
                dataModel.dataValue = json
                dataModel.dataVersion = serverDataVersion

                model.run {
                    //同步到user_config 表中
                    //当user_config 表中没有该用户的数据时，直接插入
                    if (AppDb.getOssDataDao().k(deviceUserId) == 0) {
                        val config = UserConfigModel()
                        config.userId = deviceUserId
                        config.iosMDMDeviceStateString = json
                        if (config.userId.isNotEmpty()) {
                            AppDb.getOssDataDao().m(config)
                        }
                    } else {
                        // An existing row only has its MDM state JSON replaced.
                        AppDb.getOssDataDao().b(deviceUserId, json)
                    }
                }

                //保存oss数据记录
                AppDb.getUserConfigDao().a(dataModel)
                //设备状态信息同步到UI
                withContext(Dispatchers.Main) {
                    getIosMdmDeviceState().value =
                        GsonUtil.fromJson(
                            json,
                            IOSMDMDeviceState::class.java
                        )
                    MKWebMgr.getInstance().refreshIosMdmDeviceState(json)
                }
                instance.refreshControlTip()
                LogUtils.info(
                    tag,
                    "checkIOSMDMDeviceStateDataUpdate 更新${model.name},${model.userName}的状态信息 $fileKey"
                )
            }
            LogUtils.info(tag, "checkIOSMDMDeviceStateDataUpdate end")
        } catch (t: Throwable) {
            LogUtils.error(tag, "checkIOSMDMDeviceStateDataUpdate Throwable = ${t.describeError()}")
        }
    }

}
