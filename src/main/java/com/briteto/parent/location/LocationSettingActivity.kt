/*
 * Lets the parent change location settings for the selected bound user and how maps and movement
 * tracks are shown. The upload interval is read from the locally stored user config, from the
 * settings entry of the current control mode. A new choice goes to UpdateStrategyMgr, unless it is
 * unchanged or the request rate is limited. All other options are two-way bound to the shared
 * LocationMgr singleton: a LiveData observer pushes the value into the widget, and the widget's
 * listener writes both the plain property and the LiveData. Equality checks on both sides make
 * each round trip end after one pass.
 */
package com.briteto.parent.location

import viewbinding.ViewBindingDelegate
import androidx.fragment.app.FragmentActivity
import android.content.Intent
import app.util.getString3
import com.briteto.parent.R
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.databinding.ActivityLocationSettingBinding
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UpdateCallback
import com.briteto.parent.login.manager.UpdateStrategyMgr
import com.briteto.parent.login.model.strategy.SettingItem
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.utils.ToastUtils
import location.LocationMgr

/**
 * 位置服务设置
 */
class LocationSettingActivity : BaseActivity(R.layout.activity_location_setting) {

    /**
     * Bound lazily through the delegate from the layout passed to BaseActivity, so it is only
     * valid once that layout is inflated.
     */
    val binding: ActivityLocationSettingBinding by ViewBindingDelegate(ActivityLocationSettingBinding::class.java, this)

    override fun initViews() {
        // The back arrow just closes the screen; no result is set here before finishing.
        binding.ivBack.setOnClickListener { finish() }

        // Labels are a number plus the localized word for minutes; buttons 0 to 3 stand for 60,
        // 180, 300 and 600 seconds, and setUploadInterval uses the same mapping.
        binding.rbLocationUpdateInterval0.text = "1" + getString3(R.string.word_minutes)
        binding.rbLocationUpdateInterval1.text = "3" + getString3(R.string.word_minutes)
        binding.rbLocationUpdateInterval2.text = "5" + getString3(R.string.word_minutes)
        binding.rbLocationUpdateInterval3.text = "10" + getString3(R.string.word_minutes)
        // May be null when nothing is stored for the selected user; the safe calls then leave
        // interval null, and the 3 minute default below applies.
        val appUserConfig = AppDb.getUserConfigDao().loadUserConfig(LoginMgr.getInstance().selectBindUserId)
        // Only the first settings entry whose mode equals the config's current controlModel
        // counts; entries for other modes are ignored.
        val mode = appUserConfig?.settings?.firstOrNull { it.mode == appUserConfig.controlModel }
        // A LocationUploadInterval item that exists but is disabled counts as absent, which also
        // leads to the 3 minute default.
        val interval = mode?.setting?.firstOrNull {
            it.code == "LocationUploadInterval" && it.isEnabled
        }?.value
        //    1分钟（60s ）,3分钟（180s）,5分钟（ 300s）,10分钟（600s），其他值选中3分钟
        if (interval != null && interval.isNotEmpty()) {
            // The value is a string of seconds; a non-numeric value such as "abc" gives null and
            // an unlisted number such as "120" matches nothing, so both fall through to 3 minutes.
            if (interval.toIntOrNull() == 60) {
                binding.rbLocationUpdateInterval0.isChecked = true
            } else if (interval.toIntOrNull() == 180) {
                binding.rbLocationUpdateInterval1.isChecked = true
            } else if (interval.toIntOrNull() == 300) {
                binding.rbLocationUpdateInterval2.isChecked = true
            } else if (interval.toIntOrNull() == 600) {
                binding.rbLocationUpdateInterval3.isChecked = true
            } else {
                binding.rbLocationUpdateInterval1.isChecked = true
            }
        } else {
            binding.rbLocationUpdateInterval1.isChecked = true
        }
        // Registered only after the initial button is checked, so opening the screen sends no
        // update; moving it above the initial check would post the stored value back to the
        // server.
        binding.rgLocationUpdateInterval.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbLocationUpdateInterval0) {
                // 1分钟（60s ）,3分钟（180s）,5分钟（ 300s）,10分钟（600s）
                setUploadInterval(60)
            } else {
                // An id outside the four buttons is ignored and sends nothing.
                if (checkedId == R.id.rbLocationUpdateInterval1) {
                    setUploadInterval(180)
                } else if (checkedId == R.id.rbLocationUpdateInterval2) {
                    setUploadInterval(300)
                } else if (checkedId == R.id.rbLocationUpdateInterval3) {
                    setUploadInterval(600)
                }
            }
        }

        // One shared instance, so values set here are seen by any other observer of these LiveData
        // fields.
        val locationMgr = LocationMgr.getInstance()
        // Observing with this activity as owner delivers the current value as soon as the screen
        // is active and stops on destroy.
        locationMgr.disableTiltGestureLive.observe(this) { disableGestures ->
            binding.swIsTiltGesturesEnabled.isChecked = disableGestures
        }
        // CompoundButton fires this only on a real state change, so when the observer sets the
        // value already held nothing happens; otherwise the write-back equals the LiveData value
        // and the next observer pass changes nothing.
        binding.swIsTiltGesturesEnabled.setOnCheckedChangeListener { _, isChecked ->
            locationMgr.disableTiltGesture = isChecked
            // Runs on the main thread inside the click callback, so the synchronous LiveData
            // setter can be used.
            locationMgr.disableTiltGestureLive.value = isChecked
        }

        locationMgr.disableRotationGestureLive.observe(this) { disableGestures ->
            binding.swRotateGesturesEnabled.isChecked = disableGestures
        }
        binding.swRotateGesturesEnabled.setOnCheckedChangeListener { _, isChecked ->
            locationMgr.disableRotationGesture = isChecked
            locationMgr.disableRotationGestureLive.value = isChecked
        }

        // 运动轨迹缩放大小
        locationMgr.footpointScaleTypeLive.observe(this) { type ->
            when (type) {
                // Only 0, 1 and 2 map to buttons; any other value, or null, leaves the group as it
                // is.
                0 -> {
                    // Skipping a button that is already checked avoids firing the group listener
                    // again for no change.
                    if (!binding.rbFootpointScaleSmall.isChecked) {
                        binding.rbFootpointScaleSmall.isChecked = true
                    }
                }
                1 -> {
                    if (!binding.rbFootpointScaleMiddle.isChecked) {
                        binding.rbFootpointScaleMiddle.isChecked = true
                    }
                }
                2 -> {
                    if (!binding.rbFootpointScaleLarge.isChecked) {
                        binding.rbFootpointScaleLarge.isChecked = true
                    }
                }
            }
        }
        // 运动轨迹 - 缩放大小
        binding.rgFootpointScale.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_footpoint_scale_small) {
                // Compares against the LiveData value rather than the property, so a change that
                // came from the observer finds the value equal and is not written back; a null
                // LiveData value counts as different and is written.
                if (locationMgr.footpointScaleTypeLive.value != 0) {
                    locationMgr.footpointScaleType = 0
                    locationMgr.footpointScaleTypeLive.value = 0
                }
            } else if (checkedId == R.id.rb_footpoint_scale_middle) {
                if (locationMgr.footpointScaleTypeLive.value != 1) {
                    locationMgr.footpointScaleType = 1
                    locationMgr.footpointScaleTypeLive.value = 1
                }
            } else if (checkedId == R.id.rb_footpoint_scale_large) {
                if (locationMgr.footpointScaleTypeLive.value != 2) {
                    locationMgr.footpointScaleType = 2
                    locationMgr.footpointScaleTypeLive.value = 2
                }
            }
        }

        // 运动轨迹 - 缩放位置
        locationMgr.footpointScaleStopTimeLive.observe(this) { locationToEnd ->
            when (locationToEnd) {
                // false selects the "to begin" button and true the "to end" button; the listener
                // below writes the same meanings back.
                false -> {
                    if (!binding.rbFootpointScaleToBegin.isChecked) {
                        binding.rbFootpointScaleToBegin.isChecked = true
                    }
                }
                true -> {
                    if (!binding.rbFootpointScaleToEnd.isChecked) {
                        binding.rbFootpointScaleToEnd.isChecked = true
                    }
                }
            }
        }
        // 缩放位置
        binding.rgFootpointScaleTo.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_footpoint_scale_to_begin) {
                // True and null both differ from false, so either leads to a write.
                if (locationMgr.footpointScaleStopTimeLive.value != false) {
                    locationMgr.footpointScaleStopTime = false
                    locationMgr.footpointScaleStopTimeLive.value = false
                }
            } else if (checkedId == R.id.rb_footpoint_scale_to_end) {
                if (locationMgr.footpointScaleStopTimeLive.value != true) {
                    locationMgr.footpointScaleStopTime = true
                    locationMgr.footpointScaleStopTimeLive.value = true
                }
            }
        }

        // 过滤基站大偏移
        locationMgr.filterLargeShiftingLive.observe(this) { isFiltered ->
            binding.swFootpointDisableBasestation.isChecked = isFiltered
        }
        // Same pattern as the gesture switches: property and LiveData are set together from the
        // switch state.
        binding.swFootpointDisableBasestation.setOnCheckedChangeListener { _, isChecked ->
            locationMgr.filterLargeShiftingBaseStation = isChecked
            locationMgr.filterLargeShiftingLive.value = isChecked
        }


        // 位置信息地图类型
        locationMgr.locationMapTypeLive.observe(this) { type ->
            when (type) {
                // Values 0 to 4 match the five map type buttons in order; other values leave the
                // selection unchanged.
                0 -> {
                    if (!binding.rgMapType0.isChecked) {
                        binding.rgMapType0.isChecked = true
                    }
                }
                1 -> {
                    if (!binding.rgMapType1.isChecked) {
                        binding.rgMapType1.isChecked = true
                    }
                }
                2 -> {
                    if (!binding.rgMapType2.isChecked) {
                        binding.rgMapType2.isChecked = true
                    }
                }
                3 -> {
                    if (!binding.rgMapType3.isChecked) {
                        binding.rgMapType3.isChecked = true
                    }
                }
                4 -> {
                    if (!binding.rgMapType4.isChecked) {
                        binding.rgMapType4.isChecked = true
                    }
                }
            }
        }
        // Each id maps to the same index the observer above uses, so the round trip ends on the
        // equality check.
        binding.rgMapType.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rg_map_type_0) {
                if (locationMgr.locationMapTypeLive.value != 0) {
                    locationMgr.locationMapType = 0
                    locationMgr.locationMapTypeLive.value = 0
                }
            } else if (checkedId == R.id.rg_map_type_1) {
                if (locationMgr.locationMapTypeLive.value != 1) {
                    locationMgr.locationMapType = 1
                    locationMgr.locationMapTypeLive.value = 1
                }
            } else if (checkedId == R.id.rg_map_type_2) {
                if (locationMgr.locationMapTypeLive.value != 2) {
                    locationMgr.locationMapType = 2
                    locationMgr.locationMapTypeLive.value = 2
                }
            } else if (checkedId == R.id.rg_map_type_3) {
                if (locationMgr.locationMapTypeLive.value != 3) {
                    locationMgr.locationMapType = 3
                    locationMgr.locationMapTypeLive.value = 3
                }
            } else if (checkedId == R.id.rg_map_type_4) {
                if (locationMgr.locationMapTypeLive.value != 4) {
                    locationMgr.locationMapType = 4
                    locationMgr.locationMapTypeLive.value = 4
                }
            }
        }


        // 运动轨迹地图类型
        locationMgr.footpointMapTypeLive.observe(this) { type ->
            when (type) {
                0 -> {
                    if (!binding.rgFootpointMapType0.isChecked) {
                        binding.rgFootpointMapType0.isChecked = true
                    }
                }
                1 -> {
                    if (!binding.rgFootpointMapType1.isChecked) {
                        binding.rgFootpointMapType1.isChecked = true
                    }
                }
                2 -> {
                    if (!binding.rgFootpointMapType2.isChecked) {
                        binding.rgFootpointMapType2.isChecked = true
                    }
                }
                3 -> {
                    if (!binding.rgFootpointMapType3.isChecked) {
                        binding.rgFootpointMapType3.isChecked = true
                    }
                }
                4 -> {
                    if (!binding.rgFootpointMapType4.isChecked) {
                        binding.rgFootpointMapType4.isChecked = true
                    }
                }
            }
        }
        // Same five-way mapping as the location map type, kept in separate LocationMgr fields so
        // track maps and location maps can differ.
        binding.rgFootpointMapType.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rg_footpoint_map_type_0) {
                if (locationMgr.footpointMapTypeLive.value != 0) {
                    locationMgr.footpointMapType = 0
                    locationMgr.footpointMapTypeLive.value = 0
                }
            } else if (checkedId == R.id.rg_footpoint_map_type_1) {
                if (locationMgr.footpointMapTypeLive.value != 1) {
                    locationMgr.footpointMapType = 1
                    locationMgr.footpointMapTypeLive.value = 1
                }
            } else if (checkedId == R.id.rg_footpoint_map_type_2) {
                if (locationMgr.footpointMapTypeLive.value != 2) {
                    locationMgr.footpointMapType = 2
                    locationMgr.footpointMapTypeLive.value = 2
                }
            } else if (checkedId == R.id.rg_footpoint_map_type_3) {
                if (locationMgr.footpointMapTypeLive.value != 3) {
                    locationMgr.footpointMapType = 3
                    locationMgr.footpointMapTypeLive.value = 3
                }
            } else if (checkedId == R.id.rg_footpoint_map_type_4) {
                if (locationMgr.footpointMapTypeLive.value != 4) {
                    locationMgr.footpointMapType = 4
                    locationMgr.footpointMapTypeLive.value = 4
                }
            }
        }


    }

    /**
     * Takes an interval in seconds, skips it when equal to the stored value, then sends one
     * setting item for the current control mode and reports the outcome in a toast.
     */
    private fun setUploadInterval(interval: Int) {
        val appUserConfig = AppDb.getUserConfigDao().loadUserConfig(LoginMgr.getInstance().selectBindUserId)
        val bindUser = LoginMgr.getInstance().selectBindUser
        // Both the stored config and the bound user are needed to build the request; without
        // either only an error toast is shown.
        if (appUserConfig == null || bindUser == null) {
            ToastUtils.show(getString3(R.string.home_policydata_abnormal_tip))
            return
        }
        // 看有没变化
        val mode = appUserConfig.settings.firstOrNull { it.mode == appUserConfig.controlModel }
        // Re-reads the stored value with the same lookup as initViews, so an unchanged choice is
        // recognized.
        val oldInterval = mode?.setting?.firstOrNull {
            it.code == "LocationUploadInterval" && it.isEnabled
        }?.value
        // With "180" stored and 180 chosen it returns quietly; a stored value that does not parse
        // as a number never matches, so the request goes ahead.
        if (oldInterval != null && oldInterval.isNotEmpty()) {
            // 旧值和要设置的值不一样，才允许设置
            if (oldInterval.toIntOrNull() == interval) {
                return
            }
        }

        // 频控
        if (interval >= 0 || (oldInterval != null && oldInterval.isNotEmpty())) {
            // The key includes the bound user id, so the limit is tracked separately per bound
            // user.
            if (FrequencyCompressUtils.isRateLimited("onSetSetting${LoginMgr.getInstance().selectBindUserId}", true)) {
                return
            }
            // Holds one item whose code is the same string both lookups search for; value is
            // seconds as a decimal string, for example 300 becomes "300".
            val settingItem = SettingItem()
            settingItem.name = "设备位置信息上传时间间隔"
            settingItem.code = "LocationUploadInterval"
            settingItem.value = interval.toString()
            settingItem.isEnabled = true
            // Sends the item for the selected bound user under the config's current controlModel;
            // the outcome arrives only through the callback.
            UpdateStrategyMgr.getInstance().updateSetting(bindUser, appUserConfig.controlModel, listOf(settingItem), object : UpdateCallback {
                override fun onSuccess() {
                    ToastUtils.show(getString3(R.string.word_successful))
                }

                // The toast joins the localized failure word with the code and message, for
                // example code 500 and message "timeout" give the word followed by
                // "：(500)timeout".
                override fun onFailure(errorCode: Int, errorMsg: String) {
                    ToastUtils.show(getString3(R.string.word_failed) + "：($errorCode)$errorMsg")
                }
            })
        }
    }

    companion object {
        /**
         * Opens the screen through ActivityLauncher; the callback is handed the result code and
         * data intent when the screen returns.
         */
        fun launch(activity: FragmentActivity, callback: (resultCode: Int, data: Intent?) -> Unit) {
            val intent = Intent(activity, LocationSettingActivity::class.java)
            ActivityLauncher.init(activity).startActivityForResult(intent, callback)
        }
    }
}
