package com.briteto.parent.log.uselog

import com.briteto.parent.AppApplication
import com.briteto.parent.common.utils.DeviceInfo
import com.briteto.parent.common.utils.TimeTickMgr
import com.briteto.parent.log.FdLogType
import com.briteto.parent.log.FdLogUtils
import com.briteto.parent.log.devicestate.ParentDeviceStateModel
import com.drabelia.mkbase.utils.ProcessUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.math.abs

abstract class DeviceLogUtil {

    companion object {

        private var lastUploadTime = 0L

        fun registerTimeTick(){
            TimeTickMgr.instance.listener = InactivityUploadListener()
        }

        class InactivityUploadListener : TimeTickMgr.TimeTickListener {
            override fun onTick() {
                // abs also counts a clock set backwards as elapsed. 5 * 60 * 1000 = 300000 ms, so
                // the gap is five minutes. lastUploadTime starts at 0, so the first tick uploads.
                if (abs(lastUploadTime - System.currentTimeMillis()) >= 5 * 60 * 1000) {
                    uploadData()
                }
            }
        }

        /** At app start: the five-minute tick, then a first upload. */
        fun startUpload() {
            registerTimeTick()
            uploadData()
        }

        fun uploadLogs() = uploadData()

        fun uploadData(){
            try {
                // Only the main process saves and uploads.
                if (!ProcessUtils.isMainProcess(AppApplication.context)
                ) {
//                  非主进程不做操作
                    return
                }
                MainScope().launch(Dispatchers.IO) {
//                设备状态上报
                    try {
                        // Stamped before the work, so a slow or failing upload still holds the
                        // next try for five minutes.
                        lastUploadTime = System.currentTimeMillis()
                        val temModel = ParentDeviceStateModel.collectModelInfo()
                        UseLogUtil.saveUseLog(DeviceUseType.DeviceState, temModel.toGsonString())
                        // With no device id, the state is only saved locally.
                        if (DeviceInfo.getDeviceId().isNotEmpty()) {
                            FdLogUtils.upLoadFdLogSync(FdLogType.DeviceLog)
                            FdLogUtils.upLoadFdLogSync(FdLogType.UseLog)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }catch (e:Throwable){
                e.printStackTrace()
            }
        }

    }

}
