/*
 * Handles hub change notices by re-checking cached data for the bound device users. Each receive
 * method launches its own background coroutine, so it returns at once. The coroutine reads the
 * device user list from LoginMgr's bind info, picks users by path or by device user id, and asks
 * UserDataMgr to check the matching data with the "command" source tag. A throwable anywhere in
 * that work is only logged.
 */
package com.briteto.parent.command.mainhub

import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.BindUserModel
import com.drabelia.mkbase.logger.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class HubReceiveMngr {
    object InstanceHolder {
        val instance = HubReceiveMngr()
    }

    /**
     * sharedInstance is taken from InstanceHolder, so sharedInstance and instance both return the
     * same single object.
     */
    companion object {
        val sharedInstance: HubReceiveMngr = InstanceHolder.instance
        val instance: HubReceiveMngr get() = sharedInstance
    }

    /**
     * id and packageName are only logged. An empty path matches every user. For each matched user,
     * handleState runs after all four data checks.
     */
    fun receiveOnAppPool(id:String,path:String,packageName:String) {
        // Each call creates a new MainScope and runs the work on Dispatchers.IO. The caller gets
        // no result or completion signal.
        MainScope().launch(Dispatchers.IO) {
            try {
                LogUtils.info("HubReceiveMngr","receiveOnAppPool ,id = $id, path = $path,packageName  =$packageName")
                val userList: List<BindUserModel> = LoginMgr.getInstance().bindInfoModel.deviceUserList
                for (user in userList){
                    if (path.isEmpty()||user.pathAppPools.contains(path)){
                        UserDataMgr.getInstance().checkAppPoolDataUpdate(user,"command")
                        UserDataMgr.getInstance().checkStrategiesDataUpdate(user,"command")
                        UserDataMgr.getInstance().checkSettingsDataUpdate(user,"command")
                        UserDataMgr.getInstance().checkApplyApplicationDataUpdate(user,"command")
                        UserDataMgr.getInstance().handleState(user,"command")
                    }
                }
            } catch (e: Throwable) {
                // A throwable from one user's check ends the loop, so later users in the list are
                // skipped for this notice.
                LogUtils.error("HubReceiveMngr","receiveOnAppPool Throwable = $e")
            }
        }
    }

    fun receiveOnApplyApplication(deviceUserId:String,path:String) {
        MainScope().launch(Dispatchers.IO) {
            try {
                LogUtils.info("HubReceiveMngr","receiveOnApplyApplication ,deviceUserId = $deviceUserId, path = $path ")
                val userList: List<BindUserModel> = LoginMgr.getInstance().bindInfoModel.deviceUserList
                for (user in userList){
                    // Users are matched by deviceUserId alone, and path is only logged. Each user
                    // whose id matches is checked, including duplicates.
                    if (user.deviceUserId == deviceUserId){
                        UserDataMgr.getInstance().checkApplyApplicationDataUpdate(user,"command")
                    }
                }
            } catch (e: Throwable) {
                LogUtils.error("HubReceiveMngr","receiveOnApplyApplication Throwable = $e")
            }
        }
    }

    // 方案变更
    fun receiveOnStrategy(id:String,path:String){
        MainScope().launch(Dispatchers.IO) {
            try {
                LogUtils.info("HubReceiveMngr","receiveOnStrategy ,id = $id, path = $path")
                val userList: List<BindUserModel> = LoginMgr.getInstance().bindInfoModel.deviceUserList
                for (user in userList){
                    // For example, path "p1" selects only the users whose pathStrategys contains
                    // "p1". Those users get strategy, settings and state refreshes, but not the
                    // app pool or apply-application checks.
                    if (path.isEmpty()||user.pathStrategys.contains(path)){
                        UserDataMgr.getInstance().checkStrategiesDataUpdate(user,"command")
                        UserDataMgr.getInstance().checkSettingsDataUpdate(user,"command")
                        UserDataMgr.getInstance().handleState(user,"command")
                    }
                }
            } catch (e: Throwable) {
                LogUtils.error("HubReceiveMngr","receiveOnStrategy Throwable = $e")
            }
        }
    }

    // 方案详情配置变更
    fun receiveOnStrategySetting(id:String,path:String){
        MainScope().launch(Dispatchers.IO) {
            try {
                LogUtils.info("HubReceiveMngr","receiveOnStrategySetting ,id = $id, path = $path")
                val userList: List<BindUserModel> = LoginMgr.getInstance().bindInfoModel.deviceUserList
                for (user in userList){
                    // This works like receiveOnStrategy, but it matches against
                    // pathStrategysSetting instead of pathStrategys.
                    if (path.isEmpty()||user.pathStrategysSetting.contains(path)){
                        UserDataMgr.getInstance().checkStrategiesDataUpdate(user,"command")
                        UserDataMgr.getInstance().checkSettingsDataUpdate(user,"command")
                        UserDataMgr.getInstance().handleState(user,"command")
                    }
                }
            } catch (e: Throwable) {
                LogUtils.error("HubReceiveMngr","receiveOnStrategySetting Throwable = $e")
            }
        }
    }

}
