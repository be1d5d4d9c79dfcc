/*
 * Shows a detail page of app-usage history records. It reads the selection from intent extras and
 * sets the page title through DashboardMgr. It attaches an AppUseDataAdapter with an empty view
 * and then observes DashboardMgr's shared history-list and error LiveData. It starts no load of
 * its own, so it only shows what DashboardMgr has already loaded or loads later. The empty view
 * has to exist before the observers are registered, because error messages are sent to it.
 */
package com.briteto.parent.dashboard

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.briteto.parent.R
import com.briteto.parent.dashboard.adapter.AppUseDataAdapter
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.databinding.ActivityAppUseDataDetailBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.view.CommonEmptyView
import util.ResUtils
import viewbinding.ViewBindingDelegate as ActivityBindingDelegate

class AppUseDataDetailActivity : BaseActivity(R.layout.activity_app_use_data_detail) {

    private val binding by ActivityBindingDelegate(ActivityAppUseDataDetailBinding::class.java, this)
    private val adapter = AppUseDataAdapter()
    private lateinit var emptyView: CommonEmptyView
    private var packageNames = ArrayList<String>()
    private var title = ""
    private var appNames = ""
    private var showAllTracks = false

    override fun initView() {
        // When the extra is missing, the list becomes empty rather than null, which is what allows
        // showAllTracks to be true below.
        packageNames = intent.getStringArrayListExtra("extra_package_names")
            ?: arrayListOf()
        title = intent.getStringExtra("extra_title").orEmpty()
        appNames = intent.getStringExtra("extra_app_names").orEmpty()
        // The all-tracks flag holds only when no package names were passed. For example, a flag of
        // true with two names gives false.
        showAllTracks = intent.getBooleanExtra("extra_show_all_tracks", false) &&
            packageNames.isEmpty()
        // If the title extra is empty or missing, the title falls back to the string resource
        // before DashboardMgr builds the date-based page title.
        binding.titleBar.setTitle(
            DashboardMgr.instance.buildSelectedDatePageTitle(
                title.ifEmpty { ResUtils.getString(this, R.string.e2_vial_detail_title) }
            )
        )
        binding.titleBar.setOnBackClickListener {
            finish()
        }

        // Created before the error observer is registered, because that observer calls showEmpty
        // on this view.
        emptyView = CommonEmptyView(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The identity check keeps an adapter that is already attached from being set again.
        if (binding.recyclerView.adapter !== adapter) {
            binding.recyclerView.adapter = adapter
        }
        adapter.setEmptyView(emptyView)
        // Pull-to-refresh is switched off, because this page only mirrors data held by
        // DashboardMgr.
        binding.refreshLayout.isEnabled = false

        // The app names header is only shown for a concrete selection of apps
        if (!showAllTracks && appNames.isNotEmpty()) {
            val headerView = layoutInflater.inflate(
                R.layout.app_use_header_app_names,
                binding.recyclerView,
                false
            )
            val tvAppNames = headerView.findViewById<TextView>(R.id.tvSubTitle)
            tvAppNames.text = appNames
            tvAppNames.isVisible = true
            // Added as an adapter header rather than a fixed view, so it scrolls with the rows and
            // stays above them when setNewData replaces the list.
            adapter.addHeaderView(headerView)
        }

        DashboardMgr.instance.appUseHistoryListLiveData.observe(this) {
            adapter.setNewData(it)
        }
        DashboardMgr.instance.appUseDataErrorLiveData.observe(this) {
            emptyView.setContent(it.third)
        }
    }

    companion object
}
