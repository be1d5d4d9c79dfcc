package com.briteto.parent.login.model.strategy

/**
 * Holds one site template; SiteRuleList is non-null and starts empty.
 */
class UrlTemplateTable {
    var SiteRuleList: List<BrowserWebsite.SiteRule> = emptyList()
    var Url: String = "" // 网站地址
    var Title: String = "" // 网站名称
    var Icon: String = ""
}
