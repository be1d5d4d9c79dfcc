package com.briteto.parent.login.model.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A time-range rule of the strategy screens (StrategyTable.TimeRangeRuleItem): which weekdays (bit 0 Monday ..
 * bit 6 Sunday), which apps, and how they may be used — RuleType 0 in the ranges and for the duration, 1 for the
 * duration, 2 not at all in the ranges, 3 by count. Java getters and setters, since callers use both forms.
 */
public class TimeRangeRule {
    @SerializedName("TagId") private String tagId = "";
    @SerializedName("TagName") private String tagName = "";
    @SerializedName("IsEnabled") private boolean isEnabled = true;
    @SerializedName("WeekDay") private int weekDay = 0;
    @SerializedName("RuleType") private int ruleType = 0;
    @SerializedName("CanUseSecond") private int canUseSecond = -1;
    @SerializedName("CanUseSecondMode") private int canUseSecondMode = 0;
    @SerializedName("UsableTimesModel") private int usableTimesModel = 0;
    @SerializedName("SecondIncludeWhiteApp") private int secondIncludeWhiteApp = 0;
    @SerializedName("SecondIncludeLauncher") private int secondIncludeLauncher = 0;
    @SerializedName("AppPackageNames") private List<String> appPackageNames = new ArrayList<>();
    @SerializedName("UsableTimes") private List<RuleUsableTimes> usableTimes = new ArrayList<>();

    public String getTagId() { return tagId; }
    public void setTagId(String tagId) { this.tagId = tagId; }
    public String getTagName() { return tagName; }
    public void setTagName(String tagName) { this.tagName = tagName; }
    public boolean getIsEnabled() { return isEnabled; }
    public void setIsEnabled(boolean isEnabled) { this.isEnabled = isEnabled; }
    public int getWeekDay() { return weekDay; }
    public void setWeekDay(int weekDay) { this.weekDay = weekDay; }
    public int getRuleType() { return ruleType; }
    public void setRuleType(int ruleType) { this.ruleType = ruleType; }
    public int getCanUseSecond() { return canUseSecond; }
    public void setCanUseSecond(int canUseSecond) { this.canUseSecond = canUseSecond; }
    public int getCanUseSecondMode() { return canUseSecondMode; }
    public void setCanUseSecondMode(int canUseSecondMode) { this.canUseSecondMode = canUseSecondMode; }
    public int getUsableTimesModel() { return usableTimesModel; }
    public void setUsableTimesModel(int usableTimesModel) { this.usableTimesModel = usableTimesModel; }
    public int getSecondIncludeWhiteApp() { return secondIncludeWhiteApp; }
    public void setSecondIncludeWhiteApp(int value) { this.secondIncludeWhiteApp = value; }
    public int getSecondIncludeLauncher() { return secondIncludeLauncher; }
    public void setSecondIncludeLauncher(int value) { this.secondIncludeLauncher = value; }
    public List<String> getAppPackageNames() { return appPackageNames == null ? new ArrayList<>() : appPackageNames; }
    public void setAppPackageNames(List<String> names) { this.appPackageNames = new ArrayList<>(names); }
    public List<RuleUsableTimes> getUsableTimes() { return usableTimes == null ? new ArrayList<>() : usableTimes; }
    public void setUsableTimes(List<RuleUsableTimes> times) { this.usableTimes = new ArrayList<>(times); }
}
