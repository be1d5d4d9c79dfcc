package be

/** Reads the native bridges' replies, "state|key=value|...", e.g. "error|stage=jni|code=-1". */
object DiagnosticParser {
    class Snapshot(val state: String, val fields: Map<String, String>) {
        fun success() = state == "ok"
    }

    fun parse(text: String): Snapshot {
        val parts = text.split("|")
        val fields = parts.drop(1).mapNotNull { part ->
            val eq = part.indexOf('=')
            if (eq <= 0) null else part.substring(0, eq) to part.substring(eq + 1)
        }.toMap()
        return Snapshot(parts.first().trim(), fields)
    }

    /** State and code only: the other fields may hold device data. */
    fun summarize(text: String): String {
        val snapshot = parse(text)
        return snapshot.fields["code"]?.let { "${snapshot.state}(code=$it)" } ?: snapshot.state
    }
}
