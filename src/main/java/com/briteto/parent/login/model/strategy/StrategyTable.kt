package com.briteto.parent.login.model.strategy

import androidx.annotation.Keep
import com.drabelia.mkbase.utils.DateUtils
import java.util.Calendar

@Keep
class StrategyTable {
    var Level: Int = 0
    var Mode: String = ""

    /**
     * These lists start empty but are nullable, so a null can still be assigned and readers must
     * handle both.
     */
    var Switchs: MutableList<SwitchItem>? = mutableListOf()
    var TimeRanges: MutableList<TimeRangeItem>? = mutableListOf()
    var ModeRanges: MutableList<ModeRangeItem>? = mutableListOf()
    var SiteRules: MutableList<SiteRuleItem>? = mutableListOf()
    @JvmField
    var Applications: MutableList<ApplicationItem>? = mutableListOf()
    @JvmField
    var ModeTimePoints: String = ""
    @JvmField
    var UseTimePoints: String = ""
    var Plugins: MutableList<PluginsItem>? = mutableListOf()
    var Widgets: MutableList<WidgetsItem>? = mutableListOf()

    @JvmField
    var AppTimes: MutableList<AppTimesItem>? = mutableListOf()
    var ClassTimes: MutableList<ClassTimesItem>? = mutableListOf()
    var Keeps: MutableList<AppKeepsBean>? = mutableListOf()

    class ApplicationItem {
        var Id: String = ""
        @JvmField
        var PackageName: String = ""
        var IsAllowUse: Boolean = false
        var IsFrontShow: Boolean = false
        var IsAllowDeleteData: Boolean = false
        var IsAllowUninstall: Boolean = false
        var IsAutoInstall: Boolean = false
        var IsAutoAuthorized: Boolean = false
        var IsAutoUpdate: Boolean = false
        var IsSelfUpgrade: Boolean = false
        var IsNetworkLimit: Boolean = false
        var IsCoverLock: Boolean = false
        @JvmField
        var CanUseDuration: Int = 0
        var IsIconShow: Boolean = false
        var IsAllow: Boolean = false
        var SiteRules: MutableList<SiteRuleItem>? = mutableListOf() // 网站规则
        var TemplateList: ArrayList<UrlTemplateTable>? = arrayListOf() // 网站模板
        var appPoolTable: ApplicationTable = ApplicationTable()
    }

    class AppEnabledItem {
        var IsEnabled: Boolean = false
        var PackageName: String = ""

        fun IsMatch(target: AppEnabledItem): Boolean {
            return PackageName == target.PackageName
        }
    }

    class AppTimeRangeItem {
        var IsEnabled: Boolean = false
        var WeekDay: Int = 0
        var PackageName: String = ""
        var Start: String = ""
        var End: String = ""

        /**
         * IsEnabled is ignored, so two ranges that differ only in being enabled count as the same
         * entry.
         */
        fun IsMatch(target: AppTimeRangeItem): Boolean {
            return Start == target.Start && End == target.End
                    && WeekDay == target.WeekDay && PackageName == target.PackageName
        }
    }

    class SiteRuleItem {
        var Name: String = ""
        var IsEnabled: Boolean = false
        @JvmField
        var Urls: MutableList<String>? = mutableListOf()

        /**
         * Identity is the Name alone; differing Urls do not stop a match.
         */
        fun IsMatch(target: SiteRuleItem): Boolean {
            return Name == target.Name
        }
    }

    class ModeRangeItem {
        var Mode: String = ""
        var IsEnabled: Boolean = false
        var UsableTimes: MutableList<UsableTimes>? = mutableListOf()

        /**
         * Always false, so no two ModeRangeItem entries are ever treated as the same.
         */
        fun IsMatch(item: ModeRangeItem?): Boolean {
            return false
        }
    }

    class SwitchItem {
        @JvmField
        var Code: String = ""
        @JvmField
        var Name: String = ""
        var IsEnabled: Boolean = false

        fun IsMatch(target: SwitchItem): Boolean {
            return this.Code == target.Code
        }
    }

    class AppKeepsBean {
        @JvmField
        var PackageName: String = ""
        var IsEnabled: Boolean = false
        @JvmField
        var UsableTimes: MutableList<KeepItem>? = mutableListOf()

        fun IsMatch(target: AppKeepsBean): Boolean {
            return this.PackageName == target.PackageName
        }
    }

    class PluginsItem(Code: String) {
        @JvmField
        var Code: String = ""
        @JvmField
        var Name: String = ""
        var IsEnabled: Boolean = false
        @JvmField
        var Package: String = ""

        /**
         * Identity is the pair Code and Package; Name and IsEnabled are ignored.
         */
        fun IsMatch(target: PluginsItem): Boolean {
            return this.Code == target.Code && this.Package == target.Package
        }
    }

    class TimeRangeItem {
        var IsEnabled: Boolean = false
        /**
         * Unlike the other lists, these start as null.
         */
        var UsableTimes: MutableList<UsableTimes>? = null
        var UsableDuration: MutableList<UsableDuration>? = null

        /**
         * Always false, so no two TimeRangeItem entries are ever treated as the same.
         */
        fun IsMatch(item: TimeRangeItem?): Boolean {
            return false
        }
    }

    class WidgetsItem {
        var IsEnabled: Boolean = false //是否启用
        @JvmField
        var Code: String = ""
        @JvmField
        var Name: String = ""
        var Package: String = ""
        @JvmField
        var ids: String = ""
        fun IsMatch(target: WidgetsItem): Boolean {
            return this.Code == target.Code && this.Package == target.Package
        }
    }

    class ClassTimesItem {
        var IsEnabled: Boolean = false
        @JvmField
        var PackageNames: List<String> = mutableListOf()
        var TagName: String = ""
        var TagId: String = ""
        @JvmField
        var CanUseSecond: Int = -1
        @JvmField
        var UsableTimes: MutableList<UsableTimes>? = mutableListOf()
        /**
         * Identity is TagId alone; differing PackageNames, UsableTimes or CanUseSecond do not stop
         * a match.
         */
        fun IsMatch(target: ClassTimesItem): Boolean {
            return this.TagId == target.TagId
        }
    }

    class AppTimesItem {
        @JvmField
        var PackageName: String = ""
        var IsEnabled: Boolean = false
        @JvmField
        var CanUseSecond: Int = -1
        @JvmField
        var UsableTimes: MutableList<UsableTimes>? = mutableListOf()
        fun IsMatch(target: AppTimesItem): Boolean {
            return this.PackageName == target.PackageName
        }
    }

    class UsableDuration {
        var CanUseSecond = -1
        var todayInWeek = 0
        var WeekDay = 0

        // Records today's day of week (Calendar.DAY_OF_WEEK) from the current time
        fun currentDayChanged() {
            try {
                // 23:59:59 keeps the calendar on the current day, so DAY_OF_WEEK is today's value,
                // from Calendar.SUNDAY (1) to SATURDAY (7).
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
            // Hour 24 becomes 23:59:59 today, because a lenient Calendar would roll 24:00 into the
            // next day. Milliseconds keep the current time's value.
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

        /**
         * Until currentDayChanged runs, todayInWeek is 0, which matches no DAY_OF_WEEK value.
         */
        fun isToday(): Boolean {
            return DateUtils.isWeekdaySet(todayInWeek, WeekDay)
        }

        override fun toString(): String {
            return "\n时间时长策略：周$WeekDay - $CanUseSecond"
        }
    }
}
