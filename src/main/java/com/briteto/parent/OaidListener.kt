package com.briteto.parent

/**
 * Receives the OAID that UmengHelper.fetchOaid reads; null or empty when there is none.
 */
interface OaidListener {
    fun onGetOaid(s: String?)
}
