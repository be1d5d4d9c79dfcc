package com.briteto.parent.dashboard

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.briteto.parent.R
import com.briteto.parent.dashboard.model.AppUseAppDataModel
import com.briteto.parent.dashboard.model.AppUseHistoryTable
import com.briteto.parent.dashboard.model.NotificationInfoTable
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.data.MoodAiAnalysisFragment
import com.briteto.parent.data.PaymentsReceivablesFragment
import com.briteto.parent.data.WebBrowseHistoryFragment
import com.briteto.parent.data.model.InterceptedUrl
import com.briteto.parent.data.model.PayDataModel
import com.briteto.parent.data.model.PayTotalDataModel
import com.briteto.parent.location.model.FootPrintDateModel
import com.briteto.parent.log.uselog.DeviceUseTable
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.SectionMultiEntity
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/** The Dashboard tab's data tabs on the seeded child's day files in the backend stand-in's object storage. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DashboardTabsTest {
    private lateinit var env: SignedInParent
    private val mgr get() = DashboardMgr.getInstance()
    private val yesterday get() = mgr.searchDays[mgr.searchDays.size - 2]
    private val today get() = mgr.searchDays.last()
    private val noFileDay get() = mgr.searchDays.first()

    @Before
    fun start() {
        env = SignedInParent()
        mgr.selectedDataModelLiveData.value = null
    }

    @After
    fun stop() = env.stop()

    private fun rowsOf(fragment: BaseFragment): List<Any?> =
        (fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data

    /** Selects a day and waits for the loads it starts; the states of earlier loads are cleared first. */
    private fun select(day: FootPrintDateModel, ready: () -> Boolean) {
        val none = Triple(false, 0, "")
        listOf(mgr.useLogErrorLiveData, mgr.appUseDataErrorLiveData, mgr.webBrowseHistoryErrorLiveData, mgr.noticeDataErrorLiveData,
            mgr.moodDataErrorLiveData, mgr.paymentReceivableRecordErrorLiveData).forEach { it.value = none }
        mgr.selectedDataModelLiveData.value = day
        env.waitFor(ready)
    }

    private fun emptyText(fragment: BaseFragment): String {
        env.idle()
        return fragment.requireView().findViewById<TextView>(R.id.tvEmptyContent)?.text.toString()
    }

    private fun dayOf(millis: Long) = SimpleDateFormat("yyyyMMdd", Locale.US).format(millis)

    private fun string(id: Int) = env.app.getString(id)

    @Test
    fun deviceActivityTabListsTheDayFileSearchNarrowsAndDaysDiffer() {
        env.buyMembership()
        val fragment = env.host(UseLogFragment())
        val key = { day: FootPrintDateModel -> "usedata-logs/Redmi Note 12/RN12A0000001/${day.logTimeString}.json" }
        val stored = env.records(key(yesterday)).map { it.asJsonObject.get("Msg").asString }
        select(yesterday) { mgr.useLogErrorLiveData.value?.second == 200 }
        val rows = rowsOf(fragment).map { it as DeviceUseTable }
        assertEquals(stored.sorted(), rows.map { it.Msg }.sorted())
        assertTrue(rows.all { dayOf(it.TimeStamp) == yesterday.logTimeString })

        fragment.requireView().findViewById<TextView>(R.id.edtInput).text = "opened"
        env.idle()
        val found = rowsOf(fragment).map { (it as DeviceUseTable).Msg }
        assertEquals(stored.filter { it.contains("opened", true) }.sorted(), found.sorted())
        fragment.requireView().findViewById<TextView>(R.id.edtInput).text = ""

        select(today) { mgr.useLogErrorLiveData.value?.first == true || mgr.useLogErrorLiveData.value?.second == 200 }
        assertEquals(env.records(key(today)).size(), rowsOf(fragment).size)
        assertTrue(rowsOf(fragment).all { dayOf((it as DeviceUseTable).TimeStamp) == today.logTimeString })

        select(noFileDay) { mgr.useLogErrorLiveData.value?.first == true }
        assertTrue(rowsOf(fragment).isEmpty())
        assertEquals(string(R.string.dash_no_data_for_this_day), emptyText(fragment))
    }

    @Test
    fun appUsageTabSumsEachAppOfTheDayFile() {
        env.buyMembership()
        val fragment = env.host(AppUseDataFragment())
        val stored = env.records("app-use-historys/d-android-3f8a91c2/${yesterday.logTimeString}.json").map { it.asJsonObject }
        select(yesterday) { mgr.appUseDataErrorLiveData.value?.second == 200 }
        val items = rowsOf(fragment).map { it as SectionMultiEntity<*> }
        val sessions = items.filter { it.itemType == 0 && !it.isHeader }.map { it.t as AppUseHistoryTable }
        assertEquals(stored.size, sessions.size)
        val apps = items.filter { it.itemType == 1 }.map { it.t as AppUseAppDataModel }
        val expected = stored.filter { it.get("UseType")?.asString != "MediaPlay" }
            .groupBy { it.get("PackageName").asString }.mapValues { (_, v) -> v.sumOf { it.get("Duration").asLong } }
        assertEquals(expected, apps.filter { it.duration > 0 }.associate { it.packageName to it.duration })

        select(noFileDay) { mgr.appUseDataErrorLiveData.value?.first == true }
        assertTrue(rowsOf(fragment).isEmpty())
        assertEquals(string(R.string.dash_no_data_for_this_day), emptyText(fragment))
    }

    @Test
    fun webHistoryTabListsTheVisitsAndSearchNarrows() {
        env.buyMembership()
        val fragment = env.host(WebBrowseHistoryFragment())
        val stored = env.records("web-url-historys/d-android-3f8a91c2/${yesterday.logTimeString}.json").map { it.asJsonObject.get("url").asString }
        select(yesterday) { mgr.webBrowseHistoryErrorLiveData.value?.second == 200 }
        assertEquals(stored.sorted(), rowsOf(fragment).map { (it as InterceptedUrl).url }.sorted())
        fragment.requireView().findViewById<TextView>(R.id.edtInput).text = "bilibili"
        env.idle()
        assertEquals(stored.filter { it.contains("bilibili") }, rowsOf(fragment).map { (it as InterceptedUrl).url })
    }

    @Test
    fun notificationAndMoodTabsListTheDayFiles() {
        env.buyMembership()
        val notices = env.host(NoticeDataFragment())
        val moods = env.host(MoodAiAnalysisFragment())
        val storedNotices = env.records("notification-historys/d-android-3f8a91c2/${yesterday.logTimeString}.json")
            .map { it.asJsonObject.get("NoticeTitle").asString }.distinct()
        val storedMoods = env.records("mood-ai-analysis/${env.androidChild}/${yesterday.logTimeString}.json").map { it.asJsonObject }
        select(yesterday) { mgr.noticeDataErrorLiveData.value?.second == 200 && mgr.moodDataErrorLiveData.value?.second == 200 }
        assertEquals(storedNotices.sorted(), rowsOf(notices).map { (it as NotificationInfoTable).noticeTitle }.distinct().sorted())
        assertEquals(storedMoods.map { it.get("SType").asString }, rowsOf(moods).map { (it as NotificationInfoTable).noticeTitle })
        // The stored times (local, without an offset) are the rows' times.
        assertEquals(storedMoods.map { it.get("Time").asString.substringAfter('T') },
            rowsOf(moods).map { DateUtils.formatMillis((it as NotificationInfoTable).timeStamp, "HH:mm:ss") })
    }

    @Test
    fun paymentsTabTotalsAndListsTheValidRecords() {
        env.buyMembership()
        // The day file gets two rows the loader must drop: no transaction type, and a negative amount.
        val key = "paydata/Redmi Note 12/RN12A0000001/${yesterday.logTimeString}.json"
        env.backend.putObject(key, env.backend.getObject(key) +
            "{\"id\":\"bad-1\",\"transactionType\":\"\",\"payType\":\"WeiXin\",\"timeMillis\":${yesterday.timeMillis},\"amount\":3.0},\n" +
            "{\"id\":\"bad-2\",\"transactionType\":\"Payment\",\"payType\":\"WeiXin\",\"timeMillis\":${yesterday.timeMillis},\"amount\":-3.0},\n")
        val valid = env.records(key).map { it.asJsonObject }
            .filter { it.get("transactionType").asString.isNotEmpty() && it.get("amount").asDouble >= 0 }
        val fragment = env.host(PaymentsReceivablesFragment())
        select(yesterday) { mgr.paymentReceivableRecordErrorLiveData.value?.second == 200 }
        val items = rowsOf(fragment).map { it as SectionMultiEntity<*> }
        assertEquals(valid.map { it.get("id").asString }.sorted(),
            items.filter { it.itemType == 1 }.map { (it.t as PayDataModel).id }.sorted())
        val paid = items.map { it.t }.filterIsInstance<PayTotalDataModel>().first()
        assertEquals(valid.filter { it.get("transactionType").asString == "Payment" }.sumOf { it.get("amount").asDouble }.toFloat(),
            paid.totalAmount, 0.001f)
    }

    @Test
    fun expiredMembershipShowsTheMembershipStateInsteadOfRows() {
        val fragment = env.host(UseLogFragment())
        select(yesterday) { mgr.useLogErrorLiveData.value?.first == true }
        assertTrue(rowsOf(fragment).isEmpty())
        assertEquals(string(R.string.home_you_membership_expired), emptyText(fragment))
    }

    @Test
    fun screenOnNoticeSwitchSendsTheStrategyChange() {
        // Before the selected child's config is synced (none stored yet) the switch can't be used.
        val unsynced = Robolectric.buildActivity(DashboradSettingActivity::class.java).setup().get()
        assertFalse(unsynced.findViewById<SwitchCompat>(R.id.swUseLogScreenNotice).isEnabled)
        env.syncChildConfig()
        val activity = Robolectric.buildActivity(DashboradSettingActivity::class.java).setup().get()
        activity.findViewById<SwitchCompat>(R.id.swUseLogScreenNotice).performClick()
        env.waitFor { env.backend.getObject("strategys-setting/st-c1a7e3d2.json").contains("ShowScreenOnNotice") }
        val sent = env.backend.getObject("strategys-setting/st-c1a7e3d2.json")
        assertTrue(sent, Regex("\"Code\":\"ShowScreenOnNotice\"[^}]*\"Value\":\"true\"").containsMatchIn(sent))
    }

    @Test
    fun deviceActivityPutsNewerPhoneRowsFirstAndDropsTheOnesTheFileHolds() {
        env.buyMembership()
        val file = env.records("usedata-logs/Redmi Note 12/RN12A0000001/${yesterday.logTimeString}.json").map { it.asJsonObject }
        val newest = file.maxOf { DateUtils.toMillis(it.get("Date").asString) }
        fun row(time: Long, value: String, msg: String) = DeviceUseTable().apply {
            UserId = env.androidChild; Date = DateUtils.formatIsoOrDash(time); TimeStamp = time
            TimeDay = yesterday.logTimeString; Value = value; Msg = msg; UseType = "AppOpen"
        }
        AppDb.getDeviceUseDao().insert(row(newest + 60_000, "later", "kept"))
        AppDb.getDeviceUseDao().insert(row(newest - 60_000, "earlier", "duplicate"))
        val fragment = env.host(UseLogFragment())
        select(yesterday) { mgr.useLogErrorLiveData.value?.second == 200 }
        val rows = rowsOf(fragment).map { it as DeviceUseTable }
        assertEquals("kept", rows.first().Msg)
        assertEquals(file.size + 1, rows.size)
        assertEquals(listOf("kept"), AppDb.getDeviceUseDao().getByUserAndDay(env.androidChild, yesterday.logTimeString).map { it.Msg })
        // Newest first after the phone's rows.
        assertEquals(rows.drop(1).sortedByDescending { it.TimeStamp }.map { it.Msg }, rows.drop(1).map { it.Msg })
    }

    @Test
    fun noticeSettingsMergeIdenticalRunsAndHideSystemAndEmptyOnes() {
        fun notice(time: Long, pkg: String, title: String, text: String) = NotificationInfoTable().apply {
            timeStamp = time; packageName = pkg; noticeTitle = title; noticeMessage = text
        }
        val list = listOf(notice(5, "a", "t", "m"), notice(4, "a", "t", "m"), notice(3, "a", "t", "m"),
            notice(2, "com.android.systemui", "s", "x"), notice(1, "b", "", ""))
        DashboradSettingActivity.noticeMergesame = true
        DashboradSettingActivity.noticeFilterSystem = true
        DashboradSettingActivity.noticeFilterContent = true
        val merged = mgr.handlerNoticeDataList(list)
        assertEquals(1, merged.size)
        assertEquals(3, merged[0].sameNoticeCount)
        assertEquals(5L to 3L, merged[0].timeStamp to merged[0].lastTimeStamp)

        DashboradSettingActivity.noticeMergesame = false
        DashboradSettingActivity.noticeFilterSystem = false
        DashboradSettingActivity.noticeFilterContent = false
        assertEquals(5, mgr.handlerNoticeDataList(list.map { notice(it.timeStamp, it.packageName, it.noticeTitle, it.noticeMessage) }).size)
    }

    @Test
    fun usageListCountsOverlapsOnceAndOrdersAppsLongestFirst() {
        fun session(pkg: String, start: Long, end: Long, type: String = "AppUse") = AppUseHistoryTable().apply {
            packageName = pkg; startTimeStamp = start; endTimeStamp = end; duration = end - start; useType = type
        }
        val base = yesterday.timeMillis!! - yesterday.timeMillis!! % 86_400_000L
        val items = mgr.handler(listOf(
            session("short", base + 600_000, base + 900_000),
            session("long", base, base + 1_200_000),
            session("video", base + 300_000, base + 600_000, "MediaPlay")))
        val chart = items.first { it.itemType == 2 }.t as com.briteto.parent.dashboard.model.AppUseChartModel
        assertEquals(1_800_000L, chart.allAppUseDuration)
        assertEquals(1_200_000L, chart.screenUseDuration)
        val apps = items.filter { it.itemType == 1 }.map { it.t as AppUseAppDataModel }
        assertEquals(listOf("long", "short", "video"), apps.map { it.packageName })
        assertEquals(300_000L, apps.last().audioDuration)
    }

    @Test
    fun deviceActivitySettingsHideScreenAndLockRows() {
        fun row(type: String) = DeviceUseTable().apply { UseType = type }
        val list = listOf(row("ScreenOn"), row("ScreenOff"), row("ScreenLock"), row("AppOpen"))
        DashboradSettingActivity.useLogFilterScreen = true
        DashboradSettingActivity.useLogFilterLock = true
        assertEquals(listOf("AppOpen"), mgr.handlerUseLogDataList(list).map { it.UseType })
        DashboradSettingActivity.useLogFilterScreen = false
        DashboradSettingActivity.useLogFilterLock = false
        assertEquals(4, mgr.handlerUseLogDataList(list).size)
    }
}
