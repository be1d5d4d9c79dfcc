package k1

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.Density

/**
 * The decompiled name of Compose's Composer, as the decompiled screens drive it by hand: a thin adapter over the
 * runtime's [Composer] ([c]); each member is the Composer call the compiled code makes.
 *
 * The decompiled code was compiled for a newer runtime, which lets a group take slots (remembered values, changed
 * checks) after its child groups; runtime 1.6 breaks its slot table on that while inserting. So each slot access
 * goes into a small group of its own: a changed check is one group, a remembered value ([K], then [f0]) one group
 * that the next structural call closes ([flush]).
 */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class r_2(@JvmField val c: Composer) {
    /** Closes the remembered-value group this composer has open, if any. */
    fun flush() {
        if (openFor === c) {
            openFor = null
            c.endReplaceableGroup()
        }
    }

    /** Opens the group a remembered value is read and written in, unless it is open already. */
    fun openSlot() {
        if (openFor !== c) {
            flush()
            c.startReplaceableGroup(SLOT_GROUP)
            openFor = c
        }
    }

    private inline fun checked(check: () -> Boolean): Boolean {
        flush()
        c.startReplaceableGroup(SLOT_GROUP)
        val result = check()
        c.endReplaceableGroup()
        return result
    }

    /** startRestartGroup */
    fun W(key: Int): r_2 = flush().let { r_2(c.startRestartGroup(key)) }

    /** shouldExecute(parametersChanged, flags): run the body unless nothing changed and the composer may skip. */
    fun N(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || flags and 1 != 0 || !c.skipping

    fun f(value: Any?): Boolean = checked { c.changed(value) }
    fun g(value: Boolean): Boolean = checked { c.changed(value) }
    fun h(value: Any?): Boolean = checked { c.changedInstance(value) }
    fun c(value: Float): Boolean = checked { c.changed(value) }
    fun d(value: Int): Boolean = checked { c.changed(value) }
    fun d(value: Float): Boolean = checked { c.changed(value) }

    /** skipToGroupEnd */
    fun Q() = flush().also { c.skipToGroupEnd() }

    /** endRestartGroup: the scope whose [Scope.d] re-runs the method on recomposition. */
    fun r(): Scope? = flush().let { c.endRestartGroup()?.let { Scope(it) } }

    class Scope(private val scope: androidx.compose.runtime.ScopeUpdateScope) {
        /** The block that re-runs the group: a compiled (composer, changed) lambda, whatever its declared types. */
        var d: Function2<*, *, *>? = null
            set(value) {
                field = value
                @Suppress("UNCHECKED_CAST")
                if (value != null) scope.updateScope { composer, changed -> (value as Function2<Any?, Any?, Any?>)(r_2(composer), changed) }
            }
    }

    fun K(): Any? {
        flush()
        openSlot()
        return c.rememberedValue()
    }

    fun f0(value: Any?) {
        openSlot()
        c.updateRememberedValue(value)
    }

    fun Y() = flush().also { c.startReusableNode() }
    val S: Boolean get() = c.inserting
    fun <T> k(factory: () -> T) = flush().also { c.createNode(factory) }
    fun i0() = flush().also { c.useNode() }
    fun l(): CompositionLocalMap = c.currentCompositionLocalMap

    /** The compound key hash, widened without sign so that Long.hashCode gives it back. */
    val T: Long get() = c.compoundKeyHash.toLong() and 0xffffffffL

    /** startReplaceableGroup */
    fun V(key: Int) = flush().also { c.startReplaceableGroup(key) }

    /** end(isNode): endNode for a layout node, endReplaceableGroup for a group. */
    fun p(isNode: Boolean) = flush().also { if (isNode) c.endNode() else c.endReplaceableGroup() }

    /** consume(local); a Density is handed on as its decompiled adapter. */
    fun j(local: CompositionLocal<*>): Any? = c.consume(local).let { if (it is Density) s3.c_2(it) else it }

    /** Reads a value that only composable code can read (a theme's colours). */
    fun j(read: @Composable () -> Any?): Any? = call(this, read)

    /** Runs composable content in this composer's current group. */
    fun compose(content: @Composable () -> Unit) = call(this, content)

    companion object {
        private const val SLOT_GROUP = 0x534c4f54
        private var openFor: Composer? = null

        /** Runs a composable from code that holds the Composer itself, as the compiled call would. */
        @Suppress("UNCHECKED_CAST")
        fun <T> call(composer: r_2, block: @Composable () -> T): T {
            composer.flush()
            return (block as (Composer, Int) -> T)(composer.c, 0)
        }

        /** The composer of the composable that reads it. */
        val current: r_2 @Composable get() = r_2(currentComposer)
    }
}
