package com.briteto.parent.data

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.briteto.parent.R
import com.briteto.parent.dashboard.adapter.NoticeDataAdapter
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.databinding.FragmentNoticedataBinding
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.view.CommonEmptyView
import viewbinding.ViewBindingDelegate

/**
 * 情绪AI分析 (China only): the selected day's mood findings of the child in the notice list's rows (app, time,
 * type, remark), with pull-to-refresh and a retry in the empty view.
 */
class MoodAiAnalysisFragment : BaseFragment(R.layout.fragment_noticedata) {

    private val binding: FragmentNoticedataBinding by ViewBindingDelegate(FragmentNoticedataBinding::class.java, this)
    private val adapter = NoticeDataAdapter()

    override fun initViews() {
        val emptyView = CommonEmptyView(requireContext())
        binding.clSearch.visibility = View.GONE
        binding.tvTip.visibility = View.GONE
        LoginMgr.getInstance().getBindInfoLiveData().observe(viewLifecycleOwner) {
            DashboardMgr.getInstance().downMoodData(_mActivity)
        }
        DashboardMgr.getInstance().selectedDataModelLiveData.observe(viewLifecycleOwner) {
            if (it != null) DashboardMgr.getInstance().downMoodData(_mActivity)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.setEmptyView(emptyView)
        DashboardMgr.getInstance().moodDataListLiveData.observe(viewLifecycleOwner) { adapter.setNewData(it) }
        DashboardMgr.getInstance().moodDataErrorLiveData.observe(viewLifecycleOwner) {
            if (it.first) emptyView.setContent(it.third, retryClick = { DashboardMgr.getInstance().downMoodData(_mActivity) })
            else emptyView.setContent(it.third)
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            DashboardMgr.getInstance().downMoodData(_mActivity)
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }
}
