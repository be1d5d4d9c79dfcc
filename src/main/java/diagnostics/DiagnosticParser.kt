package diagnostics

/** The device-info bridge's reading of "state|key=value|..." replies (be.DiagnosticParser does the parsing). */
object DiagnosticParser {
    class Parsed(val fields: Map<String, String>, val isOk: Boolean)

    fun parse(text: String): Parsed = be.DiagnosticParser.parse(text).let { Parsed(it.fields, it.success()) }

    fun formatForLog(text: String): String = be.DiagnosticParser.summarize(text)
}
