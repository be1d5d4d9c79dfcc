package com.briteto.parent.contentdetection

import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briteto.parent.R
import com.briteto.parent.contentdetection.model.DetectionAppSummary
import com.briteto.parent.contentdetection.model.DetectionRecord
import com.briteto.parent.contentdetection.model.DetectionRecordSource
import com.briteto.parent.contentdetection.model.DetectionRecords
import com.briteto.parent.contentdetection.model.DetectionTypeCount
import com.briteto.parent.contentdetection.model.MoodDataModel
import com.briteto.parent.contentdetection.model.summarizeDetectionRecords
import com.briteto.parent.dashboard.SignedInParent
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/** The detection log and mood summaries of the seeded Android child, read from the stand-in's day files. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ContentDetectionTest {
    private lateinit var env: SignedInParent
    private val yesterday = LocalDate.now().minusDays(1)
    private val twoDaysAgo = LocalDate.now().minusDays(2)

    @Before
    fun start() {
        env = SignedInParent()
    }

    @After
    fun stop() = env.stop()

    private fun dayKey(dir: String, day: LocalDate) = "$dir/${env.androidChild}/${day.format(DateTimeFormatter.BASIC_ISO_DATE)}.json"

    private fun open(day: LocalDate, mood: Boolean = false): ContentDetectionActivity {
        val intent = Intent(env.app, ContentDetectionActivity::class.java).putExtra("childId", env.androidChild)
            .putExtra("recordDay", day.toEpochDay()).putExtra("moodRecords", mood)
        val activity = Robolectric.buildActivity(ContentDetectionActivity::class.java, intent).setup().get()
        env.waitFor { !activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing }
        return activity
    }

    private fun list(activity: ContentDetectionActivity): RecyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    private fun row(activity: ContentDetectionActivity, position: Int): View = list(activity).findViewHolderForAdapterPosition(position)!!.itemView

    private fun composeTexts(activity: ContentDetectionActivity): List<String> {
        env.idle()
        val root = (activity.findViewById<ComposeView>(R.id.composeView) as ViewGroup).getChildAt(0) as ViewRootForTest
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            (if (SemanticsProperties.Text in node.config) node.config[SemanticsProperties.Text] else null)?.forEach { texts += it.text }
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return texts
    }

    @Test
    fun aDayListsItsRecordsWithTheKeywordHighlightedAndTheCommandRecordMarked() {
        val activity = open(yesterday)
        val records = (list(activity).adapter as ContentDetectionRecordAdapter).data
        assertEquals(listOf("receive", "send"), records.map { it.value.sType })
        assertEquals(listOf(false, true), records.map { it.fromCommand })

        val content = row(activity, 0).findViewById<TextView>(R.id.tv_content_detection_model_content).text as Spanned
        val span = content.getSpans(0, content.length, ForegroundColorSpan::class.java).single()
        assertEquals("loser", content.substring(content.getSpanStart(span), content.getSpanEnd(span)))
        assertEquals(View.GONE, row(activity, 0).findViewById<View>(R.id.tv_content_detection_model_endorse).visibility)
        assertEquals(View.VISIBLE, row(activity, 1).findViewById<View>(R.id.tv_content_detection_model_endorse).visibility)
        assertEquals("12:15:00", row(activity, 0).findViewById<TextView>(R.id.tv_content_detection_model_time).text.toString())
    }

    @Test
    fun anotherDayChangesTheListAndADayWithoutAFileShowsTheEmptyState() {
        env.backend.putObject(dayKey("keywords-logs", twoDaysAgo),
            "{\"Time\":\"${twoDaysAgo}T20:05:00+08:00\",\"Package\":\"com.tencent.mobileqq\",\"AppName\":\"QQ\",\"SType\":\"search\",\"contact\":\"how to fight\",\"remarks\":\"Violence-fight\"},\n")
        val other = open(twoDaysAgo)
        assertEquals(listOf("how to fight"), (list(other).adapter as ContentDetectionRecordAdapter).data.map { it.value.contact })
        assertTrue(composeTexts(other).isEmpty())

        val none = open(LocalDate.now().minusDays(3))
        assertTrue((list(none).adapter as ContentDetectionRecordAdapter).data.isEmpty())
        assertEquals(listOf(env.app.getString(R.string.dash_no_data_for_this_day)), composeTexts(none))
    }

    @Test
    fun moodViewCountsEachAppsRecordsPerType() {
        val t = { hm: String -> "${twoDaysAgo}T$hm:00+08:00" }
        env.backend.putObject(dayKey("mood-ai-analysis", twoDaysAgo), listOf(
            Triple(t("08:00"), "com.tencent.mm", "Anxiety"), Triple(t("09:00"), "com.tencent.mm", "anxiety "),
            Triple(t("10:00"), "com.tencent.mm", "send"), Triple(t("11:00"), "com.tencent.mobileqq", "Anger"),
        ).joinToString("") { (time, pkg, type) ->
            "{\"Time\":\"$time\",\"Package\":\"$pkg\",\"AppName\":\"${if (pkg.endsWith("qq")) "QQ" else "WeChat"}\",\"SType\":\"$type\",\"contact\":\"c\",\"remarks\":\"r\"},\n"
        })
        val activity = open(twoDaysAgo, mood = true)
        val adapter = list(activity).adapter as ContentDetectionSummaryAdapter
        assertEquals(listOf(
            DetectionAppSummary("com.tencent.mobileqq", "QQ", listOf(DetectionTypeCount("anger", 1))),
            DetectionAppSummary("com.tencent.mm", "WeChat", listOf(DetectionTypeCount("send", 1), DetectionTypeCount("anxiety", 2))),
        ), adapter.data)
        val card = row(activity, 1)
        assertEquals("WeChat", card.findViewById<TextView>(R.id.tv_app_name).text.toString())
        assertEquals(2, card.findViewById<RecyclerView>(R.id.rv_keyword_types).adapter!!.itemCount)
    }

    @Test
    fun mergeKeepsTheCloudCopyOfADuplicateAndListsNewestFirst() {
        val cloud = MoodDataModel("2024-05-01T10:00:00+08:00", "p", "A", "send", "hi", "K-hi")
        val sameInstant = cloud.copy(time = "2024-05-01T02:00:00Z")
        val newer = cloud.copy(time = "2024-05-01T11:00:00+08:00", contact = "later")
        val merged = DetectionRecords.merge(listOf(cloud), listOf(sameInstant, newer), DetectionRecordSource.KEYWORDS_LOGS)
        assertEquals(listOf(DetectionRecord(newer, true), DetectionRecord(cloud, false)), merged)
        // Mood records take no command records.
        assertEquals(listOf(DetectionRecord(cloud)), DetectionRecords.merge(listOf(cloud), listOf(newer), DetectionRecordSource.MOOD_AI_ANALYSIS))
        // A command without a package, or with a non-string field, is dropped.
        assertEquals(null, DetectionRecords.parseCommand("{\"Time\":\"2024-05-01T10:00:00+08:00\",\"SType\":\"send\",\"contact\":\"x\"}"))
        assertEquals(null, DetectionRecords.parseCommand("{\"Time\":\"2024-05-01T10:00:00+08:00\",\"Package\":\"p\",\"SType\":1,\"contact\":\"x\"}"))
    }

    @Test
    fun summaryGroupsByPackageTakesTheNewestNameAndOrdersKnownTypesFirst() {
        val r = { time: String, pkg: String, name: String, type: String -> DetectionRecord(MoodDataModel("2024-05-01T$time:00+08:00", pkg, name, type)) }
        val summaries = summarizeDetectionRecords(listOf(
            r("08:00", " p ", "Old", "zzz"), r("09:00", "p", "New", "post"), r("09:30", "p", "", "Send"),
            r("10:00", "", "Web", "browse"), r("07:00", "", "Other", "browse"),
        ))
        assertEquals(listOf(
            DetectionAppSummary("", "Web", listOf(DetectionTypeCount("browse", 1))),
            DetectionAppSummary("p", "New", listOf(DetectionTypeCount("send", 1), DetectionTypeCount("post", 1), DetectionTypeCount("zzz", 1))),
            DetectionAppSummary("", "Other", listOf(DetectionTypeCount("browse", 1))),
        ), summaries)
    }
}
