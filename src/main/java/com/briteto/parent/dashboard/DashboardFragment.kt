/*
 * Shows the parent dashboard: a header with the selected bound child and a date picker, a hub
 * connection banner, and a tabbed ViewPager2 of data pages. initViews sets up observers on shared
 * LiveData held by LoginMgr, DashboardMgr and MainHubConnManager, and every bind-info emission
 * rebuilds the pager through setupPager. The chosen date lives in
 * DashboardMgr.selectedDataModelLiveData. lastData keeps the date this fragment last set itself,
 * so onResume can notice a day change, confirm it with the server's time and move the selection to
 * the newest entry of searchDays. Pressing back sends the user to the launcher instead of leaving
 * the page.
 */
package com.briteto.parent.dashboard

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.briteto.parent.R
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.dashboard.adapter.DashBoardFragmentPagerAdapter
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.data.MoodAiAnalysisFragment
import com.briteto.parent.data.PaymentsReceivablesFragment
import com.briteto.parent.data.WebBrowseHistoryFragment
import com.briteto.parent.databinding.FragmentDashboardBinding
import com.briteto.parent.location.model.FootPrintDateModel
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.DateUtils
import dialog.showSingleChoiceDialog
import app.http.RxRequests
import indicator.TitleNavigatorAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import rxhttp.toAwait
import app.util.applyTransparentStatusBar
import app.util.getAppString
import app.util.getColor
import app.util.getDrawable
import app.util.getString2
import viewbinding.ViewBindingDelegate as FragmentBindingDelegate

/**
 * 页面仪表盘
 */
class DashboardFragment : BaseFragment(R.layout.fragment_dashboard) {

    private val binding by FragmentBindingDelegate(FragmentDashboardBinding::class.java, this)

    /**
     * Set only at init and in onResume; picking a date in the dialog does not change it. Its
     * dataString is compared with "MM-dd" strings in onResume. A null value always counts as a
     * different day.
     */
    private var lastData: FootPrintDateModel? = null //上次确定的日期刷新list

    /**
     * Kept so setupPager can unregister the previous callback before adding a new one. Without it,
     * each rebuild would stack another callback feeding the same indicator.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Runs the server-time request from onResume and is cancelled in onDestroy, so a pending
     * request does not outlive the fragment.
     */
    private val uiScope = MainScope()

    override fun initViews() {

        binding.clSetting.setOnClickListener {
            DashboradSettingActivity.start(_mActivity)
        }


        // Fires on every bind-info change. The label becomes "name(model)", and the device state's
        // marketingName wins over user.model. For example, a null marketingName with model "X"
        // gives "Name(X)". The pager is then rebuilt through post, so it runs after the current
        // message on the view's queue.
        LoginMgr.getInstance().getBindInfoLiveData().observe(viewLifecycleOwner) {
            val user = LoginMgr.getInstance().getSelectBindUser()
            if (user == null) {
                binding.tvBindUser.text = getString2(R.string.home_no_child_selected)
            } else {
                val deviceStateModel: DeviceStateModel? =
                    UserDataMgr.getInstance()
                        .loadDeviceState()
                val model = deviceStateModel?.marketingName
                    ?: user.model
                binding.tvBindUser.text = "${user.name}($model)"
            }

            //配对成功刷新tab
            binding.viewPager.post { setupPager() }
        }

        binding.tvSelectDate.setOnClickListener {
            val list = arrayListOf<String>()

            // A snapshot is taken so the dialog's positions index the same list the labels were
            // built from, even if searchDays changes while the dialog is open.
            val listModel = DashboardMgr.getInstance().searchDays.toList()
            listModel.onEach {
                list.add("${it.week} ${it.dataString}")
            }
            _mActivity.showSingleChoiceDialog(getAppString(R.string.dash_select_data_title), -1, list) { position, _ ->
                val model = listModel[position]
                DashboardMgr.getInstance().selectedDataModelLiveData.value = model
            }
        }

        // Only the label reacts here. Null values are ignored, so the previous text stays.
        DashboardMgr.getInstance().selectedDataModelLiveData.observe(viewLifecycleOwner) { footPrintDateModel ->
            if (footPrintDateModel != null) {
                binding.tvSelectDate.text = "${footPrintDateModel.week} ${footPrintDateModel.dataString}"
            }
        }

        //dashboard历史日期list初始化
        DashboardMgr.getInstance().selectedDataModelLiveData.value = DashboardMgr.getInstance().searchDays.last()
        // The last entry of searchDays is treated as the current day. searchDays must not be
        // empty, because last() throws NoSuchElementException on an empty list. lastData records
        // this pick so onResume can detect a day change.
        lastData = DashboardMgr.getInstance().selectedDataModelLiveData.value

        // Status codes: 2 hides the banner. 0, 1, 3 and 4 each show their own text. Any other
        // value shows the banner with its previous text.
        MainHubConnManager.getInstance().hubConnectedLiveData.observe(viewLifecycleOwner) {
            // 2: 连接成功，隐藏状态提示
            if (it == 2) {
                binding.tvHubConnectStatus.visibility = View.GONE
            } else {
                binding.tvHubConnectStatus.visibility = View.VISIBLE
                // Replaced on each emission. The listener reads the LiveData value at tap time, so
                // a reconnect is requested only if the state is still 3 when tapped.
                binding.tvHubConnectStatus.setOnClickListener { view ->
                    val s = MainHubConnManager.getInstance().hubConnectedLiveData.value

                    // 3: 连接断开，点击重新连接
                    if (s == 3) {
                        MainHubConnManager.getInstance().realReInitHub(0L, "手动点击链接提示")
                    }
                }
                // Cleared first so the refresh icon set for state 3 does not remain after the
                // state moves to 0, 1 or 4.
                binding.tvHubConnectStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                when (it) {
                    0 -> {
                        binding.tvHubConnectStatus.text = getString2(R.string.home_server_not_connected)
                    }
                    1 -> {
                        binding.tvHubConnectStatus.text = getString2(R.string.home_server_connecting)
                    }
                    3 -> {
                        binding.tvHubConnectStatus.text = getString2(R.string.home_server_connection_lost)
                        binding.tvHubConnectStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_refresh_white), null)
                    }
                    4 -> {
                        binding.tvHubConnectStatus.text = getString2(R.string.home_server_connectinng_later)
                    }
                }
            }

        }
    }

    /**
     * Creates new page instances on each call. An iOS user gets three tabs: app usage, device
     * activity and web history. Anyone else gets five tabs, or six with mood analysis first when
     * isCNCountry is true. A null user falls into the non-iOS branch. The titles must stay in the
     * same order as mFragmentList, because the indicator and the pager share positions.
     */
    private fun setupPager() {
        val PlayerHomeFragment = MoodAiAnalysisFragment()
        val PlayerLisContentFragment = NoticeDataFragment()
        val fragmentForm = AppUseDataFragment() //app使用情况
        val log = UseLogFragment() //设备活动
        val pay = PaymentsReceivablesFragment() //支付数据
        val web = WebBrowseHistoryFragment() //网页浏览

        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        val user = LoginMgr.getInstance().getSelectBindUser()
        val mFragmentList: List<BaseFragment>
        val titles: Array<String>
        if (user != null && user.isIOS()) {
            mFragmentList = listOf(fragmentForm, log, web)
            titles = arrayOf(
                getString2(R.string.dash_app_usage),
                getString2(R.string.dash_device_activity),
                getString2(R.string.dash_web_history)
            )

        } else {
            if (AppSettingMgr.getInstance().isCNCountry) {
                mFragmentList = listOf(PlayerHomeFragment, PlayerLisContentFragment, fragmentForm, log, pay, web)
                titles = arrayOf(
                    getString2(R.string.mood_ai_analysis),
                    getString2(R.string.dash_notification_message),
                    getString2(R.string.dash_app_usage),
                    getString2(R.string.dash_device_activity),
                    getString2(R.string.dash_pay_data),
                    getString2(R.string.dash_web_history)
                )
            } else {
                mFragmentList = listOf(PlayerLisContentFragment, fragmentForm, log, pay, web)
                titles = arrayOf(
                    getString2(R.string.dash_notification_message),
                    getString2(R.string.dash_app_usage),
                    getString2(R.string.dash_device_activity),
                    getString2(R.string.dash_pay_data),
                    getString2(R.string.dash_web_history)
                )
            }
        }


        commonNavigator.adapter = TitleNavigatorAdapter(titles, binding.viewPager)
        binding.magicIndicator.navigator = commonNavigator

        //创建vp适配器
        val adapter = DashBoardFragmentPagerAdapter(_mActivity, mFragmentList)

        //绑定vp和vp适配器
        binding.viewPager.adapter = adapter
        // Each rebuild returns to the first tab without animation.
        binding.viewPager.setCurrentItem(0, false)

        // Six matches the largest tab count, so every page stays alive once it has been created.
        binding.viewPager.offscreenPageLimit = 6
        //是否可滑动
        binding.viewPager.isUserInputEnabled = true
        pageCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        // Forwards every scroll event to magicIndicator, so the tab strip follows swipes on the
        // pager.
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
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
        pageCallback = callback

    }

    /**
     * Returning true consumes the back press. The home intent moves the app to the background
     * instead of closing this page.
     */
    override fun onBackPressedSupport(): Boolean {
        val intent = Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return true
    }

    override fun onDestroy() {
        uiScope.cancel()
        super.onDestroy()
    }

    /**
     * Compares lastData with the device date. For example, lastData "05-01" on a device showing
     * "05-02" triggers a request for the server's time. No request is made while the dates match.
     */
    override fun onResume() {

        super.onResume()
        applyTransparentStatusBar(true, true, getColor(R.color.main_blue))

        val today = DateUtils.format(System.currentTimeMillis(), "MM-dd")

        if (lastData?.dataString != today) {

            uiScope.launch(Dispatchers.IO) {
              try {
                //系统时间
                val time = RxRequests
                    .get("/api/systems/unix-time")
                    .toAwait<Long>()
                    .await()

                // Saved before the comparison, so it is stored even when the selection does not
                // change.
                LoginMgr.getInstance().apiUnixTime = time
                val serviceToday = DateUtils.format(time, "MM-dd")
                LogUtils.debug("DashboardFragment", "日期列表lastData 不是当前天 更新日期列表,lastData = ${lastData?.dataString},today = $today ,servicetoday = $serviceToday")
                // The server's date decides. If it still equals lastData, the selection is kept
                // even though the device date differs.
                if (lastData?.dataString != serviceToday) {
                    // LiveData.value must be set on the main thread, so the switch back from IO is
                    // required here.
                    withContext(Dispatchers.Main) {
                        DashboardMgr.getInstance().selectedDataModelLiveData.value = DashboardMgr.getInstance().searchDays.last()
                        lastData = DashboardMgr.getInstance().selectedDataModelLiveData.value
                    }

                }
              } catch (e: Throwable) {
                // Without the server time the selection stays; the next resume asks again.
                LogUtils.error("DashboardFragment", "unix-time failed: $e")
              }
            }
        }


    }
}
