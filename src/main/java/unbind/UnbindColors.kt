package unbind

import androidx.compose.ui.graphics.Color

/** The unbind page's colours: theme attributes, the action red, then the day/night status tints. */
data class UnbindColors(
    val background: Color,
    val cardBackground: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val divider: Color,
    val accent: Color,
    val actionButton: Color,
    val success: Color,
    val error: Color,
    val warning: Color,
    val disabled: Color,
)
