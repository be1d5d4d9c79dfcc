package k1

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.SideEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** Compose runtime helpers under their decompiled names: p is Updater.set (in a group of its own, see r_2), l rememberCoroutineScope, g LaunchedEffect, h SideEffect. */
object b_2 {
    @JvmStatic
    fun <N, V> p(value: V, composer: r_2, block: (N, V) -> Unit) {
        val c = composer.c
        composer.flush()
        c.startReplaceableGroup(0x53455420)
        if (c.inserting || c.rememberedValue() != value) {
            c.updateRememberedValue(value)
            c.apply(value, block)
        }
        c.endReplaceableGroup()
    }

    /** rememberCoroutineScope, made without composing (the caller remembers it): main-thread work that outlives no screen. */
    @JvmStatic
    fun l(composer: r_2): CoroutineScope = object : CoroutineScope, RememberObserver {
        override val coroutineContext = Dispatchers.Main.immediate + SupervisorJob()
        override fun onRemembered() {}
        override fun onForgotten() { cancel() }
        override fun onAbandoned() { cancel() }
    }

    /** LaunchedEffect(key): [effect] is a suspend block on the effect's scope. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun g(key: Any?, composer: r_2, effect: Function2<Any?, Any?, Any?>) = r_2.call(composer) {
        LaunchedEffect(key) { (effect as suspend (CoroutineScope) -> Unit).invoke(this) }
    }

    @JvmStatic
    fun h(effect: Function0<Any?>, composer: r_2) = composer.compose { SideEffect { effect() } }
}
