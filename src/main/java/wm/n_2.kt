// R8's name for kotlin.text's StringsKt as the decompiled screens call it; each member is the library function.
package wm

object n_2 {
    @JvmStatic
    fun N0(s: String, delimiter: Char, missing: String): String = s.substringAfter(delimiter, missing)

    @JvmStatic
    fun q0(s: CharSequence): Boolean = s.isBlank()

    @JvmStatic
    fun i0(a: String?, b: String?): Boolean = a.equals(b, ignoreCase = true)

    @JvmStatic
    fun S0(s: String): Int? = s.toIntOrNull()

    @JvmStatic
    fun O0(s: String, delimiter: Char): String = s.substringBefore(delimiter)

    @JvmStatic
    fun U0(s: String): CharSequence = s.trim()

    @JvmStatic
    fun c0(s: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = s.contains(other, ignoreCase)

    @JvmStatic
    fun o0(s: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
        s.indexOf(string, startIndex, ignoreCase)

    @JvmStatic
    fun n0(s: CharSequence, char: Char, startIndex: Int, mask: Int): Int = s.indexOf(char, startIndex)
}
