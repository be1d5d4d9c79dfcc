/*
 * Shows the weekly app-usage page as a sectioned list. It sets a date-based title and attaches an
 * AppUseWeeklyAdapter with a code-created empty view. It observes DashboardMgr's weekly item-list
 * and weekly error LiveData, and only then asks DashboardMgr to download usage data. List results
 * go into the adapter, which folds long sections, and errors become the empty view's message.
 */
package com.briteto.parent.dashboard

import androidx.recyclerview.widget.LinearLayoutManager
import com.briteto.parent.R
import com.briteto.parent.dashboard.adapter.AppUseWeeklyAdapter
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.databinding.ActivityAppUseWeeklyBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.view.CommonEmptyView
import util.ResUtils
import viewbinding.ViewBindingDelegate as ActivityBindingDelegate

/**
 * 使用数据-周视图
 */
class AppUseWeeklyActivity : BaseActivity(R.layout.activity_app_use_weekly) {

    private val binding by ActivityBindingDelegate(ActivityAppUseWeeklyBinding::class.java, this)
    private val adapter = AppUseWeeklyAdapter()
    private lateinit var emptyView: CommonEmptyView

    override fun initView() {
        // The fixed page-title string is passed through DashboardMgr, which adds the currently
        // selected date.
        binding.titleBar.setTitle(
            DashboardMgr.instance.buildSelectedDatePageTitle(ResUtils.getString(this, R.string.app_use_page_title))
        )
        binding.titleBar.setOnBackClickListener {
            finish()
        }

        // Created before the error observer, which calls showEmpty on it.
        emptyView = CommonEmptyView(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        if (binding.recyclerView.adapter !== adapter) {
            binding.recyclerView.adapter = adapter
        }
        adapter.setEmptyView(emptyView)
        adapter.setOnItemChildClickListener { _, _, _ ->
        }

        DashboardMgr.instance.appUseItemListWeeklyLiveData.observe(this) {
            adapter.setNewData(it)
        }
        DashboardMgr.instance.appUseDataErrorWeeklyLiveData.observe(this) {
            emptyView.setContent(it.third)
        }

        binding.refreshLayout.setOnRefreshListener {
        }
        // Issued after both observers are registered, so the list or error that the request
        // produces reaches the adapter or the empty view on this screen.
        DashboardMgr.instance.downAppUseData(
            this,
            1,
            DashboardMgr.RefreshSource.MANUAL
        )
    }

    companion object
}
