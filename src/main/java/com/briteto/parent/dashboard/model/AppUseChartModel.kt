/*
 * Holds screen time, total app usage and the per-hour bars for one chart.
 */
package com.briteto.parent.dashboard.model

class AppUseChartModel {
    var screenUseDuration: Long = 0//屏幕使用时长
    var allAppUseDuration: Long = 0//所有App使用时长
    var hourList: List<AppUseHourModel> = emptyList()
}
