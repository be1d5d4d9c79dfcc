/*
 * Shows one child's detection records for a chosen day. These are either keyword-detection logs in
 * a record list or mood analysis summaries. initView first checks the child from the intent, then
 * sets up the title bar, the list and a Compose date sheet. Every reload goes through refreshData,
 * which is called by pull-to-refresh, the date sheet and settings-change events. It cancels
 * earlier loads and tags each request with a counter so only the latest result reaches the list. A
 * finished record load calls requestTranslation, and device-change events and onResume recompute
 * isTranslationSupported.
 */
package com.briteto.parent.contentdetection

import android.content.Intent
import android.view.View

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.briteto.parent.R
import com.briteto.parent.contentdetection.model.DetectionRecord
import com.briteto.parent.contentdetection.model.DetectionRecordSource
import com.briteto.parent.databinding.ActivityContentDetectionRecordsBinding
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.GsonUtils

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import res.ContextRes

import statusbar.StatusBarUtil

import store.BindInfoStore
import store.DeviceEventHub
import store.DeviceStateStore

import viewbinding.ViewBindingDelegate

import ui.TitleBarStyler as TitleBarHelper

import widget.EmptyStateView
import widget.SpaceItemDecoration


class ContentDetectionActivity :
    BaseActivity(R.layout.activity_content_detection_records) {

    private val binding by ViewBindingDelegate(ActivityContentDetectionRecordsBinding::class.java, this)
    /**
     * Required: initView closes the screen when it is empty or when no bound Android child has
     * this id.
     */
    private var childId: String = ""
    private var source: DetectionRecordSource = DetectionRecordSource.KEYWORDS_LOGS
    /**
     * The latest record list accepted by refreshData, and the list requestTranslation passes on
     * for translation.
     */
    private var detectionRecords by mutableStateOf<List<DetectionRecord>>(emptyList())
    private var recordAdapter: ContentDetectionRecordAdapter? = null
    private var summaryAdapter: ContentDetectionSummaryAdapter? = null
    private var recordsJob: Job? = null
    private var summaryJob: Job? = null
    private var translationJob: Job? = null
    /**
     * Set when a translation is requested while an earlier translation job is still active.
     */
    private var pendingTranslation = false
    private var recordDate by mutableStateOf(LocalDate.now())
    private var datePickerVisible by mutableStateOf(false)
    private var isTranslating by mutableStateOf(false)
    private var isTranslationSupported by mutableStateOf(false)
    private var refreshJob: Job? = null
    /**
     * Incremented by every refreshData call; a record load applies its result only if the counter
     * still equals the value it took at launch.
     */
    private var refreshCounter = 0
    private var isRefreshing by mutableStateOf(false)
    private var hasEmptyRecords by mutableStateOf(false)

    /**
     * Bottom sheet that lets the user pick one of the last seven days.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun DatePickerSheet() {
        val colorScheme = MaterialTheme.colorScheme
        val background = Color(ContextRes.attrColor(this, R.attr.bgColorBase01))
        val today = LocalDate.now()
        // Today comes first, followed by the six days before it. If today is a Wednesday, the list
        // runs from Wednesday back to the Thursday of the previous week.
        val dates = (0L..6L).map { today.minusDays(it) }
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { datePickerVisible = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            containerColor = colorScheme.surface,
            dragHandle = null
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(background)
                    .padding(vertical = 12.dp)
            ) {
                dates.forEach { date ->
                    Text(
                        text = formatDateTitle(date),
                        color = if (date == recordDate) colorScheme.primary else colorScheme.onSurface,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                datePickerVisible = false
                                // Picking the date already shown only closes the sheet. A
                                // different date updates the title text and reloads.
                                if (date != recordDate) {
                                    recordDate = date
                                    binding.commonTitle.setRightText(formatDateTitle(date))
                                    refreshData()
                                }
                            }
                            .padding(horizontal = 20.dp, vertical = 14.dp)
                    )
                }
            }
        }
    }

    override fun initView() {
        childId = intent.getStringExtra("childId").orEmpty()
        if (childId.isEmpty()) {
            finish()
            return
        }
        // Only Android children qualify, so an id matching a non-Android device also ends the
        // activity.
        val currentChild = BindInfoStore.instance.currentUser().deviceUserList
            .firstOrNull { it.deviceUserId == childId && it.isAndroid }
        if (currentChild == null) {
            finish()
            return
        }
        source = if (intent.getBooleanExtra("moodRecords", false)) {
            DetectionRecordSource.MOOD_AI_ANALYSIS
        } else {
            DetectionRecordSource.KEYWORDS_LOGS
        }
        // The extra is a count of epoch days, and today's count is used when the extra is absent.
        val recordDay = intent.getLongExtra("recordDay", LocalDate.now().toEpochDay())
        recordDate = LocalDate.ofEpochDay(recordDay)
        binding.commonTitle.setTitle(
            getString(
                if (source == DetectionRecordSource.MOOD_AI_ANALYSIS) {
                    R.string.smart_ai_analysis
                } else {
                    R.string.notification_setting_detection_for
                }
            )
        )
        binding.commonTitle.setOnBackClickListener { finish() }
        binding.commonTitle.setRightText(formatDateTitle(recordDate))
        binding.commonTitle.setRightTextVisible(true)
        binding.commonTitle.setOnRightTextClickListener { datePickerVisible = true }
        TitleBarHelper.style(binding.commonTitle)
        // The rule-list icon appears only for keyword logs, although its click handler is attached
        // for both sources.
        binding.commonTitle.setRightIconVisible(source == DetectionRecordSource.KEYWORDS_LOGS)
        binding.commonTitle.setOnRightIconClickListener {
            startActivity(
                Intent(this, ContentDetectionRuleListActivity::class.java)
                    .putExtra("childId", childId)
            )
        }
        binding.commonTitle.findViewById<View>(R.id.navigate_layout).contentDescription = getString(R.string.noun_back)
        binding.refreshLayout.setOnRefreshListener { refreshData() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(this).apply {
                spacing = ContextRes.dimenPx(this@ContentDetectionActivity, R.dimen.margin_10)
                refresh()
            }
        )
        // For mood analysis recordAdapter stays null, so every later recordAdapter?. call does
        // nothing and records reach the screen only through summaryAdapter.
        if (source == DetectionRecordSource.MOOD_AI_ANALYSIS) {
            summaryAdapter = ContentDetectionSummaryAdapter()
            binding.recyclerView.setIndexBarVisibility(false)
            binding.recyclerView.adapter = summaryAdapter
        } else {
            recordAdapter = ContentDetectionRecordAdapter(source)
            binding.recyclerView.adapter = recordAdapter
        }
        // The sheet is composed only while datePickerVisible is true. The title's right text sets
        // it, and a dismissal or a pick clears it.
        binding.composeView.setContent {
            if (datePickerVisible) {
                DatePickerSheet()
            }
            if (hasEmptyRecords) {
                EmptyStateView(messageRes = R.string.dash_no_data_for_this_day)
            }
        }

        val eventHub = DeviceEventHub.instance
        // Both observers are bound to this activity's lifecycle, so their callbacks stop once it
        // is destroyed.
        eventHub.settingsChanged.observe(this) { refreshData() }
        eventHub.deviceChanged.observe(this) { refreshDeviceInfo() }
        summaryJob?.cancel()
        // Icons are loaded once per initView and applied only to the record adapter. The full
        // notifyDataSetChanged redraws rows that were bound before the icons arrived.
        summaryJob = lifecycleScope.launch {
            val icons = ContentDetectionRepository.loadAppIcons(childId)
            recordAdapter?.let { adapter ->
                adapter.iconUrls = icons
                adapter.notifyDataSetChanged()
            }
        }
        refreshData()
    }

    private fun formatDateTitle(date: LocalDate): String {
        // dayOfWeek runs from 1 for Monday to 7 for Sunday, so subtracting one gives an index from
        // 0 to 6. A Sunday reads the last array entry, followed by its month and day as "MM-dd".
        val weekDay = date.dayOfWeek.value - 1
        return "${getString(intArrayOf(R.string.word_monday, R.string.word_tuesday, R.string.word_wednesday, R.string.word_thursday, R.string.word_friday, R.string.word_saturday, R.string.word_sunday)[weekDay])} ${date.format(DateTimeFormatter.ofPattern("MM-dd", Locale.US))}"
    }

    private fun refreshData() {
        val requestId = ++refreshCounter
        // The date is captured now, so a date picked while this load is running cannot change
        // which day the load asks for.
        val date = recordDate
        refreshJob?.cancel()
        isRefreshing = true
        hasEmptyRecords = false
        recordsJob?.cancel()
        val summaryDate = recordDate
        // This job only fetches mood summaries. Cancelling the previous recordsJob first keeps an
        // older summary load from overwriting a newer one.
        recordsJob = lifecycleScope.launch {
            if (source == DetectionRecordSource.MOOD_AI_ANALYSIS) {
                summaryAdapter?.setNewData(ContentDetectionRepository.loadMoodSummaries(childId, summaryDate))
            }
        }
        binding.refreshLayout.isRefreshing = true
        // Only the newest request may update the list
        refreshJob = lifecycleScope.launch {
            val records = ContentDetectionRepository.loadRecords(childId, date, source)
            // Guards against a superseded load that finished before its cancellation took effect.
            // For example, request 3 returning after request 4 started sees counter 4 and discards
            // its records. The refresh indicator is then left for request 4 to clear.
            if (requestId != refreshCounter) return@launch
            detectionRecords = records
            recordAdapter?.setNewData(records)
            hasEmptyRecords = records.isEmpty()
            isRefreshing = false
            binding.refreshLayout.isRefreshing = false
            // Translation runs only after detectionRecords holds the newly accepted list.
            requestTranslation()
        }
    }

    private fun requestTranslation() {
        // Translation applies only to keyword logs, and it is skipped entirely when AppSettingMgr
        // reports a CN country.
        if (source != DetectionRecordSource.KEYWORDS_LOGS || AppSettingMgr.getInstance().isCNCountry || !isTranslationSupported) return
        val activeJob = translationJob
        // At most one translation job runs at a time. A request that arrives during it is
        // recorded in pendingTranslation and run once that job ends.
        if (activeJob?.isActive == true) {
            pendingTranslation = true
            return
        }
        // The first locale in the current configuration is the translation target.
        val locale = resources.configuration.locales.get(0)
        translationJob = lifecycleScope.launch {
            isTranslating = true
            ContentDetectionRepository.translateRecords(detectionRecords, locale)
            // The adapter is redrawn after translateRecords returns so the rows show its result.
            recordAdapter?.notifyDataSetChanged()
            isTranslating = false
            if (pendingTranslation) {
                pendingTranslation = false
                translationJob = null
                requestTranslation()
            }
        }
    }

    private fun refreshDeviceInfo() {
        val device = BindInfoStore.instance.currentUser().deviceUserList.firstOrNull { it.deviceUserId == childId }
        val state = GsonUtils.fromJson(DeviceStateModel::class.java, DeviceStateStore.get().getStateJson(childId))
        // A missing stored state counts as version 0.
        val version = state?.appVersionCode ?: 0L
        // A null device counts as neither HarmonyOS nor iOS. Only the remainder modulo 100,000,000
        // is compared, so 126,103,500 reduces to 26,103,500, which is not below 26,103,001 and
        // gives true. Version 0 gives false.
        val hasTranslationModel = device?.isHarmonyOSAPP != true &&
            device?.isIOS != true &&
            version % 100_000_000L >= 26_103_001L
        this.isTranslationSupported = hasTranslationModel
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setStatusBar(
            this,
            true,
            true,
            AppSettingMgr.getInstance().isNighModel,
            ContextRes.attrColor(this, R.attr.bgColor03)
        )
        // initView may already have called finish because of a missing child id, so both calls are
        // skipped in that case.
        if (!isFinishing && childId.isNotEmpty()) {
            refreshDeviceInfo()
            requestTranslation()
        }
    }

    companion object
}
