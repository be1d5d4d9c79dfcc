/*
 * Initializes the HMS maps SDK with the application context, while preInit does nothing and
 * neither method reads its flags.
 */
package com.briteto.parent

import com.huawei.hms.maps.MapsInitializer

object MapsHelper {
    fun preInit(context: AppApplication, isAgree: Boolean) {
        // 此处不做预初始化
    }

    fun initMaps(context: AppApplication, isAgree: Boolean, isReInit: Boolean) {
        // 初始化华为地图SDK
        MapsInitializer.initialize(context)
    }
}
