// R8's name for kotlin.text's StringsKt as the decompiled screens call it; each member is the library function.
package wm

object n_2 {
    @JvmStatic
    fun N0(s: String, delimiter: Char, missing: String): String = s.substringAfter(delimiter, missing)

    @JvmStatic
    fun q0(s: CharSequence): Boolean = s.isBlank()

    @JvmStatic
    fun i0(a: String?, b: String?): Boolean = a.equals(b, ignoreCase = true)
}
