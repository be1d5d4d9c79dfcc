/*
 * Uploads the signed-in user's logs of one type by appending each local file to remote storage and
 * then deleting it. Leftover .bak files go first. Then each .json file is renamed to .bak before
 * its upload. If an upload throws, its .bak stays on disk and the next call sends it.
 */
package com.briteto.parent.log

import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.FileUtils
import java.io.File
import java.util.Comparator

object FdLogUtils {
    /**
     * Size cap in bytes (200 MiB) that SaveFdLogSyncAction checks before appending.
     */
    val maxLogFileSize = 1024L * 1024 * 200//单个文件0-200M
    suspend fun upLoadFdLogSync(type: FdLogType) {
        val userId = LoginMgr.getInstance().loginUserModel?.userId
        if (userId.isNullOrEmpty()) {
            return
        }
        val file = File(type.diskPath())
        val files = file.listFiles()
        if (!file.exists() || files.isNullOrEmpty()) {
            return
        }
        //文件名较长的排在前面
        files.sortWith(nameLengthComparator)
        // A .bak file is keyed by its name without .bak, so a.json.bak goes to the same object key
        // as a.json.
        for (file in files) {
            val diskPath = file.absolutePath
            if (file.name.endsWith(".bak")) {
                val object_name = type.ossObjectKey(fileName = file.name.replace(".bak", ""), userId = userId)
                //追加上传log  bak
                OssHelper.append(
                        objectKey = object_name,
                        filePath = diskPath
                )

                FileUtils.delete(diskPath)
            }
        }
        for (file in files) {
            val diskPath = file.absolutePath
            if (file.name.endsWith(".json")) {
                //新log
                val object_name = type.ossObjectKey(fileName = file.name, userId = userId)

                val bak = diskPath + ".bak"
                val bakFile = File(bak)
                // Skips the file if a .bak of that name already exists or the rename fails.
                if (!bakFile.exists() && file.renameTo(bakFile) == true) {
                    //追加上传log  bak
                    OssHelper.append(
                            objectKey = object_name,
                            filePath = bak
                    )
                    FileUtils.delete(bak)
                }

            }
        }
    }

    private val nameLengthComparator = Comparator<File> { file1, file2 ->
        when {
            file1.name.length > file2.name.length -> -1
            else -> 0
        }
    }

}
