package com.briteto.parent.data

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.getString2
import com.briteto.parent.R
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.data.adapter.PaymentsReceivablesAdapter
import com.briteto.parent.databinding.FragmentPayRecordBinding
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonEmptyView
import viewbinding.ViewBindingDelegate

/**
 * 支付数据: the selected day's payments and receipts of the child, totals first, searchable, with pull-to-refresh
 * (at most once in 5 s) and a retry in the empty view.
 */
class PaymentsReceivablesFragment : BaseFragment(R.layout.fragment_pay_record) {

    private val binding: FragmentPayRecordBinding by ViewBindingDelegate(FragmentPayRecordBinding::class.java, this)
    lateinit var emptyView: CommonEmptyView
    private val adapter = PaymentsReceivablesAdapter()

    private fun showRecords() {
        val mgr = DashboardMgr.getInstance()
        adapter.setNewData(mgr.handlerPayDataList(binding.input.text.toString(), mgr.paymentReceivableRecord))
    }

    override fun initViews() {
        emptyView = CommonEmptyView(requireContext())
        LoginMgr.getInstance().getBindInfoLiveData().observe(viewLifecycleOwner) {
            DashboardMgr.getInstance().downPaymentReceivableRecordData(_mActivity)
        }
        DashboardMgr.getInstance().selectedDataModelLiveData.observe(viewLifecycleOwner) {
            if (it != null) DashboardMgr.getInstance().downPaymentReceivableRecordData(_mActivity)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.setEmptyView(emptyView)

        DashboardMgr.getInstance().paymentReceivableRecordLiveData.observe(viewLifecycleOwner) {
            if (binding.input.text.isEmpty()) adapter.setNewData(it) else showRecords()
        }
        DashboardMgr.getInstance().paymentReceivableRecordErrorLiveData.observe(viewLifecycleOwner) {
            if (it.first) {
                emptyView.setContent(it.third, retryClick = {
                    if (!LoginMgr.getInstance().checkNeedLogin(_mActivity)) DashboardMgr.getInstance().downPaymentReceivableRecordData(_mActivity)
                })
                if (isResumed) ToastUtils.show(it.third)
            } else {
                emptyView.setContent(it.third)
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            if (!FrequencyCompressUtils.isRateLimited("downPaymentReceivableRecordData", true, limitInterval = 5000L)) {
                ToastUtils.show("${getString2(R.string.dash_refreshing)} ${getString2(R.string.dash_pay_data)}...")
                DashboardMgr.getInstance().downPaymentReceivableRecordData(_mActivity)
            }
            binding.swipeRefreshLayout.isRefreshing = false
        }
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                binding.cleanIcon.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                showRecords()
            }
        })
        binding.cleanIcon.setOnClickListener { binding.input.text.clear() }
    }
}
