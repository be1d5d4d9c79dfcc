package com.briteto.parent.command

import android.Manifest
import android.provider.Settings
import com.briteto.parent.AppRun
import com.briteto.parent.R
import com.briteto.parent.command.mainhub.CommandCallback
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.log.FdLogType
import com.briteto.parent.log.uselog.DeviceLogUtil
import com.briteto.parent.log.uselog.UseLogUtil
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.update.VersionUpdateDialog
import com.briteto.parent.update.VersionUpdateHelper
import com.drabelia.mkbase.utils.TimeUtils
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn
import java.util.concurrent.CopyOnWriteArrayList

/** The hub, its commands, the log upload and the update check, against the backend stand-in (issue 15). */
@RunWith(RobolectricTestRunner::class)
class HubTest {
    private val backend: BackendStandIn = AppRun.backend()

    @After
    fun stop() = AppRun.stop(backend)

    private fun signedInHome(): HomeActivity {
        AppRun.storeSession(backend)
        return AppRun.startFromLauncher() as HomeActivity
    }

    /** Signed in, hub connected, the bound children loaded: the seeded Android child. */
    private fun androidChild(): BindUserModel {
        signedInHome()
        AppRun.waitFor { MainHubConnManager.isHubConnected() && LoginMgr.getInstance().getBindInfoModel().deviceUserList.isNotEmpty() }
        return LoginMgr.getInstance().getBindInfoModel().deviceUserList.first { !it.isIOS }
    }

    private fun send(child: BindUserModel): List<String> {
        val results = CopyOnWriteArrayList<String>()
        MainHubCommandSender.getInstance().sendCommand(child, CommandModel("DeviceStateDataOn", listOf("Applet", "")), object : CommandCallback {
            override fun onResult(cmd: String) {
                results += "ok"
            }

            override fun onResultCode(errorCode: Int, cmd: String) {
                results += "failed $errorCode $cmd"
            }
        })
        AppRun.waitFor { results.isNotEmpty() }
        return results
    }

    @Test
    fun hubConnectsAfterSignIn() {
        signedInHome()
        assertTrue(AppRun.waitFor { MainHubConnManager.isHubConnected() && MainHubConnManager.getInstance().connectStatus.value == 2 })
    }

    @Test
    fun commandToAnOnlineChildGetsItsCallbackAndToAnOfflineOneTheOfflineMessage() {
        val child = androidChild()
        backend.setOnline(child.deviceUserId, true)
        AppRun.settle()
        assertEquals(listOf("ok"), send(child))

        backend.setOnline(child.deviceUserId, false)
        AppRun.settle()
        assertTrue(send(child).single().let { it.startsWith("failed") && it.contains("offline") })
    }

    @Test
    fun strategyPushMakesTheAppReloadThatChild() {
        val path = androidChild().pathStrategys.first()
        assertTrue(AppRun.waitFor { AppDb.getOssDataDao().getByKey(path) != null })
        // The child app blocks its first app and uploads its strategies; the hub tells the parent.
        val changed = JsonParser.parseString(backend.getObject(path)).asJsonArray.also {
            it[0].asJsonObject["Applications"].asJsonArray[0].asJsonObject.addProperty("IsAllowUse", false)
        }.toString()
        backend.putObject(path, changed)
        assertTrue(AppRun.waitFor { AppDb.getOssDataDao().getByKey(path)?.dataValue == changed })
    }

    @Test
    fun useLogLinesWrittenTodayAreUploadedAndReadable() {
        // The phone's Android ID, which names this device's logs.
        Settings.Secure.putString(AppRun.app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        signedInHome()
        UseLogUtil.saveCustomUseLog("HubTest", "marker-1")
        AppRun.settle()
        DeviceLogUtil.uploadData()
        val day = TimeUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd")
        val key = FdLogType.UseLog.ossObjectKey("$day.json", backend.userId(AppRun.PHONE))
        assertTrue(AppRun.waitFor { backend.getObject(key)?.contains("marker-1") == true })
    }

    @Test
    fun updateCheckAgainstANewerReleaseShowsTheDialog() {
        val home = signedInHome()
        VersionUpdateHelper.getInstance().checkVersionUpdate(home, true)
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog().let { it is VersionUpdateDialog && it.isShowing } })
        // Update goes on to the in-app download, which first asks for the install permission.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update))
        assertEquals(listOf(Manifest.permission.REQUEST_INSTALL_PACKAGES), shadowOf(home).lastRequestedPermission?.requestedPermissions?.toList())
    }
}
