package apps

import com.briteto.parent.login.model.strategy.ApplicationTable
import rules.StrategySettings

/**
 * The selected child's apps (package, label, Base64 icon): the apps installed on the child's device
 * (user apps), with their details from the app pool; an installed app missing from the pool keeps its
 * package name only. Callers name it getApplications and getAll.
 */
object AppRepository {
    @JvmStatic
    fun getApplications(): List<ApplicationTable> {
        val config = StrategySettings.config() ?: return emptyList()
        val pool = config.applicationTables.associateBy { it.packageName }
        return config.userAppTables.map { it.packageName }.filter { it.isNotBlank() }.distinct().map { name ->
            pool[name] ?: ApplicationTable().apply { packageName = name }
        }
    }

    @JvmStatic
    fun getAll(): List<ApplicationTable> = getApplications()
}
