package ae

import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** a_2.y: a dimension resource in dp (as a float); a_2.z: one in sp. */
object a_2 {
    @JvmStatic
    fun y(id: Int, composer: k1.r_2): Float = k1.r_2.call(composer) { dimensionResource(id).value }

    @JvmStatic
    fun z(id: Int, composer: k1.r_2): TextUnit = k1.r_2.call(composer) { dimensionResource(id).value.sp }
}
