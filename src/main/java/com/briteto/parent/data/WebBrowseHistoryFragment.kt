/*
 * Shows a searchable list of web browsing history entries held by the shared dashboard manager,
 * and reloads it when the bind info or the selected data model changes or when the user pulls to
 * refresh. Each time new data arrives or the search text changes, the latest cached list is
 * filtered by the current query and handed to the adapter, so the two paths always use the same
 * filter. Tapping an entry's limit label opens a site settings page in the in-app web view, and
 * tapping its URL opens it in an external app. Load errors are shown through the adapter's empty
 * view, with a retry action for one kind of error.
 */
package com.briteto.parent.data

import viewbinding.ViewBindingDelegate as ViewBindingDelegate3
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.getString2
import com.briteto.parent.ApiUrls
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.data.adapter.WebBrowseHistoryAdapter
import com.briteto.parent.data.model.InterceptedUrl
import com.briteto.parent.databinding.FragmentWebbrowsehistoryBinding
import com.briteto.parent.login.manager.LoginMgr
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonEmptyView
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.mkwebview.model.MKWebConfig

class WebBrowseHistoryFragment : BaseFragment(R.layout.fragment_webbrowsehistory) {

    private val binding: FragmentWebbrowsehistoryBinding by ViewBindingDelegate3(FragmentWebbrowsehistoryBinding::class.java, this)
    private lateinit var emptyView: CommonEmptyView
    /**
     * Created once per fragment instance; bindAdapter keeps the RecyclerView from being given this
     * same adapter again.
     */
    private val adapter = WebBrowseHistoryAdapter()
    override fun initViews() {
        val context = requireContext()
        emptyView = CommonEmptyView(context)

        // Any emission reloads the history, including a null bind info.
        LoginMgr.getInstance().getBindInfoLiveData().observe(viewLifecycleOwner, { bindInfoModel ->
            DashboardMgr.getInstance().downWebBrowseHistoryData(_mActivity)
        })

        DashboardMgr.getInstance().selectedDataModelLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                DashboardMgr.getInstance().downWebBrowseHistoryData(_mActivity)
            }
        }


        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            bindAdapter(this@WebBrowseHistoryFragment.adapter)
        }

        // The empty view is also where the error observer below writes its messages, so errors
        // show only while the list is empty.
        adapter.setEmptyView(emptyView)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = this@WebBrowseHistoryFragment.adapter.getItem(position)
            // Ignore taps where the adapter has no item at that position.
            if (item == null) return@setOnItemChildClickListener
            when (view.id) {
                R.id.tvLimit -> {
                    // Only entries not already intercepted open the settings page; the host is
                    // appended as a query parameter, e.g. host example.com gives siteSetUrl
                    // followed by &url=example.com.
                    if (!item.isIntercept) {
                        val siteSetUrl: String = ApiUrls.siteSetUrl + "&url=" + item.host
                        MKWebViewActivity.start(this@WebBrowseHistoryFragment.context, siteSetUrl, MKWebMgr.getInstance()) {
                            hideNav(
                                it
                            )
                        }
                    }
                }
                R.id.tvUrl -> {
                    val originUrl = item.url
                    val reallyUrl: String = if (originUrl != null && (originUrl.startsWith("http://") || originUrl.startsWith("https://"))) {
                        originUrl
                    } else {
                        "https://$originUrl"
                    }
                    val uri = Uri.parse(reallyUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // When the fragment has no context, nothing is started.
                    this@WebBrowseHistoryFragment.context?.startActivity(intent)
                }
            }
        }

        // The current query is applied again on every refresh, so a search stays in effect after
        // new data arrives.
        DashboardMgr.getInstance().webBrowseHistoryLiveData.observe(viewLifecycleOwner, { list ->
            if (list == null) return@observe
            val text = binding.input.text?.toString()
            filterHistory(text, list)
        })

        DashboardMgr.getInstance().webBrowseHistoryErrorLiveData.observe(viewLifecycleOwner, { errorTriple ->
            if (errorTriple == null) return@observe
            // The first element picks which empty view layout is shown and the third is the
            // message; the second is not read here.
            val isEmptyLayout = errorTriple.first
            val msg = errorTriple.third
            if (isEmptyLayout) {
                emptyView.setContent(msg, retryClick = { retryAfterLogin() })
                // The toast is shown only while this fragment is resumed.
                if (isResumed) {
                    ToastUtils.show(msg)
                }
            } else {
                emptyView.setContent(msg)
            }
        })


        //添加刷新功能
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Uses a 5 * 1000 ms = 5 s window under this key; when the limiter reports the key as
            // limited, the spinner is cleared at once and no download starts.
            if (FrequencyCompressUtils.isRateLimited(
                    "downWebBrowseHistoryData",
                    true,
                    limitInterval = 5 * 1000L
                )
            ) {
                binding.swipeRefreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }
            ToastUtils.show(
                "${getString2(R.string.dash_refreshing)} ${
                    getString2(
                        R.string.dash_web_history
                    )
                }..."
            )
            DashboardMgr.getInstance().downWebBrowseHistoryData(_mActivity)
            // The spinner is cleared after a fixed 1 s, whether or not the download has finished.
            binding.swipeRefreshLayout.postDelayed(Runnable { stopRefreshing() }, 1000L)
        }


        // Filtering already happens live in the text watcher, so these actions only hide the
        // keyboard and drop focus; returning true consumes the event.
        binding.input.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT //下一项
                || actionId == EditorInfo.IME_ACTION_DONE //完成
                || actionId == EditorInfo.IME_ACTION_SEARCH //搜索
                || actionId == EditorInfo.IME_ACTION_GO //前往
                || (event?.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {

                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.input.windowToken, 0)
                binding.input.clearFocus()

                return@setOnEditorActionListener true
            }
            false
        }
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The clear icon is visible only while there is text to clear.
                binding.cleanIcon.visibility = if (binding.input.text.isNullOrEmpty()) View.GONE else View.VISIBLE

                val newText = s.toString()
                // Filters the last cached list; if nothing has loaded yet the value is null and
                // filterHistory passes null to the adapter.
                val list = DashboardMgr.getInstance().getWebBrowseHistoryLiveData().getValue() as List<InterceptedUrl>?
                filterHistory(newText, list)
            }
        })

        binding.cleanIcon.setOnClickListener {
            // Clearing the text fires afterTextChanged, which hides this icon and restores the
            // unfiltered list.
            binding.input.text.clear()

            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.input.windowToken, 0)
            binding.input.clearFocus()
        }
    }

    private fun hideNav(it: MKWebConfig) {
        it.showNav = false
    }
    private fun RecyclerView.bindAdapter(adapter: RecyclerView.Adapter<*>) {
        // Assigns only when a different adapter is given, so the same one is never set twice.
        if (this.adapter !== adapter) {
            this.adapter = adapter
        }
    }

    /**
     * Runs from a delayed post, so any Throwable thrown while reaching the binding by then is
     * swallowed.
     */
    private fun stopRefreshing() {
        try {
            binding.swipeRefreshLayout.isRefreshing = false
        } catch (_: Throwable) {
        }
    }

    private fun retryAfterLogin() {
        // Reloads only when checkLogin returns false.
        if (LoginMgr.getInstance().checkLogin(_mActivity).not()) {
            DashboardMgr.getInstance().downWebBrowseHistoryData(_mActivity)
        }

    }


    /**
     * A null or empty query returns the list unchanged; otherwise titles match case-sensitively
     * and URLs ignore case, e.g. query News matches url news.com but not a title reading news.
     */
    private fun filterHistory(searchQuery: String?, list: List<InterceptedUrl>?) {
        val filteredList = if (searchQuery.isNullOrEmpty()) {
            list
        } else {
            list?.filter { item ->
                item.title.contains(searchQuery) || item.url.contains(searchQuery, ignoreCase = true)
            }
        }
        adapter.setNewData(filteredList)
    }

}
