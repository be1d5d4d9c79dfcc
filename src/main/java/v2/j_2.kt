package v2

/**
 * ComposeUiNode's node factory and setters under their decompiled names: b Constructor, c SetModifier,
 * d SetResolvedCompositionLocals, e SetMeasurePolicy, f SetCompositeKeyHash. The library keeps ComposeUiNode
 * itself internal (PublishedApi), so the members are read from its companion.
 */
@Suppress("UNCHECKED_CAST")
object j_2 {
    private val companion = Class.forName("androidx.compose.ui.node.ComposeUiNode").getField("Companion").get(null)

    private fun get(name: String): Any = companion.javaClass.getMethod(name).invoke(companion)

    @JvmField val b = get("getConstructor") as () -> Any
    @JvmField val c = get("getSetModifier") as (Any?, Any?) -> Unit
    @JvmField val d = get("getSetResolvedCompositionLocals") as (Any?, Any?) -> Unit
    @JvmField val e = get("getSetMeasurePolicy") as (Any?, Any?) -> Unit
    @JvmField val f = get("getSetCompositeKeyHash") as (Any?, Any?) -> Unit
}
