package a

/** buildList's builder under its decompiled names: m() starts one, l(builder) finishes it as a read-only list. */
object a_2 {
    @JvmStatic
    fun m(): MutableList<Any?> = ArrayList()

    @JvmStatic
    fun l(builder: MutableList<Any?>): List<Any?> = builder.toList()
}
