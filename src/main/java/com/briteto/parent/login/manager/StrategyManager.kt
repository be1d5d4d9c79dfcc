/*
 * Merges layered device strategy and setting tables per control mode, and answers time-based
 * control questions for a bound user while arming delayed re-checks on one background handler. The
 * build functions take a list of table layers. They use the first table of the first layer as the
 * base and fold each later layer's table of the same mode on top, for FREE and then CONTROL. The
 * query functions load the stored user config through AppDb and read one mode's settings and
 * strategy entries. When a window or suspension boundary lies ahead, several of them call
 * scheduleSwitch with a message code from 1 to 4. When that message fires, BackgroundHandler asks
 * UserDataMgr to handle the selected bind user again, so answers are refreshed at their next
 * boundary; code 5 instead polls device state every five minutes. All state lives in the companion
 * object and is shared by every caller.
 */
package com.briteto.parent.login.manager

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.briteto.parent.dashboard.viewmodel.AppTimeDataManager
import com.briteto.parent.login.model.BindUserModel
import com.briteto.parent.login.model.strategy.SettingItem
import com.briteto.parent.login.model.strategy.SettingStrategyTable
import com.briteto.parent.login.model.strategy.StrategyTable
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import kotlin.math.min
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Holds no instance members; every function and the shared handler live in the companion, so
 * callers use the class name alone.
 */
abstract class StrategyManager {

    companion object {

        /**
         * Runs on the HandlerThread looper supplied by getOrCreateHandler, and the message code
         * says which timer fired. Codes 1 to 4 are the boundaries armed by resolveModeRange,
         * isUsableTimeExpired, isSuspendActive and getKeepPackage, and all four lead to the same
         * re-evaluation. The looper!! makes a null looper fail when the handler is constructed.
         */
        class BackgroundHandler(looper: Looper?) : Handler(looper!!) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    // Each switch code starts an IO coroutine that runs UserDataMgr.handleState
                    // again for the selected bind user, tagged "timeSwitch". With no selected user
                    // nothing happens, and no new timer is armed here.
                    1, 2, 3, 4 -> {
                        MainScope().launch(Dispatchers.IO) {
                            LoginMgr.getInstance().getSelectBindUser()?.let {
                                UserDataMgr.getInstance().handleState(it, "timeSwitch")
                            }
                        }
                    }

                    // Code 5 reloads device state on the main dispatcher and then re-arms itself.
                    // Once started it repeats every 300,000 ms (5 × 60 × 1000) until
                    // cancelAllSwitches or scheduleSwitch(5, 0) removes the pending message.
                    5 -> {
                        //轮询获取设备状态
                        MainScope().launch(Dispatchers.Main) {
                            UserDataMgr.getInstance().deviceState.value =
                                UserDataMgr.getInstance().loadDeviceState()
                            scheduleSwitch(5, 5 * 60 * 1000L)
                        }
                    }

                }
            }
        }

        /**
         * The single handler shared by all callers; it stays null until getOrCreateHandler first
         * runs.
         */
        private var backgroundHandler: BackgroundHandler? = null

        /**
         * Creates the background thread and handler on first use and returns the same handler
         * afterwards. HandlerThread.getLooper waits until the started thread has prepared its
         * looper, so the handler is built on a live looper.
         */
        fun getOrCreateHandler(): BackgroundHandler? {
            if (backgroundHandler == null) {
                val handlerThread = HandlerThread("background")
                handlerThread.start()
                backgroundHandler = BackgroundHandler(handlerThread.looper)
            }
            return backgroundHandler
        }

        /**
         * Drops every pending message of codes 1 to 5, including the self-repeating device-state
         * poll. Each line goes through getOrCreateHandler, so calling this before any handler
         * exists still starts the background thread. Errors are swallowed.
         */
        fun cancelAllSwitches() {
            try {
                getOrCreateHandler()?.removeMessages(1)
                getOrCreateHandler()?.removeMessages(2)
                getOrCreateHandler()?.removeMessages(3)
                getOrCreateHandler()?.removeMessages(4)
                getOrCreateHandler()?.removeMessages(5)
            } catch (_: Throwable) {

            }
        }

        /**
         * Keeps at most one pending message per code: the old one is removed before the new one is
         * queued, so a later call replaces the earlier deadline even when the earlier one was
         * sooner. A delay of zero or less only cancels; for example, scheduleSwitch(2, 0) clears a
         * pending code 2 and queues nothing. Failures are caught and ignored.
         */
        fun scheduleSwitch(msgType: Int, delayTime: Long) {
            try {
                LogUtils.debug(
                    "StrategyManager",
                    "startSwitchConfig msgType = $msgType delayTime=${delayTime}"
                )
                getOrCreateHandler()?.removeMessages(msgType)
                if (delayTime > 0) {
                    getOrCreateHandler()?.sendEmptyMessageDelayed(
                        msgType,
                        delayTime
                    )
                }
            } catch (_: Throwable) {

            }


        }

        //获取所有的控制模式
        val modes = arrayOf("FREE", "CONTROL")

        /**
         * 创建设备策略
         */
        fun buildStrategyTables(tablePaths: MutableList<List<StrategyTable>>): List<StrategyTable> {
            // Returns one table per entry of modes, FREE then CONTROL. It returns an empty list
            // when there are no layers or the first layer is empty. Only the first table of the
            // first layer serves as the base, and the rest of that layer is ignored.
            val result = ArrayList<StrategyTable>()
            if (tablePaths.size > 0 && tablePaths[0].isNotEmpty()) {
                // The first layer is removed from the caller's list in place, and the remaining
                // layers become the overlays, applied in list order. A caller that reuses the list
                // afterwards sees it one layer shorter.
                val baseTable = tablePaths[0][0]
                //先移除基础配置
                tablePaths.removeAt(0)
                for (item in modes) {
                    // Each mode starts from a table parsed from baseTable's JSON, or from an empty
                    // StrategyTable when parsing yields null. Its mode is then set to the loop
                    // value, whatever mode the base table had. Example: one base table and two
                    // overlay layers yield [FREE merged, CONTROL merged].
                    val tempTable = GsonUtil.fromJson(
                        GsonUtil.toJson(baseTable),
                        StrategyTable::class.java
                    ) ?: StrategyTable()
                    tempTable.mode = item
                    result.add(
                        mergeStrategyForMode(
                            tablePaths,
                            tempTable,
                            item
                        )
                    )
                }
            }
            return result

        }

        /**
         * 创建设备设置
         */
        fun buildSettingTables(tablePaths: MutableList<List<SettingStrategyTable>>): List<SettingStrategyTable> {
            // Uses the same layering as buildStrategyTables, applied to setting tables: an empty
            // result when there is no base, the first layer removed from the caller's list, and
            // one result per mode in FREE, CONTROL order.
            val result = ArrayList<SettingStrategyTable>()
            if (tablePaths.size > 0 && tablePaths[0].isNotEmpty()) {
                val baseTable = tablePaths[0][0]
                tablePaths.removeAt(0)
                for (item in modes) {
                    // As in buildStrategyTables, the base is parsed again from JSON for each mode
                    // and falls back to an empty SettingStrategyTable on a null parse.
                    val tempTable = GsonUtil.fromJson(
                        GsonUtil.toJson(baseTable),
                        SettingStrategyTable::class.java
                    ) ?: SettingStrategyTable()
                    tempTable.mode = item
                    result.add(
                        mergeSettingsForMode(
                            tablePaths,
                            tempTable,
                            item
                        )
                    )
                }
            }
            return result
        }

        /**
         * Folds every layer into currentTable for one mode. From each layer only the first table
         * whose mode equals the given mode is used, and a layer without one is skipped. Layers
         * apply in order, so for any value a later layer overwrites, the later layer wins.
         * currentTable is changed in place and returned.
         */
        fun mergeStrategyForMode(
            allModes: List<List<StrategyTable>>,
            currentTable: StrategyTable,
            mode: String
        ): StrategyTable {
            var result = currentTable
            // Fields follow different rules. Switches, site rules, plugins, widgets, app times,
            // keeps and class times are merged item by item through IsMatch. modeRanges and
            // timeRanges are replaced wholesale, but only when the layer's list is non-empty.
            // Applications are merged by package name, and the two time-point strings are replaced
            // only when non-empty.
            allModes.forEach { modes ->
                modes.firstOrNull { it.mode == mode }?.let { curTable ->
                    mergeSwitches(
                        curTable.switchs,
                        result.switchs ?: ArrayList(),
                        StrategyTable.SwitchItem::class.java
                    )
                    replaceModeRanges(
                        curTable.modeRanges,
                        result.modeRanges ?: ArrayList()
                    )
                    replaceListContents(
                        curTable.timeRanges,
                        result.timeRanges ?: ArrayList()
                    )
                    mergeSiteRules(
                        curTable.siteRules,
                        result.siteRules ?: ArrayList(),
                        StrategyTable.SiteRuleItem::class.java
                    )
                    mergeApplications(
                        curTable.Applications,
                        result.Applications ?: ArrayList()
                    )
                    // A null or empty string in the layer leaves the current time-point value
                    // untouched.
                    applyModeTimePoints(curTable.ModeTimePoints, result)
                    applyUseTimePoints(curTable.UseTimePoints, result)
                    mergePlugins(
                        curTable.plugins,
                        result.plugins ?: ArrayList(),
                        StrategyTable.PluginsItem::class.java
                    )
                    mergeWidgets(
                        curTable.widgets,
                        result.widgets ?: ArrayList(),
                        StrategyTable.WidgetsItem::class.java
                    )
                    mergeAppTimes(
                        curTable.AppTimes,
                        result.AppTimes ?: ArrayList(),
                        StrategyTable.AppTimesItem::class.java
                    )
                    mergeAppKeeps(
                        curTable.keeps,
                        result.keeps ?: ArrayList(),
                        StrategyTable.AppKeepsBean::class.java
                    )
                    mergeClassTimes(
                        curTable.classTimes,
                        result.classTimes ?: ArrayList(),
                        StrategyTable.ClassTimesItem::class.java
                    )
                }
            }
            return result
        }

        /**
         * Applies each layer's first table of the given mode to currentTable's setting list
         * through mergeSettings, in layer order, and returns currentTable itself.
         */
        fun mergeSettingsForMode(
            allModes: List<List<SettingStrategyTable>>,
            currentTable: SettingStrategyTable,
            mode: String
        ): SettingStrategyTable {
            var result = currentTable
            allModes.forEach { modes ->
                modes.firstOrNull { it.mode == mode }?.let { curTable ->
                    mergeSettings(
                        curTable.setting,
                        result.setting ?: ArrayList(),
                        SettingItem::class.java
                    )
                }
            }
            return result
        }

        /**
         * For each incoming switch, the first existing item that IsMatch accepts takes over its
         * isEnabled flag, and its other fields stay as they were. With no match, an item parsed
         * from the incoming item's JSON as class c is appended, and a null parse is skipped. A
         * null data list changes nothing.
         */
        fun mergeSwitches(
            data: List<StrategyTable.SwitchItem>?,
            result: MutableList<StrategyTable.SwitchItem>,
            c: Class<*>
        ) {
            data?.forEach { temp ->
                result.firstOrNull { it.IsMatch(temp) }?.let { r ->
                    r.isEnabled = temp.isEnabled
                } ?: run {
                    // The cast requires c to produce a SwitchItem; a class that cannot be cast to
                    // it makes this line throw.
                    val item = GsonUtil.fromJson(
                        GsonUtil.toJson(temp),
                        c
                    ) as StrategyTable.SwitchItem?
                    item?.let {
                        result.add(item)
                    }
                }
            }
        }

        /**
         * Null data leaves target alone; otherwise it applies the same non-empty-only replacement
         * as replaceListContents.
         */
        fun replaceModeRanges(data: List<StrategyTable.ModeRangeItem>?, target: MutableList<StrategyTable.ModeRangeItem>) {
            data?.let { t ->
                replaceListContents(t, target)
            }
        }

        /**
         * Null or empty input keeps the current ModeTimePoints, and any other string overwrites
         * it.
         */
        fun applyModeTimePoints(value: String?, target: StrategyTable) {
            value?.let {
                if (TextUtils.isEmpty(it)) {
                    return
                }
                target.ModeTimePoints = it
            }
        }

        /**
         * Same rule for UseTimePoints: only a non-empty string replaces the current value.
         */
        fun applyUseTimePoints(value: String?, target: StrategyTable) {
            value?.let {
                if (TextUtils.isEmpty(it)) {
                    return
                }
                target.UseTimePoints = it
            }
        }

        /**
         * Replaces target's contents with values only when values is non-null and non-empty, so an
         * overlay cannot clear a list by sending an empty one. Example: target [a, b] with values
         * [] stays [a, b], and with values [c] it becomes [c]. The target list object stays the
         * same; only its items change.
         */
        fun <T> replaceListContents(values: List<T>?, target: MutableList<T>) {
            values?.let {
                if (it.isEmpty()) {
                    return
                }
                target.clear()
                target.addAll(it)
            }
        }

        /**
         * Works like mergeSwitches, but a matched setting takes both isEnabled and value from the
         * incoming item.
         */
        fun mergeSettings(
            data: List<SettingItem>?,
            result: MutableList<SettingItem>,
            c: Class<*>
        ) {
            data?.forEach { temp ->
                result.firstOrNull { it.IsMatch(temp) }?.let { r ->
                    r.isEnabled = temp.isEnabled
                    r.value = temp.value
                } ?: run {
                    val item = GsonUtil.fromJson(
                        GsonUtil.toJson(temp),
                        c
                    ) as SettingItem?
                    item?.let {
                        result.add(item)
                    }
                }
            }
        }

        /**
         * A matched site rule takes the incoming Urls and isEnabled; unmatched rules are appended
         * as items parsed from their JSON. mergeApplications also uses this to combine an
         * application's nested site rules.
         */
        fun mergeSiteRules(
            data: List<StrategyTable.SiteRuleItem>?,
            result: MutableList<StrategyTable.SiteRuleItem>,
            c: Class<*>
        ) {
            data?.let { appList ->
                appList.forEach { temp ->
                    result.firstOrNull { it.IsMatch(temp) }?.apply {
                        Urls = temp.Urls
                        isEnabled = temp.isEnabled
                    } ?: run {
                        val item = GsonUtil.fromJson(
                            GsonUtil.toJson(temp),
                            c
                        ) as StrategyTable.SiteRuleItem?
                        item?.let {
                            result.add(it)
                        }
                    }
                }
            }
        }

        /**
         * Only isEnabled is taken from a matched plugin; unmatched plugins are appended.
         */
        fun mergePlugins(
            data: List<StrategyTable.PluginsItem>?,
            result: MutableList<StrategyTable.PluginsItem>,
            c: Class<*>
        ) {
            data?.let { appList ->
                appList.forEach { temp ->
                    result.firstOrNull { it.IsMatch(temp) }?.apply {
                        isEnabled = temp.isEnabled
                    } ?: run {
                        val item = GsonUtil.fromJson(
                            GsonUtil.toJson(temp),
                            c
                        ) as StrategyTable.PluginsItem?
                        item?.let {
                            result.add(it)
                        }
                    }
                }
            }
        }

        /**
         * A matched widget takes isEnabled and ids from the incoming item.
         */
        fun mergeWidgets(
            data: List<StrategyTable.WidgetsItem>?,
            result: MutableList<StrategyTable.WidgetsItem>,
            c: Class<*>
        ) {
            data?.let { appList ->
                appList.forEach { temp ->
                    result.firstOrNull { it.IsMatch(temp) }?.apply {
                        isEnabled = temp.isEnabled
                        ids = temp.ids
                    } ?: run {
                        val item = GsonUtil.fromJson(
                            GsonUtil.toJson(temp),
                            c
                        ) as StrategyTable.WidgetsItem?
                        item?.let {
                            result.add(it)
                        }
                    }
                }
            }
        }

        /**
         * Matches applications by packageName instead of IsMatch. When the existing entry's
         * isCoverLock is exactly false, the entry is swapped for an item parsed from the incoming
         * JSON. Any other isCoverLock value keeps the existing entry unchanged and drops the
         * incoming one. Unmatched packages are appended, with an empty ApplicationItem used if
         * parsing returns null.
         */
        fun mergeApplications(
            data: List<StrategyTable.ApplicationItem>?,
            result: MutableList<StrategyTable.ApplicationItem>
        ) {
            data?.let { appList ->
                appList.forEach { temp ->
                    result.firstOrNull { it.packageName == temp.packageName }?.let {
                        // The replacement is written back at the index indexOf returns for the
                        // matched entry, so the list order is kept.
                        val pos = result.indexOf(it)
                        if (it.isCoverLock == false) {
                            result[pos] = GsonUtil.fromJson(
                                GsonUtil.toJson(temp),
                                StrategyTable.ApplicationItem::class.java
                            ) ?: StrategyTable.ApplicationItem()
                            // The replaced entry's site rules become the old entry's rules
                            // followed by the incoming ones merged through mergeSiteRules, so old
                            // rules survive unless an incoming rule matches and updates them.
                            // Example: old [r1, r2] and incoming [r2', r3] give [r1, r2 updated,
                            // r3] when r2' matches r2. Inside apply, it still refers to the old
                            // entry, because apply binds the new list as this.
                            result[pos].siteRules = ArrayList<StrategyTable.SiteRuleItem>().apply {
                                it.siteRules?.let { addAll(it) }
                                mergeSiteRules(temp.siteRules, this, StrategyTable.SiteRuleItem::class.java)
                            }
                        }
                    } ?: run {
                        val item = GsonUtil.fromJson(
                            GsonUtil.toJson(temp),
                            StrategyTable.ApplicationItem::class.java
                        ) ?: StrategyTable.ApplicationItem()
                        result.add(
                            item
                        )
                    }
                }
            }
        }

        /**
         * A matched app-time item takes isEnabled, CanUseSecond and UsableTimes from the incoming
         * item.
         */
        fun mergeAppTimes(
            data: List<StrategyTable.AppTimesItem>?,
            result: MutableList<StrategyTable.AppTimesItem>,
            c: Class<*>
        ) {
            data?.let { appList ->
                appList.forEach { temp ->
                    result.firstOrNull { it.IsMatch(temp) }?.apply {
                        isEnabled = temp.isEnabled
                        CanUseSecond = temp.CanUseSecond
                        UsableTimes = temp.UsableTimes
                    } ?: run {
                        val item = GsonUtil.fromJson(
                            GsonUtil.toJson(temp),
                            c
                        ) as StrategyTable.AppTimesItem?
                        item?.let {
                            result.add(item)
                        }
                    }
                }
            }
        }

        /**
         * A matched keep takes isEnabled and UsableTimes; other fields of the existing keep stay.
         */
        fun mergeAppKeeps(
            data: List<StrategyTable.AppKeepsBean>?,
            result: MutableList<StrategyTable.AppKeepsBean>,
            c: Class<*>
        ) {
            data?.let { appList ->
                appList.forEach { temp ->
                    result.firstOrNull { it.IsMatch(temp) }?.apply {
                        isEnabled = temp.isEnabled
                        UsableTimes = temp.UsableTimes
                    } ?: run {
                        val item = GsonUtil.fromJson(
                            GsonUtil.toJson(temp),
                            c
                        ) as StrategyTable.AppKeepsBean?
                        item?.let {
                            result.add(item)
                        }
                    }
                }
            }
        }

        /**
         * A matched class-time item takes every listed field, from isEnabled to tagId. Besides its
         * time limits, its package list and tag are replaced too.
         */
        fun mergeClassTimes(
            data: List<StrategyTable.ClassTimesItem>?,
            result: MutableList<StrategyTable.ClassTimesItem>,
            c: Class<*>
        ) {
            data?.let { appList ->
                appList.forEach { temp ->
                    result.firstOrNull { it.IsMatch(temp) }?.apply {
                        isEnabled = temp.isEnabled
                        CanUseSecond = temp.CanUseSecond
                        UsableTimes = temp.UsableTimes
                        PackageNames = temp.PackageNames
                        tagName = temp.tagName
                        tagId = temp.tagId
                    } ?: run {
                        val item = GsonUtil.fromJson(
                            GsonUtil.toJson(temp),
                            c
                        ) as StrategyTable.ClassTimesItem?
                        item?.let {
                            result.add(it)
                        }
                    }
                }
            }
        }

        // ====================== 业务逻辑 ======================


        fun resolveModeRange(item: StrategyTable.ModeRangeItem): String {
            // Returns the mode in force now and arms code 1 for the next change. An empty mode
            // counts as CONTROL, and the other mode is its opposite: mode FREE gives other
            // CONTROL, and mode "" gives CONTROL with other FREE.
            val currentMode = if (item.mode.isEmpty()) "CONTROL" else item.mode
            val otherMode = if (currentMode == "CONTROL") "FREE" else "CONTROL"
            var mode: String = currentMode

            // With a null or empty list of usable times, the other mode is returned and no timer
            // is armed.
            val times = item.UsableTimes
            if (!times.isNullOrEmpty()) {
                // currentDayChanged runs on every entry before any entry is checked. Only entries
                // whose isToday is true are looked at, in list order, and the first of them that
                // meets either branch decides.
                times.forEach { it.currentDayChanged() }

                for (t in times) {
                    if (t.isToday()) {
                        when {
                            // Inside a window the range's own mode holds. The timer fires 1000 ms
                            // after the delay canUseDuration returns, so the re-check lands past
                            // that boundary.
                            t.isInDurationNoEnd() -> {
                                scheduleSwitch(1, t.canUseDuration() + 1000)
                                return mode
                            }

                            // A window still ahead today means the other mode until it opens. For
                            // example, nextCanUseDuration 120000 arms code 1 in 121000 ms and
                            // returns otherMode.
                            t.nextCanUseDuration() > 0 -> {
                                scheduleSwitch(1, t.nextCanUseDuration() + 1000)
                                mode = otherMode
                                return mode
                            }
                        }
                    }
                }

                // No window is left today, so the re-check is set one second past the start of
                // tomorrow as DateUtils.getTomorrowStart reports it, and the other mode applies
                // until then.
                scheduleSwitch(1, DateUtils.getTomorrowStart() - System.currentTimeMillis() + 1000)
            }
            return otherMode
        }


        /**
         * Decides FREE or CONTROL for a bound user from the stored config. Each missing piece
         * falls back to the channel default: GENERAL gives FREE, and any other channel value gives
         * CONTROL.
         */
        fun getCurrentMode(bindUserModel: BindUserModel): String {
            val appUseHistory =
                AppDb.getUserConfigDao().loadUserConfig(bindUserModel.deviceUserId)
            val settings = appUseHistory?.settings
            if (appUseHistory == null || settings  == null) {
                return if (bindUserModel.channel == "GENERAL") "FREE" else "CONTROL"
            }
            //查看是否有控制设置
            val firstItem = settings.firstOrNull { it.mode == "FREE" }
            if (firstItem == null) {
                return if (bindUserModel.channel == "GENERAL") "FREE" else "CONTROL"
            }
            val forceControlItem = firstItem.setting?.firstOrNull { it.code == "ForceControl"}
            // An enabled ForceControl with value 1 forces CONTROL and value 2 forces FREE. Any
            // other value, or a disabled item, falls through to the schedule.
            if (forceControlItem != null && forceControlItem.isEnabled) {
                //这里存在强制管控
                //ForceControl：1表示强制管控，2表示强制自由
                if (forceControlItem.value.toIntOrNull() == 1) {
                    return "CONTROL"
                } else if (forceControlItem.value.toIntOrNull() == 2) {
                    return "FREE"
                }
            }
            // The schedule is also read only from the FREE strategy table, using its first mode
            // range. A disabled first range gives the channel default, and later ranges are not
            // consulted.
            val table = appUseHistory.strategies.firstOrNull {  it.mode == "FREE" }
            if (table == null) {
                return if (bindUserModel.channel == "GENERAL") "FREE" else "CONTROL"
            }
            val modeRanges = table.modeRanges
            if (modeRanges.isNullOrEmpty()) {
                return if (bindUserModel.channel == "GENERAL") "FREE" else "CONTROL"
            }
            val item = table.modeRanges?.firstOrNull()
            if (item == null || !item.isEnabled) return if (bindUserModel.channel == "GENERAL") "FREE" else "CONTROL"
            // resolveModeRange also arms the code 1 timer as a side effect.
            return resolveModeRange(item)
        }

        /**
         * Reports whether today's screen-time budget in the given mode is used up. A missing
         * config, settings entry or strategy table means no limit.
         */
        fun isTimeLimitReached(bindUserModel: BindUserModel, controlModel: String): Boolean {
            val appUseHistory =
                AppDb.getUserConfigDao().loadUserConfig(bindUserModel.deviceUserId)
            if (appUseHistory == null) {
                return false
            }
            val firstItem = appUseHistory.settings.firstOrNull { it.mode == controlModel }
            if (firstItem == null) {
                return false
            }
            val screenLockItem = firstItem.setting?.firstOrNull { it.code == "ScreenLock"}
            // An enabled ScreenLock with value 1 or 2 returns false here; other values continue to
            // the time check.
            if (screenLockItem != null && screenLockItem.isEnabled) {
                if (screenLockItem.value.toIntOrNull() == 1) {
                    return false
                } else if (screenLockItem.value.toIntOrNull() == 2) {
                    return false
                }

            }
            val table = appUseHistory.strategies.firstOrNull {  it.mode == controlModel }
            if (table == null) {
                return false
            }
            // Only the first enabled time range is used, and the check reads its usableDuration
            // list, not UsableTimes.
            val usableItem = table.timeRanges?.firstOrNull { it.isEnabled }
            if (usableItem == null || usableItem.usableDuration == null) return false

            // currentDayChanged runs on all entries first. The first today entry with a
            // CanUseSecond of zero or more decides, and today entries with a negative CanUseSecond
            // are passed over.
            usableItem.usableDuration?.forEach { it.currentDayChanged() }
            for (usable in usableItem.usableDuration!!) {
                if (usable.isToday()) {
                    if (usable.CanUseSecond == 0) {
                        //禁用今天
                        return true
                    }
                    if (usable.CanUseSecond > 0) {
                        //启用时间
                        val value =
                            AppTimeDataManager.getInstance().getScreenTimeline() //今天已用时长
                        // The limit is converted to milliseconds and compared with
                        // getScreenTimeline. For example, CanUseSecond 3600 gives 3,600,000; with
                        // 3,700,000 already used, remaining is -100,000, so the limit is reached.
                        // A remaining value of exactly 0 also counts as reached.
                        val total = usable.CanUseSecond * 1000.0 //该时间段内的限定时长
                        val remaining = total - value //剩余时长
                        return if (remaining <= 0) {
                            LogUtils.info("StrategyManager", "设备时长策略 可用时长 = ${usable.CanUseSecond},今天已用时长 = ${value},剩余可用 = ${remaining},今天可用时长已用完，禁用到今天结束")
                            true
                        } else {
                            //启用
                            LogUtils.info("StrategyManager", "设备时长策略 可用时长 = ${usable.CanUseSecond},今天已用时长 = ${value},剩余可用 = ${remaining}, 今天可用时长未用完，继续使用")
                            false
                        }
                    }
                }
            }

            // With no today entry carrying a budget there is no limit. Unlike the other time
            // checks, this one does not arm a timer.
            return false
        }

        /**
         * Returns true only when the mode's ScreenLock setting is enabled and its value parses as
         * the integer 1. Value 2, non-numeric text, or a disabled item gives false.
         */
        fun isScreenLockEnabled(bindUserModel: BindUserModel, controlModel: String): Boolean {
            val appUseHistory =
                AppDb.getUserConfigDao().loadUserConfig(bindUserModel.deviceUserId)
            if (appUseHistory == null) {
                return false
            }
            val firstItem = appUseHistory.settings?.firstOrNull { it.mode == controlModel }
            val screenLockItem = firstItem?.setting?.firstOrNull { it.code == "ScreenLock"}
            if (firstItem != null && screenLockItem != null && screenLockItem.isEnabled) {
                return screenLockItem.value.toIntOrNull() == 1

            }
            return false
        }

        /**
         * Reads ShowControlManagerInstall for the mode. toBooleanStrictOrNull accepts only the
         * exact strings true and false, so values such as "True" or "1" count as false.
         */
        fun isInstallPromptEnabled(bindUserModel: BindUserModel, controlModel: String): Boolean {
            val appUseHistory =
                AppDb.getUserConfigDao().loadUserConfig(bindUserModel.deviceUserId)
            if (appUseHistory == null) {
                return false
            }
            val firstItem = appUseHistory.settings?.firstOrNull { it.mode == controlModel }
            val screenLockItem = firstItem?.setting?.firstOrNull { it.code == "ShowControlManagerInstall"}
            if (firstItem != null && screenLockItem != null && screenLockItem.isEnabled) {
                return screenLockItem.value.toBooleanStrictOrNull() ?: false
            }
            return false
        }

        /**
         * SuspendEndTime is compared with System.currentTimeMillis as a millisecond timestamp.
         * While it lies ahead, control counts as suspended and code 3 is armed for one second
         * after it passes. Example: an end 60,000 ms away arms code 3 in 61,000 ms and returns
         * true.
         */
        fun isSuspendActive(bindUserModel: BindUserModel, controlModel: String): Boolean {
            val appUseHistory =
                AppDb.getUserConfigDao().loadUserConfig(bindUserModel.deviceUserId)
            if (appUseHistory == null) {
                return false
            }
            val firstItem = appUseHistory.settings?.firstOrNull { it.mode == controlModel }
            val screenLockItem = firstItem?.setting?.firstOrNull { it.code == "SuspendEndTime"}
            if (firstItem != null && screenLockItem != null && screenLockItem.isEnabled) {

                // A value that does not parse as a whole number is treated as no suspension.
                var value = screenLockItem.value.toLongOrNull()
                if (value != null) {
                    return if (System.currentTimeMillis() < value) {
                        //暂停中
                        scheduleSwitch(3, value - System.currentTimeMillis() + 1000)
                        true
                    } else {
                        //暂停结束
                        false
                    }
                }
            }
            return false
        }

        /**
         * SuspensionOfControl is a plain flag, read with the same strict parsing as
         * isInstallPromptEnabled; no timer is involved.
         */
        fun isControlSuspended(bindUserModel: BindUserModel, controlModel: String): Boolean {
            val appUseHistory =
                AppDb.getUserConfigDao().loadUserConfig(bindUserModel.deviceUserId)
            if (appUseHistory == null) {
                return false
            }
            val firstItem = appUseHistory.settings?.firstOrNull { it.mode == controlModel }
            val screenLockItem = firstItem?.setting?.firstOrNull { it.code == "SuspensionOfControl"}
            if (firstItem != null && screenLockItem != null && screenLockItem.isEnabled) {

                return screenLockItem.value.toBooleanStrictOrNull() ?: false
            }
            return false
        }

        /**
         * Decides whether the device is outside its allowed usage windows today and arms code 2
         * for the next change. It follows the pattern of resolveModeRange but reads the
         * UsableTimes of the first enabled time range. ScreenLock 1 or 2 returns false early, as
         * in isTimeLimitReached.
         */
        fun isUsableTimeExpired(bindUserModel: BindUserModel, controlModel: String): Boolean {
            val appUseHistory =
                AppDb.getUserConfigDao().loadUserConfig(bindUserModel.deviceUserId)
            if (appUseHistory == null) {
                return false
            }
            val firstItem = appUseHistory.settings.firstOrNull { it.mode == controlModel }
            if (firstItem == null) {
                return false
            }
            val screenLockItem = firstItem.setting?.firstOrNull { it.code == "ScreenLock"}
            if (screenLockItem != null && screenLockItem.isEnabled) {
                if (screenLockItem.value.toIntOrNull() == 1) {
                    return false
                } else if (screenLockItem.value.toIntOrNull() == 2) {
                    return false
                }

            }
            val table = appUseHistory.strategies.firstOrNull {  it.mode == controlModel }
            if (table == null) {
                return false
            }
            val usableItem = table.timeRanges?.firstOrNull { it.isEnabled }
            // A missing config, settings entry, table or list means not expired. An empty but
            // non-null UsableTimes list reaches the end and returns true.
            if (usableItem == null || usableItem.UsableTimes == null) return false

            usableItem.UsableTimes?.forEach { it.currentDayChanged() }

            for (usable in usableItem.UsableTimes!!) {
                if (usable.isToday()) {
                    when {
                        // Inside a window usage is not expired, and code 2 fires 1000 ms after the
                        // delay canUseDuration returns.
                        usable.isInDurationNoEnd() -> {
                            scheduleSwitch(2, usable.canUseDuration() + 1000)
                            //启用
                            return false
                        }

                        // Before a later window today usage is expired until that window opens;
                        // for example, nextCanUseDuration 600000 arms code 2 in 601000 ms.
                        usable.nextCanUseDuration() > 0 -> {
                            scheduleSwitch(2, usable.nextCanUseDuration() + 1000)
                            return true
                        }
                    }
                }
            }

            // No window remains today, so usage stays blocked and code 2 is armed for one second
            // past tomorrow's start.
            scheduleSwitch(2, DateUtils.getTomorrowStart() - System.currentTimeMillis() + 1000)//禁用到明天

            return true
        }

        /**
         * Returns the package of a keep rule whose window is open now, or an empty string. Only
         * enabled keeps with a non-empty UsableTimes list are considered, in list order. The first
         * open window found wins and arms code 4 for when it closes.
         */
        fun getKeepPackage(bindUserModel: BindUserModel, controlModel: String): String {
           val appUseHistory =
               AppDb.getUserConfigDao().loadUserConfig(bindUserModel.deviceUserId)
            if (appUseHistory == null) {
                return ""
            }
            val table = appUseHistory.strategies?.firstOrNull {  it.mode == controlModel }
            if (table == null) {
                return ""
            }
            var deleteKeeps = table.keeps
                ?.filter { it.isEnabled && !it.UsableTimes.isNullOrEmpty() }
            if (deleteKeeps.isNullOrEmpty()) {
                return ""
            }
            // lengthTime tracks the shortest wait to any window that opens later today across all
            // keeps, with -1 meaning none has been found yet.
            var lengthTime = -1L
            for (keep in deleteKeeps) {
                val usableItem = keep.UsableTimes
                if (usableItem == null) continue
                for (usable in usableItem!!) {
                    usable.currentDayChanged()
                    if (usable.isToday()) {
                        if (usable.isInDurationNoEnd()) {
                            scheduleSwitch(4, usable.canUseDuration() + 1000)
                            return (keep.packageName)
                        }
                        // Example: keep A opens in 600,000 ms and keep B in 300,000 ms, so
                        // lengthTime ends at 300,000 and code 4 is armed in 301,000 ms.
                        if (usable.nextCanUseDuration() > 0) {
                            if (lengthTime.toInt() < 0) {
                                lengthTime = usable.nextCanUseDuration()
                            } else {
                                lengthTime = min(lengthTime, usable!!.nextCanUseDuration())
                            }
                        }
                    }
                }
            }
            // When no window is open and none opens later today, nothing is armed;
            // resolveModeRange and isUsableTimeExpired instead wait for tomorrow.
            if (lengthTime.toInt() > 0) {
                scheduleSwitch(4, lengthTime + 1000)
            }

            return ""
        }

    }

}
