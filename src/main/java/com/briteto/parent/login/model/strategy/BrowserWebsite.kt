/*
 * Browsing restriction payload: a mode, token and channel, with lists of site rules, restricted
 * websites and URL templates, each empty until Gson fills it.
 */
package com.briteto.parent.login.model.strategy

import com.google.gson.annotations.SerializedName

class BrowserWebsite {

    var mode: String = ""
    var token: String = ""
    var channel: String = ""
    var siteRuleList: List<StrategyTable.SiteRuleItem> = emptyList()
    var applyWebsiteTableList: List<ApplyWebsiteTable> = emptyList()//上网限制条件 条件网站
    var templateList: List<UrlTemplateTable> = emptyList()//应用模板数据

    class SiteRule{
        @SerializedName("Name") var name :String = ""
        @SerializedName("IsEnabled") var isEnabled = false
        var Urls: List<String> = emptyList()
    }
}
