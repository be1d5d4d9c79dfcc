package com.briteto.parent.binddevice

import androidx.compose.ui.semantics.SemanticsActions
import com.briteto.parent.ComposeNodes.nodes
import com.briteto.parent.ComposeNodes.texts
import com.briteto.parent.dashboard.SignedInParent
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/** Issue 16: the bind-child page for the signed-in parent against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BindChildDeviceActivityTest {
    private lateinit var env: SignedInParent

    @Before
    fun start() {
        env = SignedInParent()
    }

    @After
    fun stop() = env.stop()

    @Test
    fun showsTheParentsActivationCode() {
        val page = Robolectric.buildActivity(BindChildDeviceActivity::class.java).setup()
        // The code the backend issues this parent (the stand-in derives it from the parent's id).
        val code = String.format("%06d", Math.floorMod(env.user.userId.hashCode(), 1_000_000))
        // The bind card is the list's second item, below the download section.
        nodes(page.get()).first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(1)
        env.waitFor { code in texts(page.get()) }
        page.close()
    }
}
