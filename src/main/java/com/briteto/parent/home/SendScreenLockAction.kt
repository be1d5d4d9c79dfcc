/*
 * Locks a bound user's screen by sending a strategy update that holds one enabled ScreenLock
 * setting with value "1". The update goes with the user's current control model, and
 * ScreenLockCallback reports the result.
 */
package com.briteto.parent.home

import com.briteto.parent.login.manager.UpdateStrategyMgr
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.UserConfigModel
import com.briteto.parent.login.model.strategy.SettingItem

class SendScreenLockAction(private val selectBindUser: BindUserModel,
                           private val userConfig: UserConfigModel,
                           private val fragment: HomeFragment) :
        () -> Unit {
    override fun invoke() {
        //一键锁屏
        val setting = SettingItem()
        // The name is a display label; the code "ScreenLock" and value "1" define the setting that
        // is sent.
        setting.name = "一键锁屏"
        setting.code = "ScreenLock"
        setting.value = "1"
        setting.isEnabled = true
        UpdateStrategyMgr.getInstance()
                .updateSetting(selectBindUser,
                        userConfig.controlModel,
                        listOf(setting),
                        ScreenLockCallback(fragment))
    }
}
