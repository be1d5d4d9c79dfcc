package a6

/** a_2.v: stores a layout node's composite key hash and applies it to the node. */
object a_2 {
    @JvmStatic
    fun v(hash: Int, composer: k1.r_2, value: Int, block: (Any?, Any?) -> Unit) {
        composer.openSlot()
        composer.c.updateRememberedValue(hash)
        composer.c.apply<Any?, Any?>(value, block)
    }
}
