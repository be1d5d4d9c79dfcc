package flavor

import com.briteto.parent.me.viewmodel.AppSettingMgr

/** Which edition this build is, and where its child app is downloaded. */
object AppFlavor {
    /** The partner edition is the family-guard build (AppSettingMgr.isJzsh). */
    fun isPartnerEdition(): Boolean = AppSettingMgr.getInstance().isJzsh()

    fun isGlobalEdition(): Boolean = !AppSettingMgr.getInstance().isCNFLavor

    fun getDownloadUrl(): String = when {
        isPartnerEdition() -> "https://parent.northwind.example/d"
        isGlobalEdition() -> "https://southwind.example/d"
        else -> "https://eastwind.example/d"
    }
}
