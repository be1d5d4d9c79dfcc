// Stand-in for Icons.Filled.MoreHoriz of material-icons-extended (not on the class path: that artifact is huge and
// the app uses one icon of it): three dots in a row, drawn with material-icons-core's builders.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

private var moreHoriz: ImageVector? = null

val Icons.Filled.MoreHoriz: ImageVector
    get() = moreHoriz ?: materialIcon(name = "Filled.MoreHoriz") {
        materialPath {
            for (x in floatArrayOf(4f, 10f, 16f)) {
                moveTo(x, 12f)
                arcToRelative(2f, 2f, 0f, true, true, 4f, 0f)
                arcToRelative(2f, 2f, 0f, true, true, -4f, 0f)
                close()
            }
        }
    }.also { moreHoriz = it }
