package com.briteto.parent.login.model.strategy

/**
 * One website condition of a browsing rule, as listed in BrowserWebsite.applyWebsiteTableList.
 */
class ApplyWebsiteTable
