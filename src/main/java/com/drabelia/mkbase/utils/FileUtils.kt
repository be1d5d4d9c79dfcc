package com.drabelia.mkbase.utils

import java.io.File

object FileUtils {
    /** Deletes a directory with everything in it; true when nothing is left. */
    @JvmStatic
    fun deleteDir(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val dir = File(path)
        return !dir.exists() || dir.deleteRecursively()
    }

    /** Deletes a file or a directory tree; true when nothing is left. */
    @JvmStatic
    fun delete(path: String?): Boolean = deleteDir(path)

    @JvmStatic
    fun delete(file: File?): Boolean = file == null || !file.exists() || file.deleteRecursively()

    /** Makes the file's directory and removes an old file of that name, ready to be written. */
    @JvmStatic
    fun prepare(path: String): File {
        val file = File(path)
        file.parentFile?.mkdirs()
        if (file.exists()) file.deleteRecursively()
        return file
    }
}
