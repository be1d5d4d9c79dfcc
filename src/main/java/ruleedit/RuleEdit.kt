package ruleedit

/** What the rule editor opens with besides the rule: packages to preselect (extra selected_packages). */
data class RuleEditOptions(val selectedPackages: List<String> = emptyList()) {
    companion object {
        @JvmField
        val DEFAULT = RuleEditOptions()
    }
}

/** An app chip of the rule editor: package, label and icon (Base64, or empty). */
data class RuleApp(val packageName: String, val label: String, val icon: String)
