package com.briteto.parent.command

import com.briteto.parent.AppRun
import com.briteto.parent.command.mainhub.CommandCallback
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.update.VersionUpdateDialog
import com.briteto.parent.update.VersionUpdateHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn

/** The hub, its commands and the update check, against the backend stand-in (issue 15). */
@RunWith(RobolectricTestRunner::class)
class HubTest {
    private val backend: BackendStandIn = AppRun.backend()

    @After
    fun stop() = AppRun.stop(backend)

    private fun signedInHome(): HomeActivity {
        AppRun.storeSession(backend)
        return AppRun.startFromLauncher() as HomeActivity
    }

    @Test
    fun hubConnectsAfterSignIn() {
        signedInHome()
        assertTrue(AppRun.waitFor { MainHubConnManager.isHubConnected() && MainHubConnManager.getInstance().connectStatus.value == 2 })
    }

}
