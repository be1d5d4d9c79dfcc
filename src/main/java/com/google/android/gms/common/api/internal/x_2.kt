package com.google.android.gms.common.api.internal

import com.briteto.parent.AppApplication
import com.briteto.parent.R
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.DeviceStateModel
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import guardian.GuardianRepository
import guardian.GuardianUnbindState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unbind.StatusType
import unbind.UnbindItem

/**
 * The unbind-and-uninstall page's manager (decompiled name; the app's own class): builds the checklist from the
 * child's bind info, its uploaded device state and its guardians. [e] is the shared guardian load, [b] the current
 * state, [d] reloads guardians and device state.
 */
class x_2(private val guardianCount: Int, private val childUserId: String, private val isMaster: Boolean) {
    @JvmField
    val e = GuardianRepository(childUserId)

    private var deviceState: DeviceStateModel? =
        UserDataMgr.getInstance().deviceState.value?.takeIf { it.userId == childUserId }

    private fun bindUser(): BindUserModel? =
        LoginMgr.getInstance().bindInfoModel.deviceUserList.firstOrNull { it.deviceUserId == childUserId }

    /** The page's state, or null when the child is not bound to the signed-in parent. */
    fun b(): GuardianUnbindState? {
        val user = bindUser() ?: return null
        val state = deviceState
        val items = listOf(onlineItem(user, state), guardiansItem(), protectionItem(state))
            .mapIndexed { i, item -> item(i + 1) }
        return GuardianUnbindState(
            GuardianUnbindState.Device(GuardianUnbindState.Info(user.name, user.model)),
            items,
            GuardianUnbindState.Task(),
            isMaster,
        )
    }

    /** Loads the guardians (again if [force]) and the child's device state; false if either failed. */
    suspend fun d(force: Boolean): Boolean {
        val user = bindUser() ?: return false
        return try {
            e.load(force)
            val key = "device-state/" + user.model + "/" + user.sn.ifEmpty { user.mac } + ".json"
            val json = withContext(Dispatchers.IO) { OssHelper.getObject(key) }
            deviceState = GsonUtil.fromJson(json, DeviceStateModel::class.java)
            true
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            false
        }
    }

    private fun onlineItem(user: BindUserModel, state: DeviceStateModel?): (Int) -> UnbindItem {
        val online = user.isOnline && state?.isNetworkOn != false
        return item(R.string.unbind_item_online_title, R.string.unbind_item_online_desc,
            if (online) StatusType.SUCCESS else StatusType.ERROR)
    }

    private fun guardiansItem(): (Int) -> UnbindItem {
        val self = LoginMgr.getInstance().loginUserModel?.userId.orEmpty()
        val guardians = e.guardians
        val others = guardians?.filter { it.userId != self }?.map { it.phoneNumber.ifBlank { it.mail } }
        val count = guardians?.size ?: guardianCount
        val type = when {
            !isMaster -> StatusType.ERROR
            count > 1 -> StatusType.WARNING
            else -> StatusType.SUCCESS
        }
        val details = if (isMaster) others.orEmpty() else listOf(string(R.string.unbind_item_not_master))
        return item(R.string.unbind_item_guardians_title, R.string.unbind_item_guardians_desc, type, details)
    }

    private fun protectionItem(state: DeviceStateModel?): (Int) -> UnbindItem {
        val protected = state == null || state.permDeviceAdmin || state.isDeviceOwner || state.managerIsActivate
        return item(R.string.unbind_item_protection_title, R.string.unbind_item_protection_desc,
            if (protected) StatusType.WARNING else StatusType.SUCCESS)
    }

    private fun item(title: Int, description: Int, type: StatusType, details: List<String> = emptyList()) =
        { step: Int ->
            UnbindItem(string(title), string(description), string(label(type)), type, details,
                isActive = type != StatusType.SUCCESS, badgeNumber = step)
        }

    private fun label(type: StatusType) = when (type) {
        StatusType.SUCCESS -> R.string.parent_child_status_success
        StatusType.ERROR -> R.string.parent_child_status_failed
        StatusType.WARNING -> R.string.parent_child_status_pending
    }

    private fun string(id: Int) = AppApplication.context.getString(id)
}
