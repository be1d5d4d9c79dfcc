package guardian

import com.briteto.parent.ApiUrls
import com.briteto.parent.childsettings.manager.GuardianRelationship
import com.briteto.parent.login.manager.LoginMgr
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * The guardians bound to one child account (api/guards/child-guardians). One load per child is shared through
 * [findLoadingJob], so a screen opened right after another one's load reuses its result.
 */
class GuardianRepository(val key: String) {

    /** The last loaded list, or null before the first load of this child finished. */
    val guardians: List<GuardianRelationship>? get() = results[key]

    /** Loads again unless [force] is false and a load of this child is running or done. */
    suspend fun load(force: Boolean): List<GuardianRelationship> {
        val job = synchronized(jobs) {
            jobs[key]?.takeUnless { it.isCompleted && (force || it.isCancelled) }
                ?: scope.async { fetch() }.also { jobs[key] = it }
        }
        return job.await().also { results[key] = it }
    }

    /** One request, on the caller's thread, not shared. */
    internal fun fetch(): List<GuardianRelationship> {
        val token = LoginMgr.getInstance().loginUserModel?.token.orEmpty()
        val url = (ApiUrls.getApiBaseUrl().trimEnd('/') + "/api/guards/child-guardians").toHttpUrl().newBuilder()
            .addQueryParameter("DeviceUserId", key).build()
        client.newCall(Request.Builder().url(url).header("token", token).build()).execute().use { response ->
            val body = JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject
            if (!response.isSuccessful || body.get("Code")?.asInt != 200) {
                throw IOException(body.get("Message")?.takeUnless { it.isJsonNull }?.asString ?: "HTTP ${response.code}")
            }
            return Gson().fromJson(body.get("Data"), object : TypeToken<List<GuardianRelationship>>() {}.type)
        }
    }

    companion object {
        private val client by lazy { OkHttpClient() }
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private val jobs = ConcurrentHashMap<String, Deferred<List<GuardianRelationship>>>()
        private val results = ConcurrentHashMap<String, List<GuardianRelationship>>()

        /** The shared load of child [key], running or finished, or null if none started. */
        @JvmStatic
        fun findLoadingJob(key: String): Job? = jobs[key]
    }
}
