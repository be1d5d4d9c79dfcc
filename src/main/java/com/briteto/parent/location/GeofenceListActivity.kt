/*
 * Lists the bound user's geofences and routes taps to the editor screen. loadGeofences reads the
 * user's config from the local database and picks the settings entry whose mode equals the
 * config's controlModel. It parses that entry's "LocationLimit" value as a JSON array of
 * LocationWeilanModel into the list shared with the adapter. It runs in onCreate, on every
 * onResume and whenever AppState's userConfigChanged emits, so edits made elsewhere show on
 * return. A missing link in that chain, or a parse error, shows the empty view instead.
 */
package com.briteto.parent.location

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityGeofenceListBinding
import com.briteto.parent.location.model.LocationWeilanModel
import com.briteto.parent.log.LogSender
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.google.gson.Gson
import com.drabelia.mkbase.base.BaseActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import viewbinding.ViewBindingDelegate

class GeofenceListActivity : BaseActivity(R.layout.activity_geofence_list) {

    /**
     * Built in initView over the same geofences list, so loadGeofences must not reach
     * notifyDataSetChanged before initView has run.
     */
    private lateinit var adapter: GeofenceListAdapter
    /**
     * The adapter holds this exact instance, which is why loadGeofences clears and refills it
     * rather than assigning a new list.
     */
    private val geofences = ArrayList<LocationWeilanModel>()

    private val binding: ActivityGeofenceListBinding by ViewBindingDelegate(ActivityGeofenceListBinding::class.java, this)

    override fun initView() {
        binding.titleBar.setOnBackClickListener(View.OnClickListener { finish() })
        binding.tvAddGeofence.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, GeofenceSetActivity::class.java))
        })

        // 设置列表
        adapter = GeofenceListAdapter(this, geofences)
        binding.rvGeofence.layoutManager = LinearLayoutManager(this)
        binding.rvGeofence.adapter = adapter

        // Observed with this activity as lifecycle owner; each emitted config change reloads the
        // list from the database.
        UserDataMgr.getInstance().getDeviceUserId2().observe(this, Observer {
            loadGeofences()
        })
    }

    private fun loadGeofences() {
        val bindUser = LoginMgr.getInstance().getSelectBindUser() ?: run { showEmptyState(); return }
        val userConfig = AppDb.getUserConfigDao().loadUserConfig(bindUser.deviceUserId) ?: run { showEmptyState(); return }

        val model = userConfig.settings.find { it.mode == userConfig.controlModel }
        val weilanItem = model?.setting?.find { it.code == "LocationLimit" }

        if (weilanItem == null || weilanItem.value.isNullOrEmpty()) {
            showEmptyState()
            return
        }
        try {
            val list = Gson().fromJson(weilanItem.value, Array<LocationWeilanModel>::class.java)
            // Contents are replaced only after fromJson succeeds, so a parse error leaves the
            // previous items in memory while the empty view shows. An empty array such as "[]"
            // shows the empty view but still notifies the adapter.
            geofences.clear()
            geofences.addAll(list.toList())
            if (geofences.isEmpty()) showEmptyState() else {
                binding.emptyView.visibility = View.GONE
                binding.rvGeofence.visibility = View.VISIBLE
            }
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            val msg = "loadGeofenceData error: ${e.message}"
            Log.e("GeofenceListActivity", msg)
            MainScope().launch(Dispatchers.IO) {
                LogSender.sendLocalOnly("GeofenceListActivity", msg, "ERROR")
            }
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        binding.emptyView.visibility = View.VISIBLE
        binding.rvGeofence.visibility = View.GONE
    }

    /**
     * Passes the geofence as a JSON extra that GeofenceSetActivity.onCreate reads back. If
     * startActivity throws, GoogleGeofenceSetActivity.start is called with the same model instead.
     */
    fun openGeofence(model: LocationWeilanModel) {
        val modelJson = Gson().toJson(model)
        runCatching {
            startActivity(Intent(this, GeofenceSetActivity::class.java)
                .apply { putExtra("extra_geofence", modelJson) })
        }.onFailure { GoogleGeofenceSetActivity.start(this, model) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainScope().launch(Dispatchers.IO) {
            LogSender.sendLocalOnly("GeofenceListActivity", "onCreate", "INFO")
        }
        // The list loads here and again in onResume, so the first display reads the config twice.
        // Clear-then-add keeps the repeat from duplicating rows.
        loadGeofences()
    }

    override fun onResume() {
        super.onResume()
        loadGeofences()
    }

}
