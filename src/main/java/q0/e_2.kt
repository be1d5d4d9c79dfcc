package q0

import androidx.compose.foundation.shape.CornerBasedShape

/** CornerBasedShape under its decompiled name. */
typealias e_2 = CornerBasedShape
