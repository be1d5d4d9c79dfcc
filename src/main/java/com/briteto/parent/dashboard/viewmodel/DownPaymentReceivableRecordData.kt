package com.briteto.parent.dashboard.viewmodel

import android.app.Activity
import com.briteto.parent.data.model.PayDataModel
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.OssDataModel
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import i9.a_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Orders newest first: a larger timeMillis sorts earlier, and equal times compare as 0.
 */
private fun DashboardMgr.sortByDescendingComparator1(): Comparator<PayDataModel> = Comparator { o1, o2 ->
    val timeMillis1 = o1.timeMillis
    val timeMillis2 = o2.timeMillis
    when {
        timeMillis1 < timeMillis2 -> 1
        timeMillis1 > timeMillis2 -> -1
        else -> 0
    }
}

/**
 * Null-tolerant variant: a null row counts as time 0, so it sorts after every row with a positive
 * time.
 */
private fun DashboardMgr.sortByDescendingComparator2(): Comparator<PayDataModel> = Comparator { o1, o2 ->
    val timeMillis1 = o1?.timeMillis ?: 0L
    val timeMillis2 = o2?.timeMillis ?: 0L
    when {
        timeMillis1 < timeMillis2 -> 1
        timeMillis1 > timeMillis2 -> -1
        else -> 0
    }
}

private fun DashboardMgr.sortByDescendingComparator3(): Comparator<PayDataModel> = Comparator { o1, o2 ->
    val timeMillis1 = o1.timeMillis
    val timeMillis2 = o2.timeMillis
    when {
        timeMillis1 < timeMillis2 -> 1
        timeMillis1 > timeMillis2 -> -1
        else -> 0
    }
}

/**
 * 判断是否是有效的收支数据
 *
 * @receiver PayDataModel 收支数据
 * @return Boolean 是否有效
 */
private fun PayDataModel.isValidPayData(): Boolean {
    // A row is kept only if it has a transaction type and a non-negative amount; zero amounts
    // pass.
    return transactionType.isNotEmpty()
            && amount >= 0.0F
}

/**
 * 获取最近的收支数据
 *
 * @param activity Activity
 */
suspend fun DashboardMgr.downPaymentReceivableRecordData(activity: Activity) {
    // 最后一份备份数据 当请求异常时 直接展示该备份数据
    // Last backup data When the request is abnormal, directly display the backup data
    var lastOssDataModel: OssDataModel? = null
    try {
        // LiveData values must be set on the main thread, so every UI update switches to Main.
        withContext(Dispatchers.Main) {
            downPaymentReceivableRecordDataBlock1()
        }

        // 获取已绑定的用户
        // Get paired users
        val selectBindUser = LoginMgr.getInstance().selectBindUser
        // 无绑定用户 不获取数据
        // Non-tied users do not get data
        if (null == selectBindUser) {
            withContext(Dispatchers.Main) {
                downPaymentReceivableRecordDataBlock2()
            }
            return
        }

        // 设备VIP过期 不获取数据
        // Device VIP expired - Do not get data
        val checkVipExpired = LoginMgr.getInstance().checkVipExpired(activity, false)
        if (checkVipExpired) {
            withContext(Dispatchers.Main) {
                downPaymentReceivableRecordDataBlock3()
            }
            return
        }

        // 已经选择的日期model 无日期 不获取数据
        // The date model you have selected does not get data from the unscheduled date
        val selectedDataModel = selectedDataModelLiveData.value
        if (null == selectedDataModel) {
            withContext(Dispatchers.Main) {
                downPaymentReceivableRecordDataBlock4()
            }
            return
        }

        // 生成OSS下载地址 创建数据信息model 从日志缓存数据库获取数据信息model
        // Generate OSS download address and created for data information model
        // Get data information model from log cache database
        val dataFile = "paydata/" + selectBindUser.modelAppendSN() + "/" + selectedDataModel.logTimeString + ".json"
        // The cache row is keyed by the OSS object path; a new model is built when nothing is
        // cached yet.
        var ossDataModel = AppDb.appUseOpenInfoDao.query(dataFile)
        if (null == ossDataModel) {
            ossDataModel = OssDataModel(dataFile)
        }

        // Kept before any network call so the catch block can still show the cached dataValue.
        lastOssDataModel = ossDataModel

        // 如果OSS中数据更新 更新日志数据信息
        // OSS中数据更新 请求文件 下载日志
        // If the data in OSS is updated, update the log data information
        // OSS data update request file Download log
        val ossDataVersion = OssHelper.getDataVersion(objectKey = dataFile)
        // Downloads only when the remote version differs from the cached one; otherwise the cached
        // text is reused.
        val willHandleDataString: String = if (ossDataVersion != ossDataModel.dataVersion) {
            // 下载新数据
            val ossDataValue = OssHelper.getObject(dataFile)
            // 存数据 存记录
            ossDataModel.dataValue = ossDataValue.replace("\u0000","")
            ossDataModel.dataVersion = ossDataVersion
            AppDb.appUseOpenInfoDao.insert(ossDataModel)
            ossDataValue.replace("\u0000","")
        } else {
            ossDataModel.dataValue
        }

        if (willHandleDataString.isEmpty()) {
            withContext(Dispatchers.Main) {
                downPaymentReceivableRecordDataBlock5()
            }
            return
        }

        // 需要处理的数据列表
        // List of data to be processed
        val tempList = ArrayList<PayDataModel>()
        // Rows are stored as comma-terminated objects: "{a},{b}," becomes "[{a},{b}]". With no
        // comma, the whole string is kept.
        val inputString = "[${willHandleDataString.substringBeforeLast(",")}]"
        tempList.addAll(GsonUtil.jsonToList(inputString, PayDataModel::class.java))
        if (tempList.size > 1) {
            tempList.sortWith(sortByDescendingComparator1())
        }

        // After the sort, index 0 holds the newest OSS time. An empty list gives 0, so only local
        // rows at or before 0 are removed.
        val jsonTimeMillis = if (tempList.isEmpty()) {
            0L
        } else tempList[0].timeMillis

        val localPayData = AppDb.payDataDao.queryByDay(selectBindUser.deviceUserId, selectedDataModel.logTimeString).toMutableList()

        if (localPayData.isNotEmpty()) {
            // 清理本地数据库中比OSS数据还早的数据
            // Clean up data in the local database that is earlier than OSS data
            localPayData.forEach { tempPayDataModel ->
                if (tempPayDataModel.timeMillis <= jsonTimeMillis) {
                    AppDb.payDataDao.deleteByTime(selectBindUser.deviceUserId, tempPayDataModel.timeMillis)
                }
            }

            // Re-queried so only the rows that survived the deletion are merged.
            val mutableLocalPayData = AppDb.payDataDao.queryByDay(
                selectBindUser.deviceUserId,
                selectedDataModel.logTimeString
            ).toMutableList()
            if (mutableLocalPayData.size > 1) {
                mutableLocalPayData.sortWith(sortByDescendingComparator2())
            }

            // Newer local rows go in front, keeping the merged list newest first.
            tempList.addAll(0, mutableLocalPayData)
        }

        if (tempList.isEmpty()) {
            withContext(Dispatchers.Main) {
                downPaymentReceivableRecordDataBlock9()
            }
            return
        }

        // Filtering happens after the emptiness check, so an empty list can still reach the
        // success block.
        tempList.retainAll {
            it.isValidPayData()
        }

        withContext(Dispatchers.Main) {
            downPaymentReceivableRecordDataBlock11(tempList)
        }
        LogUtils.info("DashboardMgr", "downUseLogData success tempList.size = ${tempList.size}")
    } catch (e: Throwable) {
        LogUtils.error("DashboardMgr", "downPaymentReceivableRecordData Throwable = ${a_2.b(e)}")
        // 最后尝试 使用本地缓存的数据展示
        // Final Attempt Use locally cached data display
        val willHandleDataString = lastOssDataModel?.dataValue ?: ""
        val tempList = ArrayList<PayDataModel>()
        if (willHandleDataString.isNotEmpty()) {
            val inputString = "[${willHandleDataString.substringBeforeLast(",")}]"
            tempList.addAll(GsonUtil.jsonToList(inputString, PayDataModel::class.java))
            if (tempList.size > 1) {
                tempList.sortWith(sortByDescendingComparator3())
            }
        }
        withContext(Dispatchers.Main) {
            downPaymentReceivableRecordDataBlock13(tempList, e)
        }
    }
}
