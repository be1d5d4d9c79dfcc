/*
 * Holds a cloud response's status code, message, response time and AppCloudModel list, each with a
 * non-null default.
 */
package com.briteto.parent.update.model

import com.brasavia.common.version.model.AppCloudModel

class AppCloudModelResponse {
    var code = 0
    var msg = "未正常进行解析,请联系管理员"
    var responsetime: Long = 0
    var data: MutableList<AppCloudModel> = ArrayList<AppCloudModel>()
}
