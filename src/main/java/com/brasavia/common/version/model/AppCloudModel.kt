/*
 * Holds one app record with version, package, file and display fields, most of which can only be
 * changed inside this class. The rest of its values are derived on read: the JSON in datas is
 * parsed into a VersionAppDataModel, thumbnails is split into a list, the update type is
 * normalised into a forced-update flag, and fileSize becomes a readable size.
 */
package com.brasavia.common.version.model

import androidx.annotation.Keep
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.GsonUtil
import kotlin.math.roundToLong

@Keep
class AppCloudModel {
    fun getDataModel(): VersionAppDataModel {
        // The string is parsed again on every call, and a null parse result becomes a default
        // VersionAppDataModel.
        return GsonUtil.fromJson(datas, VersionAppDataModel::class.java)
                ?: VersionAppDataModel()
    }

    var use_count = 0 //使用数量
        private set

    var packageName: String? = null

    var url: String? = null
    var icon: String? = null
        private set
    var category_name: String? = null
        private set
    var star = 0
        private set
    var version: String? = null
        private set
    var versioncode: Long = 0
        private set
    var msg: String? = null

    var remark: String? = null

    var fileMd5: String? = null
    var type_code: String? = null
        private set
    var type_name: String? = null
        private set
    var fileSize: String? = null
        private set
    var runs: String? = null
        private set
    var thumbnails: String? = null
        private set
    var introduce: String? = null
        private set
    var appId: String? = null
        private set
    var category_code: String? = null
        private set
    var explain: String? = null
        private set
    var run_app_id: String? = null
        private set
    var update_time: String? = null
        private set
    var title: String? = null
        private set
    var storeOpen = false
        private set
    var datas = ""

    val thumbnailList: List<String>
        get() = if (thumbnails.isNullOrEmpty()) emptyList() else thumbnails!!.split(',')

    // 为 0 时按 2 处理
    val updateType: Int = 2
        get() {
            // For example, 0 becomes 2, while 1 or 3 pass through unchanged.
            if (field == 0) {
                return 2
            }
            return field
        }

    val isMustUpdate: Boolean
        get() {
            val updateType = updateType
            // Only types 1 and 3 count as forced, and the dialog hides its close button in that
            // case.
            return updateType == 1 || updateType == 3
        }

    /**
     * 获取格式化后的apk大小
     */
    val apksizeString: String
        get() {
            val fileSize = fileSize
            return if (fileSize != null) {
                AppUtils.formatFileSize((fileSize.toDouble() * 1000).roundToLong())
            } else {
                "0K"
            }
        }
}
