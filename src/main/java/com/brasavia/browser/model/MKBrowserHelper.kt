/*
 * Holds one shared LiveData that browser fragments use to signal refreshes.
 */
package com.brasavia.browser.model

import androidx.lifecycle.MutableLiveData

object MKBrowserHelper {
    val refreshLiveData = MutableLiveData<String>()

    fun notifyRefresh(msg: String) = refreshLiveData.postValue(msg)

}
