/*
 * Shows a searchable list of device-use log entries and keeps it in step with shared dashboard
 * state. Downloads start on four triggers: bind-info changes, a non-null selected date, a
 * rate-limited swipe refresh, and the empty view's retry button. The list LiveData and the search
 * box both feed filterUseLogs, each reading the other's current value, so whichever changes last
 * re-applies the filter. Errors arrive as a triple whose first flag decides whether the empty view
 * offers retry and a toast.
 */
package com.briteto.parent.dashboard

import viewbinding.ViewBindingDelegate
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.getString2
import com.briteto.parent.R
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.dashboard.adapter.UseLogAdapter
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.databinding.FragmentUselogdataBinding
import com.briteto.parent.location.model.FootPrintDateModel
import com.briteto.parent.log.uselog.DeviceUseTable
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.model.BindInfoModel
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonEmptyView

class UseLogFragment : BaseFragment(R.layout.fragment_uselogdata) {

    private val binding: FragmentUselogdataBinding by ViewBindingDelegate(FragmentUselogdataBinding::class.java, this)
    lateinit var emptyView: CommonEmptyView
    /**
     * Created with the fragment rather than the view, so the same adapter is reattached whenever
     * the view is recreated.
     */
    private val adapter = UseLogAdapter()

    // 为RecyclerView设置adapter的扩展函数，防止重复设置
    private fun RecyclerView.setAdapterIfChanged(adapter: RecyclerView.Adapter<*>) {
        // Assigning the same adapter again would make the RecyclerView discard and rebind its
        // views, so an identical adapter is skipped.
        if (this.adapter != adapter) {
            this.adapter = adapter
        }
    }

    /**
     * A null or empty keyword hands the list through unchanged, including a null list. Otherwise
     * an entry matches if any of three fields contains the keyword, ignoring case.
     */
    private fun filterUseLogs(keyword: String?, list: List<DeviceUseTable>?) {
        val filteredList = if (keyword.isNullOrEmpty()) {
            list
        } else {
            // 去掉设备名称中的前缀后再匹配关键字
            list?.filter {
                // The longest prefix is stripped first, so "孩子端设备A" becomes "A"; stripping "孩子端"
                // first would leave "设备A".
                it.Value.replace("孩子端设备", "").replace("孩子端", "").replace("孩子设备", "")
                    .contains(keyword, ignoreCase = true) ||
                        it.Msg.contains(keyword, ignoreCase = true) ||
                        it.UseType.contains(keyword, ignoreCase = true)
            }
        }
        adapter.setNewData(filteredList)
    }

    override fun initViews() {

        // Must be assigned before setEmptyView and the error observer use it.
        emptyView = CommonEmptyView(requireContext())

        // Each bind-info emission, including null, triggers a download.
        LoginMgr.getInstance().getBindInfoLiveData().observe(viewLifecycleOwner, ::refreshOnBindInfoChanged)
        DashboardMgr.getInstance().selectedDataModelLiveData.observe(viewLifecycleOwner, ::refreshOnFootPrintDateChanged)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@UseLogFragment.context, LinearLayoutManager.VERTICAL, false)

            // 使用 setAdapterIfChanged 扩展函数设置 adapter，防止重复设置
            setAdapterIfChanged(this@UseLogFragment.adapter)
        }

        adapter.setEmptyView(emptyView)

        DashboardMgr.getInstance().useLogListLiveData.observe(viewLifecycleOwner) { list ->
            list?.let {
                // Re-applies the current search text so new data does not undo an active filter.
                val keyword = binding.input.text.toString()
                filterUseLogs(keyword, it)
            }
        }
        DashboardMgr.getInstance().useLogErrorLiveData.observe(viewLifecycleOwner) { errorPair ->
            errorPair?.let {
                // A true first flag shows the message with a retry action; false shows the message
                // only.
                if (errorPair.first) {
                    emptyView.setContent(errorPair.third, retryClick = {
                        downloadAfterLoginCheck()
                    })
                    // The empty view is always updated, but the toast appears only while the
                    // fragment is resumed.
                    if (isResumed) {
                        ToastUtils.show(errorPair.third)
                    }
                } else {
                    emptyView.setContent(errorPair.third)
                }
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }

        binding.input.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_GO ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                val imm =
                    requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.input.windowToken, 0)
                binding.input.clearFocus()
                // Consuming the action stops the default focus move or submit. Other keys return
                // false and get normal handling.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                binding.cleanIcon.visibility =
                    if (binding.input.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Filters the latest downloaded list, which may be null before the first download.
                val list = DashboardMgr.getInstance().useLogListLiveData.value
                filterUseLogs(s.toString(), list)
            }
        })

        binding.cleanIcon.setOnClickListener {
            // Clearing the text fires afterTextChanged, which hides this icon and restores the
            // full list.
            binding.input.text.clear()
            val imm =
                requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.input.windowToken, 0)
            binding.input.clearFocus()
        }

    }

    private fun onRefreshRequested() {
        // Swipes within 5000 ms of the last accepted one only stop the spinner. No download
        // starts.
        if (FrequencyCompressUtils.isRateLimited("downUseLogData", true, limitInterval = 5000L)) {
            binding.swipeRefreshLayout.isRefreshing = false
            return
        }

        ToastUtils.show(
            "${getString2(R.string.dash_refreshing)} ${getString2(R.string.dash_device_activity)}..."
        )
        DashboardMgr.getInstance().downUseLogData(_mActivity)

        // 1秒后停止刷新动画
        binding.swipeRefreshLayout.postDelayed({
            // The spinner stops after a fixed second, not when the download finishes.
            stopRefreshing()
        }, 1000)
    }
    private fun stopRefreshing() {
        // The delayed call can run after the view is gone, so any exception from the binding is
        // swallowed.
        runCatching { binding.swipeRefreshLayout.isRefreshing = false }
    }
    private fun downloadAfterLoginCheck() {
        // If a login is needed, the retry is dropped and no download starts.
        if (LoginMgr.getInstance().checkNeedLogin(_mActivity)) {
            return
        }
        DashboardMgr.getInstance().downUseLogData(_mActivity)
    }

    private fun refreshOnBindInfoChanged(bindInfoModel: BindInfoModel?) {
        DashboardMgr.getInstance().downUseLogData(_mActivity)
    }
    private fun refreshOnFootPrintDateChanged(dateModel: FootPrintDateModel?) {
        // A null date is ignored.
        dateModel?.let {
            DashboardMgr.getInstance().downUseLogData(_mActivity)
        }
    }
}
