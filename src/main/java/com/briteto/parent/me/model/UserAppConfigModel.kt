package com.briteto.parent.me.model

/**
 * Holds per-user app settings: theme, startup verification, password use for unbinding or
 * suspending control, screenshot blocking, language and login country code. Every field starts as
 * 0, false or an empty string until it is assigned.
 */
class UserAppConfigModel {
    /**
     * 主题设置（0：浅色、1：深色）
     */
    var themeSetting: Int = 0
    /**
     * 启动设备时校验FACEID（false：不启用、true：启用）
     */
    var privacyFaceId: Boolean = false
    /**
     * 启动设备时校验DevicePwd（false：不启用、true：启用）
     */
    var privacyDevicePwd: Boolean = false
    /**
     * 解绑设备/暂停控制使用后台登录密码（false：不启用、true：启用）
     */
    var unbindAndSuspendControlUseSecurityPwd: Boolean = false
    /**
     * 监控界面禁用截图与录屏（false：不启用、true：启用）
     */
    var flagSecure: Boolean = false
    var noCheckOpenParent: Boolean = false
    /**
     * 本地设置中的语言
     */
    var languageValue: String = ""
    /**
     * 登录国家代码
     */
    var loginCountryCode: String = ""
}
