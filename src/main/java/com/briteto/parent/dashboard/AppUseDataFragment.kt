package com.briteto.parent.dashboard

import viewbinding.ViewBindingDelegate as ViewBindingDelegate3
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.getString2
import com.briteto.parent.ApiUrls
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.dashboard.adapter.AppUseDataAdapter
import com.briteto.parent.dashboard.model.AppUseHistoryTable
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.databinding.FragmentAppusedataBinding
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonEmptyView
import com.drabelia.mkwebview.MKWebViewActivity

/**
 * Shows the app-usage list for the selected device in a RecyclerView with pull-to-refresh. Every
 * reload goes through DashboardMgr.downAppUseData. A reload is triggered by a bind-info change, a
 * non-null selected data model, the empty view's retry, or a refresh that passes the five-second
 * throttle. Results arrive through appUseItemListLiveData, which replaces the adapter data, and
 * through appUseDataErrorLiveData, whose triple sets the empty view's text. Tapping a type-0 item
 * opens a web page for that package.
 */
class AppUseDataFragment : BaseFragment(R.layout.fragment_appusedata) {
    private val binding: FragmentAppusedataBinding by ViewBindingDelegate3(FragmentAppusedataBinding::class.java, this)

    /**
     * Created in initViews and attached to the adapter there, so it must not be touched before
     * initViews runs.
     */
    lateinit var emptyView: CommonEmptyView

    private val appUseAdapter = AppUseDataAdapter()

    override fun initViews() {
        val context = requireContext()

        emptyView = CommonEmptyView(context)

        //绑定设备回调
        LoginMgr.instance.getBindInfoLiveData().observe(viewLifecycleOwner) {
            refreshUsageData()
        }

        DashboardMgr.instance.selectedDataModelLiveData.observe(viewLifecycleOwner) {

            if (it != null) {
                refreshUsageData()
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.setAdapterIfChanged(appUseAdapter)
        appUseAdapter.setEmptyView(emptyView)

        // The item is looked up by position in the LiveData list, which assumes that list is the
        // one last passed to setNewData.
        appUseAdapter.setOnItemChildClickListener { adapter, view, position ->
            DashboardMgr.instance.appUseItemListLiveData.value?.let { appUseList ->
                val item = appUseList[position]

                item?.let {
                    LogUtils.info("AppUseDataFragment", "position = $position , item = ${it.itemType},${it.isHeader}")
                    when (it.itemType) {
                        0 -> {
                            val data = it.t as? AppUseHistoryTable

                            data?.let { model ->
                                if (model.packageName == "com.briteto.p4bu") {
                                    ToastUtils.show(getString(R.string.restriction_app_notallowed))
                                    return@let
                                }
                                // The literal ${packagename} placeholder in appDataUrl is replaced
                                // with the tapped item's package name.
                                val url = ApiUrls.appDataUrl.replace("\${packagename}", model.packageName)
                                MKWebViewActivity.start(this@AppUseDataFragment.context, url, MKWebMgr.instance) {
                                    it.showNav = false
                                }
                            }
                        }
                    }
                }
            }
        }

        DashboardMgr.instance.appUseItemListLiveData.observe(viewLifecycleOwner) {
            it?.let {
                appUseAdapter.setNewData(it)
            }
        }

        DashboardMgr.instance.appUseDataErrorLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // first marks a retryable error: the empty view gets a retry action, and the toast
                // shows only while the fragment is resumed. third is the message in both branches.
                if (it.first) {
                    emptyView.setContent(it.third, retryClick = this::retryAfterLogin)
                    if (isResumed) {
                        ToastUtils.show(it.third)
                    }
                } else {
                    emptyView.setContent(it.third)
                }
            }
        }

        binding.swipeRefreshLayout.setOnRefreshListener(this::onRefresh)
    }

    /**
     * 重新加载应用使用数据
     */
    private fun retryAfterLogin() {
        // A true result from checkVipReminder stops the reload.
        if (LoginMgr.instance.checkVipReminder(_mActivity)) {
            return
        }
        refreshUsageData()
    }

    //刷新应用数据请求
    private fun refreshUsageData() {
        DashboardMgr.instance.downAppUseData(_mActivity)
    }

    private fun onRefresh() {
        val refreshInterval = 5 * 1000L
        // Uses the shared tag "downAppUseData". A pull within five seconds of the last passing
        // refresh shows the throttle toast, only clears the spinner, and does not reset the timer.
        val isRateLimited = FrequencyCompressUtils.isRateLimited("downAppUseData", true, limitInterval = refreshInterval)
        if (isRateLimited) {
            binding.swipeRefreshLayout.isRefreshing = false
            return
        }
        ToastUtils.show("${getString2(R.string.dash_refreshing)} ${getString2(R.string.dash_app_usage)}...")
        refreshUsageData()
        // The spinner is cleared after one second, whether or not the data has arrived.
        binding.swipeRefreshLayout.postDelayed(this::stopRefreshing, 1000L)
    }

    private fun stopRefreshing() {
        // Ignores any exception from binding access, for example when the delayed callback runs
        // after the view is gone.
        runCatching {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * This member extension is visible only inside this fragment, and it avoids setting an adapter
     * that is already attached.
     */
    fun RecyclerView.setAdapterIfChanged(adapter: RecyclerView.Adapter<*>) {
        if (this.adapter != adapter) {
            this.adapter = adapter
        }
    }
}
