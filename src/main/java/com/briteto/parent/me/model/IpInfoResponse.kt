/*
 * Holds an IP lookup result parsed by Gson; fields missing from the JSON keep empty-string
 * defaults.
 */
package com.briteto.parent.me.model

import com.google.gson.annotations.SerializedName

class IpInfoResponse {
    var Ip: String = ""
    var City: String = ""
    var Region: String = ""
    @SerializedName("Country") var country: String = ""
    var Loc: String = ""
    var Org: String = ""
    var Timezone: String = ""
}
