/*
 * Shows the selected bound child, a date picker over DashboardMgr's search days, a hub connection
 * banner and a ViewPager2 of data tabs. initViews sets up LiveData observers: each bind info
 * emission rebuilds the pager, the selected date LiveData drives the date label, and the hub
 * status drives the banner. onResume compares the cached date model with today's "MM-dd" in
 * Shanghai time. On a mismatch it fetches the server unix time on IO and, if the date still
 * differs, resets the selection to the last search day on the main thread. onPause cancels that
 * fetch, and the pager callback is kept so each rebuild can drop the previous one.
 */
package com.briteto.parent.data

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import app.http.RxRequests
import app.util.applyTransparentStatusBar
import app.util.getAppString
import app.util.getColor
import app.util.getDrawable
import app.util.getString2
import com.briteto.parent.R
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.data.adapter.DadaFragmentPagerAdapter
import com.briteto.parent.databinding.FragmentDatapageBinding
import com.briteto.parent.location.model.FootPrintDateModel
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.DateUtils
import dialog.showSingleChoiceDialog
import indicator.TitleNavigatorAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import rxhttp.toAwait
import viewbinding.ViewBindingDelegate as ViewBindingDelegate3

class DataPageFragment : BaseFragment(R.layout.fragment_datapage) {

    val binding: FragmentDatapageBinding by ViewBindingDelegate3(FragmentDatapageBinding::class.java, this)

    /**
     * Date model recorded at the last reset; its dataString ("MM-dd") is compared with today to
     * decide whether onResume must refresh the selection.
     */
    private var lastDataModel: FootPrintDateModel? = null

    /**
     * At most one refresh runs at a time: it is cancelled before a new launch and in onPause.
     */
    private var resumeJob: Job? = null

    /**
     * Kept so setupViewPager can unregister the old callback; otherwise every bind info emission
     * would stack another callback on the same ViewPager2.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onPause() {
        resumeJob?.cancel()
        resumeJob = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        applyTransparentStatusBar(true, AppSettingMgr.getInstance().isNighModel, getColor(R.color.main_blue))
        // Device-clock date, e.g. "03-07"; a null lastDataModel never equals it, so the first
        // resume without a recorded date always checks the server.
        val todayStr = DateUtils.formatInShanghai(System.currentTimeMillis(), "MM-dd")
        if (lastDataModel?.dataString != todayStr) {
            resumeJob?.cancel()
            resumeJob = MainScope().launch(Dispatchers.IO) {
                // Any request failure ends the coroutine quietly and lastDataModel stays
                // unchanged, so the next onResume retries.
                var timestamp: Long = try {
                    RxRequests.get("/api/systems/unix-time").toAwait<Long>().await()
                } catch (e: Exception) {
                    return@launch
                }
                LoginMgr.getInstance().apiUnixTime = timestamp
                val serverTodayStr = DateUtils.formatInShanghai(timestamp, "MM-dd")

                LogUtils.info("DashboardFragment","日期列表lastData 不是当前天 更新日期列表,lastData = ${lastDataModel?.dataString},today = ${todayStr} ,servicetoday = $serverTodayStr")
                // The server date decides whether to reset; e.g. device "03-08", server "03-07",
                // last "03-07" leaves the selection as is.
                if (lastDataModel?.dataString != serverTodayStr) {
                    // 在主线程中更新选中日期
                    withContext(Dispatchers.Main) {
                        val searchDays = DashboardMgr.getInstance().searchDays
                        (DashboardMgr.getInstance().selectedDataModelLiveData as MutableLiveData<FootPrintDateModel>).value = searchDays?.lastOrNull()
                        // Read back so lastDataModel holds exactly what was just published.
                        lastDataModel = DashboardMgr.getInstance().selectedDataModelLiveData.value
                    }
                }
            }
        }
    }

    override fun initViews() {
        LoginMgr.getInstance().bindInfoLiveData.observe(
            viewLifecycleOwner
        ) { bindInfoModel ->
            val selectBindUser = LoginMgr.getInstance().selectBindUser
            if (selectBindUser == null) {
                binding.tvBindUser.text = getString2(R.string.home_no_child_selected)
            } else {
                // The device state's marketing name is preferred, falling back to the bound user's
                // model.
                val deviceState = UserDataMgr.getInstance().loadDeviceState()
                val marketingName = deviceState?.marketingName ?: selectBindUser?.model
                binding.tvBindUser.text = "${selectBindUser.name}($marketingName)"
            }
            // 延迟设置ViewPager
            binding.viewPager.post {
                setupViewPager()
            }
        }
        binding.tvSelectDate.setOnClickListener { view ->
            val stringList: ArrayList<String> = ArrayList()
            // 创建副本
            val list = DashboardMgr.getInstance().searchDays.toList()
            list.forEach {
                stringList.add("${it.week} ${it.dataString}")
            }
            // A manual pick only updates the LiveData, not lastDataModel, so onResume still
            // compares against the last automatic reset.
            this@DataPageFragment._mActivity.showSingleChoiceDialog(
                getAppString(R.string.dash_select_data_title),
                -1,
                stringList
            ) { i: Int, charSequence: String ->
                DashboardMgr.getInstance().selectedDataModelLiveData.setValue(list[i])
            }
        }
        // Null values are skipped, so the label keeps its previous date.
        DashboardMgr.getInstance().selectedDataModelLiveData.observe(
            viewLifecycleOwner
        ) { footPrintDateModel: FootPrintDateModel? ->
            footPrintDateModel?.let { item ->
                binding.tvSelectDate.text = "${item.week} ${item.dataString}"
            }
        }
        (DashboardMgr.getInstance().selectedDataModelLiveData as MutableLiveData<FootPrintDateModel>).value = DashboardMgr.getInstance().searchDays.lastOrNull()
        // Recording the initial selection lets onResume skip the server request while it still
        // matches today's date.
        lastDataModel = DashboardMgr.getInstance().selectedDataModelLiveData.value
        MainHubConnManager.getInstance().liveData.observe(
            viewLifecycleOwner
        ) { integer ->
            val tvHubConnectStatus = binding.tvHubConnectStatus
            // Status 2 hides the banner; 0, 1, 3 and 4 show a matching message, and any other
            // value leaves the banner visible with its previous text.
            if (integer == 2) {
                tvHubConnectStatus.visibility = View.GONE
                return@observe
            }
            tvHubConnectStatus.visibility = View.VISIBLE
            // Setting the listener again on each emission replaces the earlier one instead of
            // adding to it.
            tvHubConnectStatus.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    onHubStatusClicked(v)
                }
            })
            // Clears the refresh icon first so it shows only while the status is 3.
            tvHubConnectStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            when (integer) {
                0 -> {
                    tvHubConnectStatus.text = getString2(R.string.home_server_not_connected)
                }

                1 -> {
                    tvHubConnectStatus.text = getString2(R.string.home_server_connecting)
                }

                3 -> {
                    tvHubConnectStatus.text = getString2(R.string.home_server_connection_lost)
                    tvHubConnectStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, getDrawable(R.drawable.ic_refresh_white), null
                    )
                }

                4 -> {
                    tvHubConnectStatus.text = getString2(R.string.home_server_connectinng_later)
                }
            }
        }
    }

    // 设置标签导航和ViewPager
    private fun setupViewPager() {
        // New instances on every call, since setupViewPager runs again on each bind info emission.
        val payFragment = PaymentsReceivablesFragment()
        val web_fragement = WebBrowseHistoryFragment()
        val tabNavigator = CommonNavigator(this@DataPageFragment.context)
        tabNavigator.isAdjustMode = false

        var fragments: List<BaseFragment>
        val selectBindUser = LoginMgr.getInstance().selectBindUser
        val tabTitles: Array<String>

        // tabTitles runs parallel to fragments, so indicator position n matches pager page n; iOS
        // gets only the web history tab.
        if (selectBindUser != null && selectBindUser.isIOS()) {
            // 苹果只展示webfragment
            fragments = listOf(web_fragement)
            tabTitles = arrayOf(getString2(R.string.dash_web_history))
        } else {
            // 否则展示两个fragment
            fragments = listOf(
                payFragment,
                web_fragement
            )
            tabTitles = arrayOf(
                getString2(R.string.dash_pay_data),
                getString2(R.string.dash_web_history)
            )
        }

        tabNavigator.adapter = TitleNavigatorAdapter(tabTitles, binding.viewPager)
        binding.magicIndicator.navigator = tabNavigator
        val adapter = DadaFragmentPagerAdapter(this@DataPageFragment._mActivity, fragments.toMutableList())

        // 设置 ViewPager2 适配器
        binding.viewPager.adapter = adapter

        // 设置初始页面
        binding.viewPager.setCurrentItem(0, false)

        // 设置预加载数量
        binding.viewPager.offscreenPageLimit = 2

        // 设置滑动启用状态
        binding.viewPager.isUserInputEnabled = true

        // 页面切换时同步指示器
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        // Forwards ViewPager2 scroll and selection events to the indicator so its highlight
        // follows the swipe.
        val callback = object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
            override fun onPageSelected(position: Int) {
                binding.magicIndicator.onPageSelected(position)
            }
            override fun onPageScrollStateChanged(state: Int) {
                binding.magicIndicator.onPageScrollStateChanged(state)
            }
        }
        binding.viewPager.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback
    }

    /**
     * Back sends the user to the home screen instead of closing this fragment; returning true
     * marks the event as handled.
     */
    override fun onBackPressedSupport(): Boolean {
        val homeIntent: Intent = Intent(Intent.ACTION_MAIN)
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(homeIntent)
        return true
    }

    /**
     * 主线链接状态栏 点击
     */
    private fun onHubStatusClicked(v: View) {
        val status = MainHubConnManager.getInstance().liveData.value
        // Only status 3, the state with the refresh icon, starts a reconnect; taps in other states
        // do nothing.
        if (status == 3) {
            MainHubConnManager.getInstance().connect(
                0L, "手动点击链接提示"
            )
        }
    }
}
