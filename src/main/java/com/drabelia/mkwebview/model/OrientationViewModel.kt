package com.drabelia.mkwebview.model

import androidx.lifecycle.ViewModel

/**
 * Activity-scoped: the page's "orientation" call sets it, and it survives the recreation a rotation causes,
 * so the activity keeps the sensor orientation afterwards.
 */
class OrientationViewModel : ViewModel() {
    var supportRotation = false

    fun isSupportRotation() = supportRotation
}
