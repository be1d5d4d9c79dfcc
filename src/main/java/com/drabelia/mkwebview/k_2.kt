package com.drabelia.mkwebview

import com.briteto.parent.ApiUrls
import com.briteto.parent.childsettings.ChildSettingsActivity
import com.briteto.parent.login.manager.LoginMgr

/**
 * A tap on a permission row of child settings, with the child selected: the iOS rows open the MDM page, the
 * manager-plugin row the plugin page, the others the permission check page.
 */
class k_2(private val activity: ChildSettingsActivity, private val item: v9.b_2, private val state: u9.p_2,
          private val flags: Int) : () -> Any? {
    override fun invoke(): Any? {
        activity.switchToUser(state)
        when (item.c) {
            v9.a_2.IOS_SUPERVISION, v9.a_2.IOS_PROFILE -> LoginMgr.getInstance().openIosMdmWebPage(activity)
            v9.a_2.MANAGER_PLUGIN_GUIDE -> activity.openWebPage(ApiUrls.pluginUrl)
            else -> activity.openWebPage(ApiUrls.checkPermissionUrl)
        }
        return Unit
    }
}
