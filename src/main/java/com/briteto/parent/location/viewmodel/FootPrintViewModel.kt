package com.briteto.parent.location.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.location.model.AppLocationTable
import com.briteto.parent.location.model.ClusterModel
import com.briteto.parent.location.model.DBSCAN
import com.briteto.parent.location.model.FootPrintDateModel
import com.briteto.parent.location.model.FootPrintTimeModel
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.BindUserModel
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationMgr
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * What the footprint screens show: the days to pick from (the dashboard's, today last), the selected day's points
 * from the child's location day file in object storage, the time axis over that day, the selected slot and point,
 * and the stay clusters of the day's track.
 */
class FootPrintViewModel : ViewModel() {

    companion object {
        /** The index of the day's last slot; the blank slots around the day lie outside 0..allTimeIndex. */
        @JvmStatic
        var allTimeIndex = 0

        /** Blank slots on each side of the day, so that its first and last slot can reach the axis' centre. */
        const val PADDING_SLOTS = 50

        /** Minutes a slot spans at footpoint scale type 0, 1, 2 (a label every fifth slot: hourly, half-hourly, quarter-hourly). */
        private val SLOT_MINUTES = intArrayOf(12, 6, 3)
    }

    val userModelsLiveData = MutableLiveData<List<BindUserModel>>(LoginMgr.getInstance().getBindInfoModel().deviceUserList)
    val dateList = MutableLiveData<List<FootPrintDateModel>>(DashboardMgr.getInstance().searchDays)
    val selectedFPDataModel = MutableLiveData<FootPrintDateModel>(dateList.value!!.last())
    val timeList = MutableLiveData<List<FootPrintTimeModel>>()
    val pointList = MutableLiveData<List<AppLocationTable>>()
    val selectedPoint = MutableLiveData<AppLocationTable?>()
    val selectedFPTimeModel = MutableLiveData<FootPrintTimeModel>()
    val firstSelectedFPTimeModel = MutableLiveData<FootPrintTimeModel>()
    /** true: the stay clusters are shown, false: the track. */
    val fpStopModel = MutableLiveData(false)
    val clustersPointList = MutableLiveData<List<ClusterModel>>()
    private var loadJob: Job? = null

    /** The selected day's axis at the scale the settings give: one slot a step from midnight, blank slots around. */
    val searchTimes: List<FootPrintTimeModel>
        get() {
            val step = SLOT_MINUTES.getOrElse(LocationMgr.getInstance().footpointScaleTypeLive.value ?: 1) { 6 } * 60_000L
            val dayStart = Calendar.getInstance().apply {
                timeInMillis = selectedFPDataModel.value?.timeMillis ?: System.currentTimeMillis()
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            val slots = (24 * 60 * 60_000L / step).toInt()
            allTimeIndex = slots - 1
            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
            return (-PADDING_SLOTS until slots + PADDING_SLOTS).map { i ->
                FootPrintTimeModel().apply {
                    index = i
                    // The blank slots after the day lie past any time, so "the last slot before now" is a slot of the day.
                    timeMillis = if (i < slots) dayStart + i * step else Long.MAX_VALUE
                    timeString = if (i < slots) format.format(timeMillis) else ""
                }
            }
        }

    /**
     * Loads the selected day's points and sets the axis (slots with points marked), the track and its stay clusters;
     * then the settings' anchor is posted again, so that the screens select the first or the latest point.
     * A newer load replaces one still running.
     */
    fun downPointAndLoadTime() {
        val day = selectedFPDataModel.value ?: return
        val times = searchTimes
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val points = withContext(Dispatchers.IO) { loadPoints(day) }
            val clusters = withContext(Dispatchers.Default) { DBSCAN.cluster(points, DBSCAN.epsilon, DBSCAN.minPoints) }
            times.forEachIndexed { i, slot ->
                val end = times.getOrNull(i + 1)?.timeMillis ?: Long.MAX_VALUE
                slot.havePoint = points.any { it.timeMillis >= slot.timeMillis && it.timeMillis < end }
            }
            timeList.value = times
            pointList.value = points
            clustersPointList.value = clusters
            LocationMgr.getInstance().footpointScaleStopTimeLive.let { it.value = it.value }
        }
    }

    /**
     * The day file's records ("{..},\n" each) in time order, without the unreliable ones when the setting filters
     * them, each with the time, distance and speed from the point before it.
     */
    private suspend fun loadPoints(day: FootPrintDateModel): List<AppLocationTable> {
        val user = LoginMgr.getInstance().getSelectBindUser() ?: return emptyList()
        val text = try {
            DashboardMgr.getInstance().readDayFile("app-location-historys/${user.deviceId}/${day.logTimeString}.json")
        } catch (t: Throwable) {
            LogUtils.error("FootPrintViewModel", "loadPoints ${day.logTimeString} Throwable = $t")
            ""
        }
        if (text.isBlank()) return emptyList()
        val filter = LocationMgr.getInstance().filterLargeShiftingLive.value == true
        val points = GsonUtil.jsonToList("[${text.trim().removeSuffix(",")}]", AppLocationTable::class.java)
            .filter { !(filter && LocationMgr.getInstance().isUnreliablePoint(it)) }
            .sortedBy { it.timeMillis }
        points.zipWithNext { before, point ->
            point.preTime = point.timeMillis - before.timeMillis
            point.preDistance = before.distanceTo(point).toFloat()
            point.preSpeed = if (point.preTime > 0) point.preDistance * 1000f / point.preTime else 0f
        }
        return points
    }
}
