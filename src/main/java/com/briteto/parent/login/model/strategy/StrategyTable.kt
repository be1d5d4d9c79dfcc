/*
 * Holds a device usage strategy as Gson reads it from JSON. The top-level object carries a level
 * and mode, switches, per-app settings, site rules, plugins, widgets, app keeps and time limits,
 * each as a list of small nested item types. Properties with @SerializedName read the capitalised
 * JSON key, while those without it, such as Level, Applications and AppTimes, read a key spelled
 * exactly as the property. Most item types offer IsMatch, which compares an identity key so
 * callers can find the entry for the same package, code or tag in another list. Time entries
 * (UsableTimes, usableDuration) need currentDayChanged before their day checks give current
 * answers.
 */
package com.briteto.parent.login.model.strategy

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.drabelia.mkbase.utils.DateUtils
import java.util.Calendar

@Keep
class StrategyTable {
    var Level: Int = 0
    @SerializedName("Mode") var mode: String = ""

    /**
     * Lists start empty but are nullable because an explicit JSON null replaces the default, so
     * readers must null-check them.
     */
    @SerializedName("Switchs") var switchs: MutableList<SwitchItem>? = mutableListOf()
    @SerializedName("TimeRanges") var timeRanges: MutableList<TimeRangeItem>? = mutableListOf()
    @SerializedName("ModeRanges") var modeRanges: MutableList<ModeRangeItem>? = mutableListOf()
    @SerializedName("SiteRules") var siteRules: MutableList<SiteRuleItem>? = mutableListOf()
    @JvmField
    var Applications: MutableList<ApplicationItem>? = mutableListOf()
    @JvmField
    var ModeTimePoints: String = ""
    @JvmField
    var UseTimePoints: String = ""
    @SerializedName("Plugins") var plugins: MutableList<PluginsItem>? = mutableListOf()
    @SerializedName("Widgets") var widgets: MutableList<WidgetsItem>? = mutableListOf()

    @JvmField
    var AppTimes: MutableList<AppTimesItem>? = mutableListOf()
    @SerializedName("ClassTimes") var classTimes: MutableList<ClassTimesItem>? = mutableListOf()
    @SerializedName("Keeps") var keeps: MutableList<AppKeepsBean>? = mutableListOf()

    class ApplicationItem {
        @SerializedName("Id") var id: String = ""
        @JvmField
        @SerializedName("PackageName") var packageName: String = ""
        var IsAllowUse: Boolean = false
        var IsFrontShow: Boolean = false
        var IsAllowDeleteData: Boolean = false
        var IsAllowUninstall: Boolean = false
        var IsAutoInstall: Boolean = false
        var IsAutoAuthorized: Boolean = false
        var IsAutoUpdate: Boolean = false
        var IsSelfUpgrade: Boolean = false
        var IsNetworkLimit: Boolean = false
        @SerializedName("IsCoverLock") var isCoverLock: Boolean = false
        @JvmField
        var CanUseDuration: Int = 0
        var IsIconShow: Boolean = false
        var IsAllow: Boolean = false
        @SerializedName("SiteRules") var siteRules: MutableList<SiteRuleItem>? = mutableListOf() // 网站规则
        var TemplateList: ArrayList<UrlTemplateTable>? = arrayListOf() // 网站模板
        // Has no serialized name, so Gson looks for a JSON key "appPoolTable" and otherwise keeps
        // this fresh ApplicationTable.
        var appPoolTable: ApplicationTable = ApplicationTable()
    }

    class AppEnabledItem {
        @SerializedName("IsEnabled") var isEnabled: Boolean = false
        @SerializedName("PackageName") var packageName: String = ""

        /**
         * Two entries match when they name the same package, and the enabled flag plays no part.
         */
        fun IsMatch(target: AppEnabledItem): Boolean {
            return packageName == target.packageName
        }
    }

    class AppTimeRangeItem {
        @SerializedName("IsEnabled") var isEnabled: Boolean = false
        @SerializedName("WeekDay") var weekDay: Int = 0
        @SerializedName("PackageName") var packageName: String = ""
        @SerializedName("Start") var start: String = ""
        var End: String = ""

        /**
         * Matches only when start, end, weekday and package all agree, so one package can hold
         * several ranges. isEnabled is not compared.
         */
        fun IsMatch(target: AppTimeRangeItem): Boolean {
            return start == target.start && End == target.End
                    && weekDay == target.weekDay && packageName == target.packageName
        }
    }

    class SiteRuleItem {
        @SerializedName("Name") var name: String = ""
        @SerializedName("IsEnabled") var isEnabled: Boolean = false
        @JvmField
        var Urls: MutableList<String>? = mutableListOf()

        /**
         * Site rules are identified by name alone, so two rules with the same name but different
         * URL lists count as one.
         */
        fun IsMatch(target: SiteRuleItem): Boolean {
            return name == target.name
        }
    }

    class ModeRangeItem {
        @SerializedName("Mode") var mode: String = ""
        @SerializedName("IsEnabled") var isEnabled: Boolean = false
        var UsableTimes: MutableList<UsableTimes>? = mutableListOf()

        fun IsMatch(item: ModeRangeItem?): Boolean {
            return false
        }
    }

    class SwitchItem {
        @JvmField
        @SerializedName("Code") var code: String = ""
        @JvmField
        @SerializedName("Name") var name: String = ""
        @SerializedName("IsEnabled") var isEnabled: Boolean = false

        /**
         * Switches are keyed by code, so name and enabled state may differ between matched
         * entries.
         */
        fun IsMatch(target: SwitchItem): Boolean {
            return this.code == target.code
        }
    }

    class AppKeepsBean {
        @JvmField
        @SerializedName("PackageName") var packageName: String = ""
        @SerializedName("IsEnabled") var isEnabled: Boolean = false
        @JvmField
        var UsableTimes: MutableList<KeepItem>? = mutableListOf()

        fun IsMatch(target: AppKeepsBean): Boolean {
            return this.packageName == target.packageName
        }
    }

    class PluginsItem(code: String) {
        @JvmField
        @SerializedName("Code") var code: String = ""
        @JvmField
        @SerializedName("Name") var name: String = ""
        @SerializedName("IsEnabled") var isEnabled: Boolean = false
        @JvmField
        var Package: String = ""

        /**
         * Code and package must both agree, so the same code may appear once for each package.
         */
        fun IsMatch(target: PluginsItem): Boolean {
            return this.code == target.code && this.Package == target.Package
        }
    }

    class TimeRangeItem {
        @SerializedName("IsEnabled") var isEnabled: Boolean = false
        /**
         * Unlike the other lists, these start as null, so a time range read from JSON without
         * these keys leaves them null.
         */
        var UsableTimes: MutableList<UsableTimes>? = null
        @SerializedName("UsableDuration") var usableDuration: MutableList<usableDuration>? = null

        fun IsMatch(item: TimeRangeItem?): Boolean {
            return false
        }
    }

    class WidgetsItem {
        @SerializedName("IsEnabled") var isEnabled: Boolean = false //是否启用
        @JvmField
        @SerializedName("Code") var code: String = ""
        @JvmField
        @SerializedName("Name") var name: String = ""
        var Package: String = ""
        @JvmField
        var ids: String = ""
        fun IsMatch(target: WidgetsItem): Boolean {
            return this.code == target.code && this.Package == target.Package
        }
    }

    class ClassTimesItem {
        @SerializedName("IsEnabled") var isEnabled: Boolean = false
        @JvmField
        var PackageNames: List<String> = mutableListOf()
        @SerializedName("TagName") var tagName: String = ""
        @SerializedName("TagId") var tagId: String = ""
        /**
         * Stays -1 when the JSON omits it, so a missing limit can be told apart from an explicit
         * 0.
         */
        @JvmField
        var CanUseSecond: Int = -1
        @JvmField
        var UsableTimes: MutableList<UsableTimes>? = mutableListOf()
        fun IsMatch(target: ClassTimesItem): Boolean {
            // Class-time groups are keyed by tag id, not by tag name or package list.
            return this.tagId == target.tagId
        }
    }

    class AppTimesItem {
        @JvmField
        @SerializedName("PackageName") var packageName: String = ""
        @SerializedName("IsEnabled") var isEnabled: Boolean = false
        @JvmField
        var CanUseSecond: Int = -1
        @JvmField
        var UsableTimes: MutableList<UsableTimes>? = mutableListOf()
        fun IsMatch(target: AppTimesItem): Boolean {
            return this.packageName == target.packageName
        }
    }

    /**
     * A per-weekday allowance of CanUseSecond seconds. todayInWeek is filled at runtime by
     * currentDayChanged, and isToday compares it with weekDay.
     */
    class usableDuration {
        var CanUseSecond = -1
        var todayInWeek = 0
        @SerializedName("WeekDay") var weekDay = 0

        // Records today's day of week (Calendar.DAY_OF_WEEK) from the current time
        fun currentDayChanged() {
            try {
                // Uses today at 23:59:59 only to read DAY_OF_WEEK (1 for Sunday through 7 for
                // Saturday), so the time part has no effect here.
                todayInWeek = getCalendarByTime(24, 0)[Calendar.DAY_OF_WEEK]
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 根据小时数和分钟数获取当前天数的日期
         */
        fun getCalendarByTime(hours: Int, minutes: Int): Calendar {
            val calendar = Calendar.getInstance()
            // Hour 24 is mapped to 23:59:59 so the result stays on today's date, because
            // HOUR_OF_DAY 24 on a lenient Calendar rolls over to the next day's midnight.
            // Milliseconds keep the current clock's value.
            if (hours == 24) {
                calendar[Calendar.HOUR_OF_DAY] = 23
                calendar[Calendar.MINUTE] = 59
                calendar[Calendar.SECOND] = 59
            } else {
                calendar[Calendar.HOUR_OF_DAY] = hours
                calendar[Calendar.MINUTE] = minutes
                calendar[Calendar.SECOND] = 0
            }
            return calendar
        }

        fun isToday(): Boolean {
            // todayInWeek is 0 until currentDayChanged has run, so call that first.
            return DateUtils.isWeekdaySet(todayInWeek, weekDay)
        }

        override fun toString(): String {
            return "\n时间时长策略：周$weekDay - $CanUseSecond"
        }
    }

    /** A time-range rule of the strategy screens; fields and accessors in TimeRangeRule. */
    class TimeRangeRuleItem : TimeRangeRule()
}
