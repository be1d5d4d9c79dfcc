package com.briteto.parent.dashboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.getString2
import com.briteto.parent.R
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.dashboard.adapter.NoticeDataAdapter
import com.briteto.parent.dashboard.model.NotificationInfoTable
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.databinding.FragmentNoticedataBinding
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonEmptyView
import viewbinding.ViewBindingDelegate

/**
 * 通知消息: the selected day's notifications of the child, searchable, with pull-to-refresh (at most once in 5 s)
 * and a retry in the empty view, like the device-activity tab.
 */
class NoticeDataFragment : BaseFragment(R.layout.fragment_noticedata) {

    private val binding: FragmentNoticedataBinding by ViewBindingDelegate(FragmentNoticedataBinding::class.java, this)
    lateinit var emptyView: CommonEmptyView
    private val adapter = NoticeDataAdapter()

    /** An empty keyword shows the whole list; otherwise the app label, title or text must hold it, ignoring case. */
    private fun filterNotices(keyword: String?, list: List<NotificationInfoTable>?) {
        adapter.setNewData(if (keyword.isNullOrEmpty()) list else list?.filter {
            it.packageLabel.contains(keyword, true) || it.noticeTitle.contains(keyword, true) ||
                it.noticeMessage.contains(keyword, true)
        })
    }

    override fun initViews() {
        emptyView = CommonEmptyView(requireContext())
        LoginMgr.getInstance().getBindInfoLiveData().observe(viewLifecycleOwner) {
            DashboardMgr.getInstance().downNoticeData(_mActivity)
        }
        DashboardMgr.getInstance().selectedDataModelLiveData.observe(viewLifecycleOwner) {
            if (it != null) DashboardMgr.getInstance().downNoticeData(_mActivity)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.setEmptyView(emptyView)

        DashboardMgr.getInstance().noticeDataListLiveData.observe(viewLifecycleOwner) {
            filterNotices(binding.edtInput.text.toString(), it)
        }
        DashboardMgr.getInstance().noticeDataErrorLiveData.observe(viewLifecycleOwner) {
            if (it.first) {
                emptyView.setContent(it.third, retryClick = {
                    if (!LoginMgr.getInstance().checkNeedLogin(_mActivity)) DashboardMgr.getInstance().downNoticeData(_mActivity)
                })
                if (isResumed) ToastUtils.show(it.third)
            } else {
                emptyView.setContent(it.third)
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            if (!FrequencyCompressUtils.isRateLimited("downNoticeData", true, limitInterval = 5000L)) {
                ToastUtils.show("${getString2(R.string.dash_refreshing)} ${getString2(R.string.dash_notification_message)}...")
                DashboardMgr.getInstance().downNoticeData(_mActivity)
            }
            binding.swipeRefreshLayout.isRefreshing = false
        }
        binding.edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                binding.ivIconClean.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                filterNotices(s.toString(), DashboardMgr.getInstance().noticeDataListLiveData.value)
            }
        })
        binding.ivIconClean.setOnClickListener { binding.edtInput.text.clear() }
    }
}
