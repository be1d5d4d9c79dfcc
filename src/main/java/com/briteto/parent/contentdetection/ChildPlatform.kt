package com.briteto.parent.contentdetection

import com.briteto.parent.login.model.BindUserModel

/** An Android child runs the Android child app: neither an iOS device nor the HarmonyOS app. */
internal val BindUserModel.isAndroid: Boolean
    get() = !isIOS() && !isHarmonyOSAPP
