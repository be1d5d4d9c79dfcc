package theme

import android.content.Context
import android.util.TypedValue
import com.briteto.parent.R

/**
 * The colour a theme attribute resolves to in the given context's theme. The screens name some attributes by
 * their raw ids (0x7f04....), which aapt cannot pin for attrs; those are mapped to the attrs meant for them
 * (see res/values/public.xml). Callers reach it as getAttrColor, getColor, resolve and get.
 */
object ThemeUtils {
    private val legacyAttrs = mapOf(
        0x7f04013b to R.attr.divider_color,
        0x7f0402dd to R.attr.card_background,
        0x7f040359 to R.attr.page_background,
        0x7f04035a to R.attr.button_text,
        0x7f04035b to R.attr.button_background,
        0x7f04035c to R.attr.gradient_end,
        0x7f04035d to R.attr.gradient_start,
        0x7f0403f5 to R.attr.border_color,
        0x7f040463 to R.attr.accent_color,
        0x7f0405b0 to R.attr.text_primary,
        0x7f0405b1 to R.attr.text_title,
        0x7f0405b2 to R.attr.text_secondary,
    )

    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(legacyAttrs[attr] ?: attr, value, true)
        return value.data
    }

    @JvmStatic
    fun getColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    @JvmStatic
    fun resolve(context: Context, attr: Int): Int = getAttrColor(context, attr)

    @JvmStatic
    fun get(context: Context, attr: Int): Int = getAttrColor(context, attr)
}
