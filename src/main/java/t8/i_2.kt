package t8

import androidx.compose.ui.res.stringResource
import k1.r_2

/** stringResource under its decompiled name. */
object i_2 {
    @JvmStatic
    fun A(id: Int, composer: r_2): String = composer.j { stringResource(id) } as String
}
