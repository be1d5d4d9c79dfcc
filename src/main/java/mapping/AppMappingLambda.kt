package mapping

import com.briteto.parent.contentdetection.model.KeywordApp

/** Fills a map of the monitored apps by package name (the last entry of a package wins); [tag] is its lambda index. */
class AppMappingLambda(private val apps: Iterable<KeywordApp>, private val tag: Int) : (MutableMap<String, KeywordApp>) -> Unit {
    override fun invoke(map: MutableMap<String, KeywordApp>) {
        apps.forEach { map[it.packageName] = it }
    }
}
