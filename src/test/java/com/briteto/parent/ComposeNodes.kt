package com.briteto.parent

import android.app.Activity
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** What an activity's Compose content shows, its dialogs and sheets included, as the tests read and tap it. */
object ComposeNodes {
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The shown nodes, laid out first: nothing draws under Robolectric, and Compose measures (so a lazy list composes
     * its new items) when it draws. A lazy list keeps the nodes of removed items for reuse, deactivated: left out.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun nodes(activity: Activity): List<SemanticsNode> {
        val windows = listOf(activity.window.decorView) + Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
        fun shown(node: SemanticsNode): List<SemanticsNode> =
            if (node.layoutInfo.isDeactivated) emptyList() else listOf(node) + node.children.flatMap { shown(it) }
        return windows.distinct().flatMap { roots(it) }.onEach { it.measureAndLayoutForTest() }
            .flatMap { shown(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    fun SemanticsNode.text(): String = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    fun texts(activity: Activity): List<String> = nodes(activity).map { it.text() }.filter { it.isNotEmpty() }

    /** The nearest clickable node around the first text equal to [text]. */
    fun clickable(activity: Activity, text: String): SemanticsNode {
        var node: SemanticsNode? = nodes(activity).first { it.text() == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node!!
    }

    fun click(activity: Activity, text: String) {
        clickable(activity, text).config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Robolectric empties the main looper and the choreographer between tests, but Compose's main dispatcher is a
     * static that outlives them: a trampoline or frame it had asked for when a test ended stays marked as asked for, and
     * nothing recomposes again in this JVM. Clears both marks and asks anew for what still waits on them.
     */
    fun resetMainDispatcher() {
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (mark in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(mark).apply { isAccessible = true }.setBoolean(ui, false)
        }
        ui.dispatch(EmptyCoroutineContext, Runnable {})
        AndroidUiDispatcher::class.java.getMethod("postFrameCallback\$ui_release", Choreographer.FrameCallback::class.java)
            .invoke(ui, Choreographer.FrameCallback {})
    }
}
