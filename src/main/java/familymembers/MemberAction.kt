package familymembers

/** An action picked for one member, as its confirm dialog shows it. */
data class MemberAction(val title: String, val message: String)
