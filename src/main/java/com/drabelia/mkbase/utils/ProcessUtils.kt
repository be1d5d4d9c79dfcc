package com.drabelia.mkbase.utils

import android.app.Application
import android.content.Context

object ProcessUtils {
    /** True in the app's own process (named after the package), false in its ":xxx" processes. */
    fun isMainProcess(context: Context): Boolean = Application.getProcessName() == context.packageName
}
