package detection

import android.widget.TextView
import com.briteto.parent.R
import java.util.Locale

/** Shows a detection record's type (receive, send, search, ...) by its label; an unknown type shows as written. */
object DetectionTypeLabel {
    private val labels = mapOf(
        "receive" to R.string.content_detection_type_receive,
        "send" to R.string.content_detection_type_send,
        "search" to R.string.content_detection_type_search,
        "browse" to R.string.content_detection_type_browse,
        "comment" to R.string.content_detection_type_comment,
        "post" to R.string.content_detection_type_post,
        "detection" to R.string.content_detection_type_detection,
    )

    @JvmStatic
    fun bind(view: TextView, sType: String) {
        val label = labels[sType.trim().lowercase(Locale.ROOT)]
        view.text = if (label != null) view.context.getString(label) else sType
    }
}
