package t9

import androidx.compose.ui.graphics.Color

/**
 * The child-settings screen's colours: a page, b card, c title, d secondary text, e divider, f accent, g button
 * text, h button background, i granted/on, j not granted, k warning, l switch track off.
 */
class v_2(
    val a: Color, val b: Color, val c: Color, val d: Color,
    val e: Color, val f: Color, val g: Color, val h: Color,
    val i: Color, val j: Color, val k: Color, val l: Color,
)
