/*
 * Gates screens on a signed-in user: the companion's check reads the login model from LoginMgr,
 * opens the login page when the user is not signed in, and returns true in that case, while the
 * other two entry points only delegate to it.
 */
package com.briteto.parent.common.utils

import android.content.Context
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.logger.LogUtils

abstract class DeviceActiveUtils {
    companion object {
        private val TAG = "DeviceActiveUtils"

        //保证已登录，未登录时跳转登录页面
        //true：表示未登录，已跳转登录页面；false：表示已登录
        fun ensureLogin(context: Context, fromTag: String): Boolean {
            val loginModel = LoginMgr.instance.getLoginUserModel()
            // A model that exists but does not report a logged-in user counts the same as having
            // no model.
            val needLogin = loginModel == null || !loginModel.isLoginUser()
            if (needLogin) {
                LoginMgr.instance.openLoginPage(context)
            }
            LogUtils.debug(TAG, "needLogin = ${!needLogin}")
            return needLogin
        }

        /** [ensureLogin] under the names MainActivity and HomeActivity call: true when not signed in. */
        fun isActiveDevice(context: Context, fromTag: String): Boolean = ensureLogin(context, fromTag)

        fun shouldFinish(context: Context, fromTag: String): Boolean = ensureLogin(context, fromTag)

    }

}
