package unbind

/** One card of the unbind-and-uninstall checklist; [badgeNumber] 0 shows [iconRes] instead of the step number. */
class UnbindItem(
    val title: String,
    val description: String,
    val statusText: String?,
    val statusType: StatusType,
    val details: List<String> = emptyList(),
    val actionText: String? = null,
    val isActive: Boolean = false,
    val badgeNumber: Int = 0,
    val iconRes: Int = 0,
    val showTag: Boolean = false,
    val onAction: () -> Unit = {},
)
