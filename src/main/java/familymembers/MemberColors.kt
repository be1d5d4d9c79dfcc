package familymembers

import androidx.compose.ui.graphics.Color

/** The family-members page's colours: theme attributes first, then the fixed day/night tints. */
data class MemberColors(
    val background: Color,
    val surface: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val divider: Color,
    val border: Color,
    val primary: Color,
    val buttonBackground: Color,
    val buttonText: Color,
    val primaryLight: Color,
    val inputBackground: Color,
    val pressedBackground: Color,
    val masterTagBackground: Color,
    val masterTagText: Color,
)
