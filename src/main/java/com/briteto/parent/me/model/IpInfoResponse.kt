package com.briteto.parent.me.model

/**
 * Every field defaults to an empty string, so absent values never stay null.
 */
class IpInfoResponse {
    var Ip: String = ""
    var City: String = ""
    var Region: String = ""
    var Country: String = ""
    var Loc: String = ""
    var Org: String = ""
    var Timezone: String = ""
}
