package t2

import androidx.compose.ui.layout.ContentScale

/** k_2.a: ContentScale.Crop. */
object k_2 {
    @JvmField
    val a: ContentScale = ContentScale.Crop
}
