package com.briteto.parent.contentdetection

/** The detection log's rule-list button opens the keyword library, where the rules are listed by category. */
typealias ContentDetectionRuleListActivity = KeywordManagementActivity
