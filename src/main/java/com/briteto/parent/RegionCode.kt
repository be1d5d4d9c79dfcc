package com.briteto.parent

/**
 * The build flavor's region: "cn" for the mainland flavor this tree is (cnHwB32).
 */
object RegionCode {
    const val cnRegion = "cn"
}
