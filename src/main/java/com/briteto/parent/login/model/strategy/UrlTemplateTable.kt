/*
 * Describes one website template, with its URL, title, icon and site rules, as Gson reads it.
 */
package com.briteto.parent.login.model.strategy

import com.google.gson.annotations.SerializedName

class UrlTemplateTable {
    var SiteRuleList: List<BrowserWebsite.SiteRule> = emptyList()
    @SerializedName("Url") var url: String = "" // 网站地址
    @SerializedName("Title") var title: String = "" // 网站名称
    @SerializedName("Icon") var icon: String = ""
}
