package callbacks

import com.drabelia.mkwebview.model.MKWebConfig

/** Page setup for the strategy H5 pages (the caller's number tells which page): shown without the native bar. */
class StrategyWebCallback(val page: Int) : (MKWebConfig) -> Unit {
    override fun invoke(config: MKWebConfig) {
        config.setShowNav(false)
    }
}
