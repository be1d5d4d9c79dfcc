package rules

import android.content.Context
import com.briteto.parent.R
import com.briteto.parent.login.model.strategy.RuleUsableTimes
import com.briteto.parent.login.model.strategy.StrategyTable
import com.drabelia.mkbase.utils.GsonUtil
import java.util.UUID

/** Helpers of the rule screens: texts for weekday masks (bit 0 Monday .. bit 6 Sunday) and durations, copies. */
object RuleHelper {
    private val dayNames = intArrayOf(
        R.string.word_monday, R.string.word_tuesday, R.string.word_wednesday, R.string.word_thursday,
        R.string.word_friday, R.string.word_saturday, R.string.word_sunday,
    )

    /** The names of the days set in [mask], Monday first, joined by "、". */
    @JvmStatic
    fun weekDayName(context: Context, mask: Int): String =
        (0..6).filter { mask and (1 shl it) != 0 }.joinToString("、") { context.getString(dayNames[it]) }

    @JvmStatic
    fun formatWeekDays(context: Context, mask: Int): String = weekDayName(context, mask)

    /** 5400 seconds gives "1 h 30 min" in the unit words of the locale; whole hours leave the minutes out. */
    @JvmStatic
    fun formatDuration(context: Context, seconds: Int): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val hourText = if (hours > 0) "$hours${context.getString(R.string.unit_hour)}" else ""
        val minuteText = if (minutes > 0 || hours == 0) "$minutes${context.getString(R.string.unit_minute)}" else ""
        return hourText + minuteText
    }

    @JvmStatic
    fun copyRule(rule: StrategyTable.TimeRangeRuleItem): StrategyTable.TimeRangeRuleItem =
        GsonUtil.fromJson(GsonUtil.toJson(rule), StrategyTable.TimeRangeRuleItem::class.java)!!

    @JvmStatic
    fun copyAppRule(rule: StrategyTable.TimeRangeRuleItem): StrategyTable.TimeRangeRuleItem = copyRule(rule)

    @JvmStatic
    fun newTagId(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun newUsableTimes(start: String, end: String): RuleUsableTimes = RuleUsableTimes().apply {
        Start = start
        End = end
    }

    /** "HH:mm" as minutes of the day; text that does not parse counts as 0. */
    @JvmStatic
    fun toMinutes(time: String): Int {
        val parts = time.split(":")
        return (parts.getOrNull(0)?.trim()?.toIntOrNull() ?: 0) * 60 + (parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0)
    }

    @JvmStatic
    fun copyUsableTimes(list: List<RuleUsableTimes>): List<RuleUsableTimes> = list.map { newUsableTimes(it.Start, it.End) }
}
