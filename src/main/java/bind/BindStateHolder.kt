package bind

import androidx.compose.ui.graphics.Color
import com.briteto.parent.login.manager.LoginMgr
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** The bind-child page's colours, read from the theme. */
data class BindPalette(
    val background: Color,
    val cardBackground: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val divider: Color,
    val accent: Color,
    val onAccent: Color,
    val gradientStart: Color,
    val gradientEnd: Color,
    val buttonContent: Color,
    val warning: Color,
)

/** Fetches the code a child device enters to bind to this parent (api/guards/activation-code). */
class BindStateHolder {
    private val client by lazy { OkHttpClient() }

    suspend fun fetchActivationCode(): String = withContext(Dispatchers.IO) {
        val token = LoginMgr.getInstance().loginUserModel?.token.orEmpty()
        val url = com.briteto.parent.ApiUrls.getApiBaseUrl().trimEnd('/') + "/api/guards/activation-code"
        client.newCall(Request.Builder().url(url).header("token", token).build()).execute().use { response ->
            val body = runCatching { JsonParser.parseString(response.body?.string().orEmpty()).asJsonObject }.getOrNull()
            if (!response.isSuccessful || body == null || body.get("Code")?.asInt != 200) {
                throw IOException(body?.get("Message")?.asString ?: "HTTP ${response.code}")
            }
            body.get("Data").asString
        }
    }
}
