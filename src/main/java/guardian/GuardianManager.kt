package guardian

import com.briteto.parent.childsettings.manager.GuardianRelationship
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.BindUserModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The family-members page's data: the bound child [userId] and its guardians from the backend. */
class GuardianManager(private val userId: String) {
    private val repository = GuardianRepository(userId)

    /** The child as the signed-in parent's bind info holds it, or null if not bound to this parent. */
    fun getBindUser(): BindUserModel? =
        LoginMgr.getInstance().bindInfoModel.deviceUserList.firstOrNull { it.deviceUserId == userId }

    suspend fun loadGuardians(): Result<List<GuardianRelationship>> =
        try {
            Result.success(withContext(Dispatchers.IO) { repository.fetch() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
}
