package com.briteto.parent

/**
 * The build's edition, as a build config constant: "cn" for the China edition (the default), another value for the
 * global edition. The build fills it from the Maven property `region` (build/app/pom.xml; e.g. -Dregion=global).
 */
object RegionCode {
    const val cnRegion = "@region@"
}
