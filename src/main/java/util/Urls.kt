package util

/** Joins a base URL and a path with exactly one slash between them. */
object Urls {
    @JvmStatic
    fun join(base: String, path: String): String = base.trimEnd('/') + "/" + path.trimStart('/')
}
