package qb

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Loads the image at [url] into the produced state (left null for no url or a failed load). */
class f0_2(private val url: String, private val context: Context, @Suppress("UNUSED_PARAMETER") continuation: Any?,
           private val flags: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (url.isBlank()) return
        val bitmap = withContext(Dispatchers.IO) {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    response.body?.bytes()?.takeIf { response.isSuccessful }?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                }
            } catch (e: Exception) {
                null
            }
        }
        @Suppress("UNCHECKED_CAST")
        (scope as ProduceStateScope<Any?>).value = bitmap?.asImageBitmap()
    }

    companion object {
        private val client by lazy { OkHttpClient() }
    }
}
