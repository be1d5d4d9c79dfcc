package w1

import androidx.compose.ui.Alignment

/** Compose's Alignment constants under their decompiled names. */
object c_2 {
    @JvmField val b: Alignment = Alignment.TopStart
    @JvmField val e: Alignment = Alignment.CenterStart
    @JvmField val f: Alignment = Alignment.Center
    @JvmField val l: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val n: Alignment.Horizontal = Alignment.Start
    @JvmField val o: Alignment.Horizontal = Alignment.CenterHorizontally
}
