package k1

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope

/** Compose's Composer under the decompiled screens' names; each member is the runtime call it stands for. */
class r_2(val composer: Composer) {
    /** startRestartGroup */
    fun W(key: Int): r_2 = r_2(composer.startRestartGroup(key))

    /** startReplaceableGroup / endReplaceableGroup */
    fun V(key: Int) = composer.startReplaceableGroup(key)
    fun p(unused: Boolean) = composer.endReplaceableGroup()

    /** Whether the group's body runs: parameters changed, or the composer isn't skipping. */
    fun N(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || !composer.skipping

    /*
     * changed/changedInstance, rememberedValue and updateRememberedValue: the decompiled screens come from a newer
     * compiler that keeps these slots outside groups, which runtime 1.6's slot table can't insert after a child
     * group. So nothing is stored: every value counts as changed and nothing as remembered, and each pass
     * recomputes what it would have reused (skipping is only ever an optimisation).
     */
    fun h(value: Any?): Boolean = true
    fun f(value: Any?): Boolean = true
    fun g(value: Boolean): Boolean = true
    fun K(): Any? = Composer.Empty
    fun f0(value: Any?) {}
    fun Q() = composer.skipToGroupEnd()
    fun r(): Scope? = composer.endRestartGroup()?.let(::Scope)
    @OptIn(InternalComposeApi::class)
    fun <T> j(local: CompositionLocal<T>): T = composer.consume(local)

    /** Reads a value that only composable code can read (a theme's colours). */
    fun j(read: @Composable () -> Any?): Any? = @Suppress("UNCHECKED_CAST") (read as (Composer, Int) -> Any?)(composer, 0)

    /** Runs composable content in this composer's current group. */
    fun compose(content: @Composable () -> Unit) = @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(composer, 0)

    /** The restart scope endRestartGroup returns; setting d gives it the block that recomposes the group. */
    class Scope(private val scope: ScopeUpdateScope) {
        var d: ((r_2, Int) -> Unit)? = null
            set(value) {
                field = value
                if (value != null) scope.updateScope { c, changed -> value(r_2(c), changed) }
            }
    }
}
