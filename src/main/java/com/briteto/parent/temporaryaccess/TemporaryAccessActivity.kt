/*
 * Lets the user open or close a timed access window for the key passed in the intent, using an
 * AccessManager built from that key. initView checks the key and the stored record. loadExpiry
 * then copies the record's expiry into the Compose state expiryTime. RootLayout reads that state
 * to decide whether to show the status card and whether the bottom button opens or closes access.
 * Opening goes through DurationSheet, whose two NumberPickers give hours and minutes for grant;
 * closing calls clear. Both paths, onResume and every AppEventBus change re-read the record
 * through loadExpiry, which is the only writer of expiryTime.
 */
package com.briteto.parent.temporaryaccess

import access.AccessColors
import access.AccessManager
import access.ExpiryDay

import android.os.Build

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityTemporaryAccessBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.ToastUtil

import viewbinding.ViewBindingDelegate

import event.AppEventBus

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.launch

import statusbar.StatusBarUtil

import theme.ThemeUtils as ThemeUtil

/**
 * 临时访问权限
 */
class TemporaryAccessActivity : BaseActivity(R.layout.activity_temporary_access) {

    /**
     * Pure helpers with no activity state, so they can be called with fixed times and zones.
     */
    companion object {
        /**
         * Compares calendar year and day-of-year in the given zone, not the elapsed time. For
         * example, expiry at 23:30 with now at 22:00 on the same date gives TODAY, while expiry at
         * 01:15 the next date gives TOMORROW even though it is under four hours away. Any pair not
         * on the same calendar day maps to TOMORROW.
         */
        fun expiryDay(expireTime: Long, now: Long, timeZone: TimeZone = TimeZone.getDefault()): ExpiryDay {
            val expire = Calendar.getInstance(timeZone).apply { timeInMillis = expireTime }
            val today = Calendar.getInstance(timeZone).apply { timeInMillis = now }
            val sameDay = expire.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                expire.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            return if (sameDay) ExpiryDay.TODAY else ExpiryDay.TOMORROW
        }

        /**
         * Formats in 24-hour form in the device's default zone, such as 14:05. This matches
         * StatusCard, which calls expiryDay with its default zone.
         */
        fun formatTime(time: Long): String =
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
    }

    private val binding by ViewBindingDelegate(ActivityTemporaryAccessBinding::class.java, this)
    /**
     * orEmpty turns a missing extra into an empty string, so initView's blank check covers both
     * the absent and the empty case.
     */
    private val key by lazy { intent.getStringExtra("key").orEmpty() }

    /**
     * Assigned only after the key check in initView passes. Any code that can run after an early
     * finish must check isInitialized first.
     */
    private lateinit var manager: AccessManager

    /**
     * Holds 0 whenever there is no future expiry; otherwise it holds the record's expire time in
     * epoch milliseconds. It is Compose state, so writes from loadExpiry recompose RootLayout.
     */
    private val expiryTime = mutableLongStateOf(0L)
    private val showNotice = mutableStateOf(false)
    /**
     * Read through isProcessing to disable the bottom button and to skip the reload in onResume.
     */
    private val processing = mutableStateOf(false)

    /**
     * Order matters here: the manager must exist before loadExpiry. The compose content and the
     * event observer are only set up once a record has loaded, so a missing key or record leaves
     * the screen with just a toast.
     */
    override fun initView() {
        if (key.isBlank()) {
            ToastUtil.show(getString(R.string.key_invalid))
            finish()
            return
        }

        manager = AccessManager(key)
        // Here a false return means loadRecord gave null. Later callers ignore the return value.
        if (!loadExpiry()) {
            ToastUtil.show(getString(R.string.tip_no_cae_permission))
            finish()
            return
        }

        binding.titleBar.setTitle(getString(R.string.cae_tip_1))
        binding.titleBar.setOnBackClickListener { finish() }
        binding.composeView.setContent { RootLayout() }

        // Bound to this activity's lifecycle, so any change event re-reads the record while the
        // screen is active.
        AppEventBus.instance.changes.observe(this) { loadExpiry() }
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setup(
            this,
            true,
            false,
            AppSettingMgr.getInstance().isNighModel(),
            ThemeUtil.getColor(this, R.attr.page_background)
        )
        // Color int 0 is fully transparent, so the Compose content drawn under the navigation bar
        // shows through it.
        window.navigationBarColor = 0
        // isNavigationBarContrastEnforced only exists from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        // initView can finish before assigning manager, so this guard stops onResume from touching
        // an uninitialized lateinit. It also skips the reload while processing is set.
        if (::manager.isInitialized && !isProcessing()) {
            loadExpiry()
        }
    }

    @Composable
    private fun RootLayout() {
        // Several fields take theme attributes that differ from their names. accent holds the
        // divider color and is used for all dividers and picker lines. lightText and shadow are
        // the button background and text colors. accentSoft carries the highlighted text color.
        val colors = AccessColors(
            background = Color(ThemeUtil.getColor(this, R.attr.page_background)),
            header = Color(ThemeUtil.getColor(this, R.attr.card_background)),
            row = Color(ThemeUtil.getColor(this, R.attr.text_primary)),
            text = Color(ThemeUtil.getColor(this, R.attr.text_secondary)),
            accent = Color(ThemeUtil.getColor(this, R.attr.divider_color)),
            accentSoft = Color(ThemeUtil.getColor(this, R.attr.accent_color)),
            lightText = Color(ThemeUtil.getColor(this, R.attr.button_background)),
            shadow = Color(ThemeUtil.getColor(this, R.attr.button_text)),
        )

        // The clock is sampled only at first composition and again each time the expiry changes.
        // active is therefore judged against a fresh time after each load, but it does not tick
        // while the screen stays open.
        val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
        val active = getExpiryTime() > now.longValue
        // Keyed on the expiry value, so a grant or clear that changes expiryTime restarts this
        // effect and refreshes now.
        LaunchedEffect(getExpiryTime()) {
            now.longValue = System.currentTimeMillis()
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.background)
        ) {
            // weight(1f) lets the list take all space left above BottomBar, keeping the button
            // pinned at the bottom.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(bottom = 12.dp)
            ) {
                item { Header(colors) }
                // The status card appears only while the expiry is still in the future. After
                // clear, loadExpiry stores 0, so the card drops out.
                if (active) {
                    item { StatusCard(colors, getExpiryTime(), now.longValue) }
                }
            }
            BottomBar(colors, active)
        }

        // Shown by setting showNotice in BottomBar and removed on dismiss or confirm. Leaving
        // composition also discards the sheet's picker values.
        if (showNotice.value) {
            DurationSheet(colors)
        }
    }

    @Composable
    private fun BottomBar(colors: AccessColors, active: Boolean) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.background)
                .windowInsetsPadding(WindowInsets.navigationBars)
        ) {
            HorizontalDivider(thickness = 1.dp, color = colors.accent)
            // The same button serves both actions. When active, it clears and reloads, so
            // expiryTime usually becomes 0 and the label flips to open. When inactive, it only
            // shows the duration sheet; nothing is granted until the sheet's OK button is pressed.
            Button(
                onClick = {
                    if (active) {
                        manager.clear()
                        loadExpiry()
                    } else {
                        showNotice.value = true
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .height(46.dp),
                enabled = !isProcessing(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.lightText,
                    contentColor = colors.shadow,
                    disabledContainerColor = colors.lightText.copy(alpha = 0.55f),
                    disabledContentColor = colors.shadow.copy(alpha = 0.8f)
                )
            ) {
                Text(
                    text = getString(
                        if (active) R.string.tip_close_temporary_access else R.string.tip_open_temporary_access
                    )
                )
            }
        }
    }

    @Composable
    private fun StatusCard(colors: AccessColors, expiryTime: Long, now: Long) {
        val shape = RoundedCornerShape(8.dp)
        // The card is composed only when active, so expiryTime is after now here. Its day label
        // comes from the calendar-day comparison in expiryDay.
        val dayText = when (expiryDay(expiryTime, now)) {
            ExpiryDay.TODAY -> getString(R.string.tip_expire_today)
            ExpiryDay.TOMORROW -> getString(R.string.tip_expire_tomorrow)
        }

        // offset shifts drawing without changing the laid-out size. The card is pulled up into the
        // space left below the Header card, which is itself shifted up by 24dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                .offset(y = (-16).dp)
                .clip(shape)
                .background(colors.header)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = getString(R.string.tip_temporary_access_status),
                    modifier = Modifier.weight(1f),
                    color = colors.row,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = getString(R.string.cae_tip_1),
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(colors.accentSoft.copy(alpha = 0.1f))
                        .padding(horizontal = 9.dp, vertical = 6.dp),
                    color = colors.accentSoft,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            HorizontalDivider(Modifier.padding(horizontal = 16.dp), 0.5.dp, colors.accent)
            Text(
                text = getString(R.string.tip_temporary_access_until),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                color = colors.text,
                fontSize = 17.sp,
                textAlign = TextAlign.Center
            )
            // Combines the day label with the HH:mm time, for example a tomorrow label followed by
            // 01:15.
            Text(
                text = "$dayText ${formatTime(expiryTime)}",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                color = colors.accentSoft,
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                text = getString(R.string.tip_temporary_access_expire_hint),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 18.dp),
                color = colors.text,
                fontSize = 17.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Sheet gestures are disabled and there is no drag handle, so it closes only through
     * onDismissRequest or the OK button.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun DurationSheet(colors: AccessColors) {
        // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping
        // halfway.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Both values start at 0 every time the sheet opens, because they are remembered inside a
        // composable that leaves composition on close.
        val hours = remember { mutableIntStateOf(0) }
        val minutes = remember { mutableIntStateOf(0) }
        val cornerRadius = 24.dp

        ModalBottomSheet(
            onDismissRequest = { showNotice.value = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius),
            containerColor = colors.header,
            dragHandle = null
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                NumberPicker(0..23, hours.intValue, colors, Modifier.weight(1f)) { hours.intValue = it }
                UnitLabel(getString(R.string.unit_hour), colors)
                NumberPicker(0..59, minutes.intValue, colors, Modifier.weight(1f)) { minutes.intValue = it }
                UnitLabel(getString(R.string.unit_minute), colors)
            }
            // The duration is converted to milliseconds as (hours × 60 + minutes) × 60000; for
            // example, 1 h 30 min gives 90 × 60000 = 5400000. The Long literals keep the
            // multiplication out of Int range. loadExpiry runs right after grant so the screen
            // picks up the new record before the sheet is hidden.
            Button(
                onClick = {
                    manager.grant((hours.intValue * 60L + minutes.intValue) * 60_000L)
                    loadExpiry()
                    showNotice.value = false
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .height(46.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.lightText,
                    contentColor = colors.shadow
                )
            ) {
                Text(text = getString(R.string.ok))
            }
        }
    }

    @Composable
    private fun Header(colors: AccessColors) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Checks only the language of the first configured locale, so every Chinese region
            // variant gets the zh header image.
            val isChinese = resources.configuration.locales[0].language == Locale.CHINESE.language
            // aspectRatio ties the image height to the full width, and Crop fills that box without
            // letterboxing.
            Image(
                painter = painterResource(
                    if (isChinese) R.drawable.bg_temporary_access_header_zh else R.drawable.bg_temporary_access_header_en
                ),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.4604462f),
                contentScale = ContentScale.Crop
            )
            // Card overlaps the bottom of the header image
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .offset(y = (-24).dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colors.header)
                    .padding(horizontal = 16.dp, vertical = 18.dp)
            ) {
                Text(
                    text = getString(R.string.cae_tip_1),
                    color = colors.row,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = getString(R.string.tip_temporary_access_description),
                    modifier = Modifier.padding(top = 8.dp),
                    color = colors.text,
                    fontSize = 14.sp,
                    lineHeight = 23.sp
                )
            }
        }
    }

    /**
     * The fixed 52dp width keeps the two pickers equally wide regardless of unit text length.
     */
    @Composable
    private fun UnitLabel(text: String, colors: AccessColors) {
        Text(
            text = text,
            modifier = Modifier.width(52.dp),
            color = colors.row,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }

    /**
     * A scrolling wheel in which the item at firstVisibleItemIndex counts as selected. Vertical
     * padding of (190 − 42) / 2 = 74dp puts that item exactly in the band between the two drawn
     * lines when the list rests at offset 0.
     */
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    private fun NumberPicker(
        range: IntRange,
        value: Int,
        colors: AccessColors,
        modifier: Modifier,
        onValueChange: (Int) -> Unit
    ) {
        // The list is rebuilt only when the range changes, so indices map to values as range.first
        // + index.
        val items = remember(range) { range.toList() }
        val itemHeight = 42.dp
        val pickerHeight = 190.dp
        // The lines are drawn in pixels in drawBehind, so the item height is converted once with
        // the current density.
        val itemHeightPx = with(LocalDensity.current) { itemHeight.roundToPx() }
        // The initial scroll index is the value's position in the range: value 30 in 0..59 starts
        // at index 30. Out-of-range values are clamped first. The state only uses this at first
        // composition.
        val listState = rememberLazyListState(value.coerceIn(range) - range.first)
        val flingBehavior = rememberSnapFlingBehavior(listState)
        val scope = rememberCoroutineScope()
        // derivedStateOf keeps readers from recomposing on every scroll pixel; they change only
        // when the first visible index changes.
        val centerIndex = remember { derivedStateOf { listState.firstVisibleItemIndex } }

        // Fires on each index change, including the ones passed during a fling, so the caller's
        // value follows the wheel while it moves as well as when it stops.
        LaunchedEffect(centerIndex.value) {
            val selected = items.getOrNull(centerIndex.value)
            // getOrNull guards against an index beyond the list. The equality check avoids
            // reporting a value the caller already holds.
            if (selected != null && selected != value) {
                onValueChange(selected)
            }
        }

        Box(
            modifier = modifier
                .height(pickerHeight)
                .drawBehind {
                    // Lines above and below the selected row
                    val top = (size.height - itemHeightPx) / 2
                    // top is (190dp − 42dp) / 2 in pixels, the same 74dp used for content padding,
                    // so the lines frame the selected row.
                    drawLine(colors.accent, Offset(0f, top), Offset(size.width, top))
                    drawLine(colors.accent, Offset(0f, top + itemHeightPx), Offset(size.width, top + itemHeightPx))
                }
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(pickerHeight),
                state = listState,
                // Lets the first and last item scroll into the centre
                contentPadding = PaddingValues(vertical = (pickerHeight - itemHeight) / 2),
                horizontalAlignment = Alignment.CenterHorizontally,
                flingBehavior = flingBehavior
            ) {
                // The highlight uses the same index that is reported through onValueChange.
                // Tapping a row animates it to first visible, which puts it in the centre band and
                // so selects it.
                itemsIndexed(items) { index, item ->
                    val selected = index == centerIndex.value
                    PickerItem(
                        text = item.toString(),
                        selected = selected,
                        fontSize = if (selected) 20.sp else 16.sp,
                        color = if (selected) colors.accentSoft else colors.text,
                        height = itemHeight,
                        onClick = { scope.launch { listState.animateScrollToItem(index) } }
                    )
                }
            }
        }
    }

    /**
     * The clickable area is the full row at the given height, not just the text.
     */
    @Composable
    private fun PickerItem(
        text: String,
        selected: Boolean,
        fontSize: TextUnit,
        color: Color,
        height: Dp,
        onClick: () -> Unit
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = color,
                fontSize = fontSize,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Reads the state's value, so any composable calling this during composition recomposes when
     * loadExpiry changes it.
     */
    private fun getExpiryTime(): Long {
        return expiryTime.longValue
    }

    private fun isProcessing(): Boolean {
        return processing.value
    }

    /**
     * Returns false only when the manager has no record; in that case expiryTime is left
     * unchanged.
     */
    private fun loadExpiry(): Boolean {
        val record = manager.loadRecord() ?: return false

        // An expiry at or before the current time is stored as 0, so RootLayout treats it as
        // inactive.
        expiryTime.longValue = if (record.expireTime > System.currentTimeMillis()) record.expireTime else 0L
        return true
    }
}
