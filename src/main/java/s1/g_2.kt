package s1

/** g_2.d: rememberComposableLambda(key, block). */
object g_2 {
    @JvmStatic
    fun d(key: Int, block: Any, composer: k1.r_2): b_2 = b_2(block, true, key)
}
