package com.briteto.parent.home

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import app.http.ApiRequestFactory
import app.http.toObservable
import app.util.applyTransparentStatusBar
import app.util.getAppString
import app.util.getColor as getColor2
import app.util.getDimensionPixelSize2
import app.util.getDisplayMessage
import app.util.getDrawable
import app.util.getString2
import app.util.getThemeAttr
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.briteto.parent.ApiUrls
import com.briteto.parent.MKWebMgr
import com.briteto.parent.R
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.mainhub.MainHubConnManager
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.common.utils.FrequencyCompressUtils
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.databinding.FragmentHomeBinding
import com.briteto.parent.home.adapter.ImageTitleAdapter
import com.briteto.parent.home.model.ControlTipModel
import com.briteto.parent.hometabbar.HomeActivity
import com.briteto.parent.login.manager.AppDb
import com.briteto.parent.login.manager.LoginMgr
import com.briteto.parent.login.manager.StrategyManager
import com.briteto.parent.login.manager.UpdateStrategyMgr
import com.briteto.parent.login.manager.UserDataMgr
import com.briteto.parent.login.model.Banner as BannerModel
import com.briteto.parent.login.model.BindInfoModel
import com.briteto.parent.login.model.DeviceListModel
import com.briteto.parent.login.model.DeviceStateModel
import com.briteto.parent.login.model.strategy.SettingItem
import com.briteto.parent.me.AppSettingActivity
import com.briteto.parent.me.SecuritySettingActivity
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.screenshot.ScreenRecordActivity
import com.briteto.parent.screenshot.model.ScreenShotType
import com.briteto.parent.update.VersionUpdateHelper
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.http.Response
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupManager
import com.drabelia.mkwebview.MKWebViewActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import listdialog.ListDialog
import org.json.JSONObject
import tipdialog.ScreenTipDialog
import viewbinding.ViewBindingDelegate as ViewBindingDelegate3
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.math.abs

/**
 * Parent home screen for the selected child device: control status, device state, tips, banners
 * and feature tiles. Most views redraw from LiveData observers tied to viewLifecycleOwner.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home) {

    private val logTag = "HomeFragment"
    val TAG: String get() = logTag
    val binding: FragmentHomeBinding by ViewBindingDelegate3(FragmentHomeBinding::class.java, this)
    /**
     * This is persisted in shared preferences. 0 means no tip pop-up has been shown, so the first
     * qualifying tip shows at once.
     */
    var managerControlTipTime: Long by SpDelegate("managerControlTipTime", 0L)

    companion object {
        val flagLiveData = MutableLiveData<Boolean>(false)
    }

    /**
     * Back brings the home screen forward. The task stays alive in the background instead of
     * leaving this screen.
     */
    override fun onBackPressed(): Boolean {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(startMain)
        return true
    }


    override fun onResume() {
        super.onResume()
        LogUtils.info(logTag, "onResume")
        applyTransparentStatusBar(true, AppSettingMgr.getInstance().isNighModel,
            getThemeAttr(app.R.attr.mainViewBackground)
        )
        // The fetches run on the IO dispatcher, off the main thread. The scope is a new MainScope
        // not tied to the fragment, so the work continues after the fragment stops.
        MainScope().launch(Dispatchers.IO) {
            val loginMgr = LoginMgr.getInstance()
            val loginUserModel = loginMgr.loginUserModel
            val userId = loginUserModel?.userId
            loginMgr.refreshUserInfo()
            loginMgr.refreshBindDevices(activity)
            AppSettingMgr.getInstance().downloadAppConfig()
            loginMgr.refreshDeviceList()
            DashboardMgr.getInstance().checkDataVersion()
        }

        with(UserDataMgr.getInstance()) {
            // Draws the cached state at once, before the fetches above finish.
            updateDeviceInfo(loadDeviceState(), loadOnlineStatus())
        }

        LoginMgr.getInstance().checkLogin(_mActivity)
    }

    override fun initView() {
        LoginMgr.getInstance().bindInfoLiveData.observe(viewLifecycleOwner) {
            updateBindInfo(it)
        }

        binding.tvBindUser.setOnClickListener {
            chooseKidDevice()
        }

        binding.tvBindUserInfo.setOnClickListener {
            chooseKidDeviceForRefresh()
        }

        UserDataMgr.getInstance().userFlags.observe(viewLifecycleOwner) {
            updateVipReminder(it)
        }
        binding.clVipExpirationReminder.setOnClickListener {
            openAccountWebPage()
        }

        LoginMgr.getInstance().unCompletedDeviceListLiveData.observe(viewLifecycleOwner) {
            updateUnboundDevices(it)
        }

        binding.banner.apply {
            // 添加生命周期观察者
            addBannerLifecycleObserver(this@HomeFragment)
            setIndicator(CircleIndicator(context))

            // Starts empty. updateBanners fills it from the observer below.
            setAdapter(object :
                BannerImageAdapter<BannerModel>(emptyList()) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: BannerModel,
                    position: Int,
                    size: Int
                ) {
                    holder.imageView.apply {
                        scaleType = ImageView.ScaleType.FIT_XY
                        // An empty icon falls back to the bundled image.
                        if (data.icon.isEmpty()) {
                            setImageResource(R.mipmap.swiper_card_2)
                        } else {
                            Glide.with(holder.itemView)
                                .load(data.icon) // 图片地址
                                .apply(
                                    RequestOptions.bitmapTransform(
                                        RoundedCorners(getDimensionPixelSize2(app.R.dimen.dp_4))
                                    )
                                )
                                .into(holder.imageView)
                        }
                    }
                }
            })

            setOnBannerListener(object : OnBannerListener<BannerModel> {
                override fun OnBannerClick(data: BannerModel?, position: Int) {
                    // Banners with a null or empty url do nothing. Promotion and Share urls are
                    // paths joined to webBaseUrl; any other code is opened as given.
                    if (data != null && (data.url?.length ?: 0) > 0) {
                        when {
                            data.code == "Promotion" || data.code == "Share" -> {
                                val url = ApiUrls.webBaseUrl + data.url
                                MKWebViewActivity.launcher.start(
                                    _mActivity,
                                    url,
                                    MKWebMgr.getInstance()
                                ) {
                                    it.setShowNav(true)
                                }
                            }

                            else -> {
                                MKWebViewActivity.launcher.start(
                                    _mActivity,
                                    data.url,
                                    MKWebMgr.getInstance()
                                ) {
                                    it.setShowNav(true)
                                }
                            }
                        }
                    }
                }
            })

            UserDataMgr.getInstance().getBannerLive().observe(viewLifecycleOwner) {
                updateBanners(it)
            }
        }

        binding.bannerControlTip.apply {
            addBannerLifecycleObserver(this@HomeFragment)
            // 竖向滚动
            setOrientation(1)
            setLoopTime(2000L)

            // Starts empty. updateControlTips fills it from messageLive.
            setAdapter(ImageTitleAdapter(emptyList()))
            setOnBannerListener(object : OnBannerListener<ControlTipModel> {
                override fun OnBannerClick(data: ControlTipModel?, position: Int) {
                    // A null or unknown type does nothing. Types 2 and 10 open the same page, 11
                    // and 12 both request the MDM upgrade, and 4 and 9 both check the child app
                    // version.
                    when (data?.type) {
                        1 -> {
                            SecuritySettingActivity.launcher.start(_mActivity)
                        }

                        2 -> {
                            MKWebViewActivity.launcher.start(
                                this@apply.context,
                                ApiUrls.superControlUrl,
                                MKWebMgr.getInstance()
                            )
                        }

                        3 -> {
                            // Resuming control needs both the stored config and a selected user.
                            // It sends SuspensionOfControl "false".
                            val userConfig = AppDb.getUserConfigDao().loadUserConfig(LoginMgr.getInstance().getSelectUserId())
                            val user = LoginMgr.getInstance().selectBindUser
                            if (userConfig != null && user != null) {
                                val settingItem = SettingItem().apply {
                                    name = "暂停管控"
                                    code = "SuspensionOfControl"
                                    value = "false"
                                    isEnabled = true
                                }

                                UpdateStrategyMgr.getInstance()
                                    .updateSetting(
                                        user,
                                        userConfig.controlModel,
                                        listOf(settingItem),
                                        ResumeControlCallback(this@HomeFragment)
                                    )
                            } else {
                                ToastUtils.showToast(getString2(R.string.home_policydata_abnormal_tip))
                            }
                        }

                        4, 9 -> {
                            VersionUpdateHelper.getInstance()
                                .checkChildVersionAsync(_mActivity, true)
                        }

                        5 -> {
                            MKWebViewActivity.launcher.start(
                                this@apply.context,
                                ApiUrls.newBindUrl,
                                MKWebMgr.getInstance()
                            ) {
                                it.setShowNav(false)
                            }
                        }

                        6 -> {
                            MKWebViewActivity.launcher.start(
                                this@apply.context,
                                ApiUrls.authorizeUrl,
                                MKWebMgr.getInstance()
                            ) {
                                it.setShowNav(false)
                            }
                        }

                        7 -> {
                            MKWebViewActivity.launcher.start(
                                this@apply.context,
                                ApiUrls.tempUseableTipUrl,
                                MKWebMgr.getInstance()
                            ) {
                                it.setShowNav(false)
                            }
                        }

                        8 -> {
                            ToastUtils.showToast(getAppString(R.string.need_iosmdm_control))
                        }

                        10 -> {
                            MKWebViewActivity.launcher.start(
                                this@apply.context,
                                ApiUrls.superControlUrl,
                                MKWebMgr.getInstance()
                            )
                        }

                        11 -> {
                            VersionUpdateHelper.getInstance().requestMdmUpgrade(_mActivity)
                        }

                        12 -> {
                            VersionUpdateHelper.getInstance().requestMdmUpgrade(_mActivity)
                        }
                    }
                }
            })
        }

        UserDataMgr.getInstance().messageLive.observe(viewLifecycleOwner) {
            updateControlTips(it)
        }

        UserDataMgr.getInstance().getDeviceUserId2().observe(viewLifecycleOwner) {
            updateLockState(it)
        }

        UserDataMgr.getInstance().deviceState.observe(viewLifecycleOwner) {
            updateDeviceState(it)
        }

        UserDataMgr.getInstance().getOnlineStatus().observe(viewLifecycleOwner) {
            refreshDeviceStateForUser(it)
        }

        MainHubConnManager.getInstance().connectStatus.observe(viewLifecycleOwner) {
            updateHubConnectStatus(it)
        }

        updateSvipIcons()

        //刷新
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshAllData()
        }

        // The second argument is 5 * 60 * 1000 = 300,000 ms, five minutes.
        StrategyManager.scheduleSwitch(5, 5 * 60 * 1000L)


        // These are shared by all events of one gesture, and each DOWN overwrites them.
        var startRawY = 0f
        var isDragging = false
        var startViewY = 0f
        var badgeOffsetY = 0f
        var minY = 0f
        var maxY = 0f

        binding.btnContactService.setOnTouchListener { v, event ->
            when (event.action) {
                // Returning true on DOWN takes the whole gesture, so the normal click path never
                // runs. UP calls performClick itself when no drag happened.
                MotionEvent.ACTION_DOWN -> {
                    var parent = v.parent
                    // Every ancestor up the chain is asked not to intercept, so a scrolling or
                    // swipe-to-refresh container cannot take over the vertical drag.
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        parent = parent.parent
                    }
                    // rawY is in screen coordinates and does not shift when v.y changes. event.y
                    // would be relative to the moving button.
                    startRawY = event.rawY
                    isDragging = false
                    startViewY = v.y
                    // 计算角标相对于按钮的y坐标偏移
                    badgeOffsetY = binding.tvContactServiceBadge.y - startViewY
                    // 获取父布局的边界
                    val parent1 = v.parent as View
                    // The bounds are fixed at DOWN: from the parent's top to its height minus the
                    // button height, e.g. 800 - 120 = 680 px.
                    minY = 0f
                    maxY = (parent1.height - v.height).toFloat()
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_MOVE -> {
                    // A movement within 10 px either way stays a tap. Once past that, isDragging
                    // stays true until the next DOWN, even if the finger comes back.
                    val moveY = event.rawY - startRawY
                    if (abs(moveY) > 10) {  // 设定滑动阈值
                        isDragging = true
                    }

                    if (isDragging) {
                        val newY = startViewY + moveY
                        val boundedY = newY.coerceIn(minY, maxY)  // 限制在父布局范围内
                        v.y = boundedY
                        // 同时更新角标的y坐标
                        binding.tvContactServiceBadge.y = boundedY + badgeOffsetY
                    }
                    return@setOnTouchListener true  // 标记为处理了事件
                }

                MotionEvent.ACTION_UP -> {
                    if (!isDragging) {
                        v.performClick()  // 如果不是拖动操作，则调用performClick来触发点击事件
                    }
                    return@setOnTouchListener true  // 拦截事件，防止传递给其他视图
                }
            }

            // CANCEL and other actions end here with no state reset. The next DOWN resets
            // everything.
            return@setOnTouchListener false  // 不处理其他事件
        }

        binding.btnContactService.setOnClickListener {
            openUserInfoWebPage()
        }

        UserDataMgr.getInstance().guideLive.observe(viewLifecycleOwner) {
            updateContactBadge(it)
        }
    }

    private fun updateVipReminder(triple: Triple<Boolean, String, String>) {
        binding.clVipExpirationReminder.isVisible = triple.first
        binding.tvVipRemainder.text = triple.second
        binding.tvVipTipMessage.text = triple.third
    }

    /**
     * SVIP badges show only for isCNCountry. iOS tiles show only when the selected user is iOS,
     * and with no selected user the Android tiles show. This also binds every tile's click
     * listener, so it runs once from initView. updateBindInfo repeats these visibility rules and
     * must be kept in step.
     */
    fun updateSvipIcons() {
        binding.imgPhoneSvipIcon.isVisible = AppSettingMgr.getInstance().isCNCountry
        binding.imgCameraSvipIcon.isVisible =
            AppSettingMgr.getInstance().isCNCountry
        binding.imgAudiorecordSvipIcon.isVisible =
            AppSettingMgr.getInstance().isCNCountry
        binding.imgRecordScreenSvipIcon.isVisible =
            AppSettingMgr.getInstance().isCNCountry
        binding.imgRecordCameraSvipIcon.isVisible =
            AppSettingMgr.getInstance().isCNCountry
        binding.imgRecordAudioSvipIcon.isVisible =
            AppSettingMgr.getInstance().isCNCountry



        binding.clYuanchengJiankongIos.isVisible =
            LoginMgr.getInstance().selectBindUser?.isIOS ?: false
        binding.clYuanchengJiankong.isVisible =
            !(LoginMgr.getInstance().selectBindUser?.isIOS ?: false)
        binding.hiddenIconView.isVisible = !(LoginMgr.getInstance().selectBindUser?.isIOS ?: false)
        binding.superControlView.isVisible = !(LoginMgr.getInstance().selectBindUser?.isIOS ?: false)
        binding.clHuyan.isVisible = !(LoginMgr.getInstance().selectBindUser?.isIOS ?: false)

        // Outside isCNCountry the plug-in tiles and function videos are always hidden.
        if (AppSettingMgr.getInstance().isCNCountry) {
            binding.clPlugManager.isVisible =
                !(LoginMgr.getInstance().selectBindUser?.isIOS ?: false)
            binding.clPlugWeiXin.isVisible =
                !(LoginMgr.getInstance().selectBindUser?.isIOS ?: false)
            binding.clPlugQQ.isVisible = !(LoginMgr.getInstance().selectBindUser?.isIOS ?: false)

            binding.clFunctionVideos.isVisible = true
        } else {
            binding.clPlugManager.isVisible = false
            binding.clPlugWeiXin.isVisible = false
            binding.clPlugQQ.isVisible = false

            binding.clFunctionVideos.isVisible = false
        }

        binding.imgBindDevice.setOnClickListener {
            openNewBindPage()
        }
        binding.tvAddDevice.setOnClickListener {
            openNewBindPage()
        }
        binding.tvCheckDeviceState.setOnClickListener {
            openStatusPage()
        }
        binding.ivAllDeviceState.setOnClickListener {
            openStatusPage()
        }
        binding.tvHelp.setOnClickListener {
            openHelpPage()
        }
        binding.clYijiansuoping.setOnClickListener {
            onLockScreenClick()
        }
        binding.clShijianguihua.setOnClickListener {
            openTimePlanPage()
        }
        binding.clTongping.setOnClickListener {
            openSameScreenPage()
        }
        binding.clYuanchengxiezhu.setOnClickListener {
            openRemoteAssistPage()
        }
        binding.clPhone.setOnClickListener {
            openPhonePage()
        }
        binding.clXueqinghuibo.setOnClickListener {
            openReplayPage()
        }
        binding.clYingyongxianzhi.setOnClickListener {
            openAppLimitPage()
        }
        binding.clClassLimit.setOnClickListener {
            openClassLimitPage()
        }
        binding.clPlugManager.setOnClickListener {
            openPlugManagerPage()
        }
        binding.clHuyan.setOnClickListener {
            openEyeCarePage()
        }
        binding.clParentAndroidPhone.setOnClickListener {
            openAdbActivateActivity()
        }
        binding.clAppApproval.setOnClickListener {
            openApprovalPage()
        }
        binding.clWangzhiLanjie.setOnClickListener {
            openWebsiteBlockPage()
        }
        binding.clGaojiSetting.setOnClickListener {
            openSeniorSettingPage()
        }
        binding.clCamera.setOnClickListener {
            openCameraPage()
        }
        binding.clCameraIos.setOnClickListener {
            openCameraPage()
        }
        binding.clAudiorecord.setOnClickListener {
            openAudioRecordPage()
        }
        binding.clAudiorecordIos.setOnClickListener {
            openAudioRecordPage()
        }
        binding.clQiehuanmoshi.setOnClickListener {
            openSwitchModePage()
        }
        binding.clXueximoshiApp.setOnClickListener {
            openStudyModeAppPage()
        }
        binding.clLinshikeyong.setOnClickListener {
            openTempUseablePage()
        }
        binding.clAppKeep.setOnClickListener {
            showAppKeepDialog()
        }
        binding.hiddenIconView.setOnClickListener {
            openStatusPage()
        }
        binding.clJiatingchengyuan.setOnClickListener {
            openFamilyMemberPage()
        }
        binding.clFunctionVideos.setOnClickListener {
            openFunctionVideosPage()
        }
        binding.tvScreenSettingIos.setOnClickListener {
            openScreenSettingIosPage()
        }
        binding.clRecordScreen.setOnClickListener {
            openScreenRecordDialog()
        }
        binding.clRecordCamera.setOnClickListener {
            startCameraRecord()
        }
        binding.clRecordAudio.setOnClickListener {
            startAudioRecord()
        }
        binding.clPlugWeiXin.setOnClickListener {
            openPluginWxPage()
        }
        binding.clPlugQQ.setOnClickListener {
            openPlugInQqPage()
        }
        binding.superControlView.setOnClickListener {
            openSuperControlPage()
        }
    }


    // 2: 已连接；0: 未连接；1: 连接中；3: 已断开；4: 稍后重连
    private fun updateHubConnectStatus(integer: Int?) {
        // Any value other than 2, including null, shows the status text. A null or unlisted code
        // keeps whatever text was set before.
        when(integer){
            2->{
                binding.tvHubConnectStatus.isVisible = false
            }
            else ->{
                binding.tvHubConnectStatus.isVisible = true
                binding.tvHubConnectStatus.setOnClickListener {
                    onHubConnectClick(it)
                }
                // Drawables are cleared first, so the refresh icon appears only in state 3.
                binding.tvHubConnectStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                when(integer){
                    0->{
                        binding.tvHubConnectStatus.text = getString2(R.string.home_server_not_connected)
                    }
                    1->{
                        binding.tvHubConnectStatus.text = getString2(R.string.home_server_connecting)
                    }
                    3->{
                        binding.tvHubConnectStatus.text = getString2(R.string.home_server_connection_lost)
                        binding.tvHubConnectStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(
                            R.drawable.ic_refresh_white), null)
                    }
                    4->{
                        binding.tvHubConnectStatus.text = getString2(R.string.home_server_connectinng_later)
                    }
                }
            }
        }
    }


    private fun updateUnboundDevices(list: List<DeviceListModel>?) {
        // Expects a non-null list. Only the first unfinished device is shown, and the unbind
        // button acts on that one.
        binding.clUnCompletedeviceList.isVisible = list!!.isNotEmpty()
        list.firstOrNull()?.let { model ->
            binding.tvUnCompletedeviceList.text =
                getString2(R.string.home_not_activate_undind_tip) + "(" + model.model + ")"
            binding.tvUnCompletedeviceListUnbind.setOnClickListener {
                confirmUnbind(model, it)
            }
        }
    }

    private fun confirmUnbind(model: DeviceListModel, it: View) {
        PopupManager.showSimple(_mActivity, getString2(R.string.home_unbind_sure),getString2(R.string.word_unbind), {
            unbindDevice(model)
        })
    }

    private fun unbindDevice(model: DeviceListModel) {
        // Without a login, an empty token and user id are sent. On success, markers and bind info
        // reload on IO. On failure, the error message is added to the toast.
        ApiRequestFactory.postForm("/api/guards/relieve-cdkey")
            .addHeader("token", LoginMgr.getInstance().loginUserModel?.token ?: "")
            .addParam("GuardUserId", LoginMgr.getInstance().loginUserModel?.userId ?: "")
            .addParam("CardNo", model.cardNo)
            .addParam("LicenceId", model.licenceId)
            .toObservable(Response::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ToastUtils.showToast(getString2(R.string.home_unbind_successful))
                MainScope().launch(Dispatchers.IO) {
                    LoginMgr.getInstance().refreshDeviceList()

                    LoginMgr.getInstance().refreshBindDevices(
                        activity
                    )
                }

            }, {
                ToastUtils.showToast(getString2(R.string.home_unbind_failed) + "：" + it.getDisplayMessage())
            }).isDisposed
    }

    private fun updateBindInfo(model: BindInfoModel) {
        val selectUser = LoginMgr.getInstance().selectBindUser
        Glide.with(requireContext())
            .load(selectUser?.avatar)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(getDimensionPixelSize2(app.R.dimen.dp_19))))
            .placeholder(R.mipmap.icon_launcher_parent)
            .transform()
            .into(binding.ivBindUserhead)

        // A null name shows the bind prompt. Otherwise the name is followed by the switch label.
        when (selectUser?.name) {
            null -> {
                binding.tvBindUser.text = getString2(R.string.home_bind_kids_tip)
            }

            else -> {
                binding.tvBindUser.text = selectUser.name + " " + getString2(R.string.home_switch_child)
            }
        }

        // Same iOS rules as updateSvipIcons, plus clParentAndroidPhone.
        binding.clYuanchengJiankongIos.isVisible = selectUser?.isIOS ?: false
        binding.clYuanchengJiankong.isVisible =
            !(selectUser?.isIOS ?: false)
        binding.hiddenIconView.isVisible = !(selectUser?.isIOS ?: false)
        binding.superControlView.isVisible = !(selectUser?.isIOS ?: false)
        binding.clHuyan.isVisible = !(selectUser?.isIOS ?: false)
        binding.clParentAndroidPhone.isVisible = !(selectUser?.isIOS ?: false)

        if (AppSettingMgr.getInstance().isCNCountry) {
            binding.clPlugManager.isVisible =
                !(selectUser?.isIOS ?: false)
            binding.clPlugWeiXin.isVisible =
                !(selectUser?.isIOS ?: false)
            binding.clPlugQQ.isVisible = !(selectUser?.isIOS ?: false)
        } else {
            binding.clPlugManager.isVisible = false
            binding.clPlugWeiXin.isVisible = false
            binding.clPlugQQ.isVisible = false
        }
    }

    private fun updateLockState(s: String?) {
        // s is a user id. Updates for any user other than the selected one are ignored.
        if (LoginMgr.getInstance().getSelectUserId() != s) {
            return
        }
        updateControlStatus()

        val userId = s

        val userConfig = AppDb.getUserConfigDao().loadUserConfig(userId)

        when {
            userConfig?.isScreenLock == true -> {
                binding.imgYijiansuoping.setImageResource(R.mipmap.icon_unlock)
                binding.tvYijiansuoping.text = getString2(R.string.home_unlock_screen) + "\n[" + getString2(R.string.device_locked) + "]"
                binding.tvYijiansuoping.setTextColor(getColor2(app.R.color.text_red))
            }

            else -> {
                binding.imgYijiansuoping.setImageResource(R.mipmap.icon_lock)
                binding.tvYijiansuoping.text = getString2(R.string.home_lock_screen)
                binding.tvYijiansuoping.setTextColor(getThemeAttr(app.R.attr.viewTextAccentColor))
            }
        }

        //保持在前台
        when {
            !userConfig?.keepAppName.isNullOrEmpty() -> {
                val keepAppName = userConfig?.keepAppName ?: ""
                val appTables = userConfig?.applicationTables
                // The label comes from the app table entry with the same package name, else the
                // package name itself.
                val appLabel = appTables?.firstOrNull { it.packageName == keepAppName }?.packageLabel ?: userConfig?.keepAppName ?: ""
                binding.tvAppKeep.text =
                    getString2(R.string.home_focus_app) + "[$appLabel]"
                binding.tvAppKeep.setTextColor(getColor2(app.R.color.text_red))
            }

            else -> {
                binding.tvAppKeep.text = getString2(R.string.home_focus_app)
                binding.tvAppKeep.setTextColor(getThemeAttr(app.R.attr.viewTextAccentColor))
            }
        }
    }


    /**
     * Shows one control status, in a fixed priority: paused, temporarily available, app kept in
     * front, one-touch lock, timed lock, duration lock, then learning mode or plain control. The
     * text starts red with the open icon. Only the no-config case and plain control switch back to
     * the accent color.
     */
    fun updateControlStatus() {
        val userId = LoginMgr.getInstance().getSelectUserId()

        val userConfig = AppDb.getUserConfigDao().loadUserConfig(userId)
        binding.imgControlState.setImageResource(R.mipmap.icon_control_open)
        binding.tvControlState.setTextColor(getColor2(app.R.color.text_red))

        if (userConfig == null) {
            binding.tvControlState.text = getString2(R.string.home_control_status)
            binding.tvControlState.setTextColor(getThemeAttr(app.R.attr.viewTextAccentColor))
        } else {
            val model =
                GsonUtil.fromJson(
                    userConfig.deviceStateString,
                    DeviceStateModel::class.java
                )

            val keepAppName = userConfig.keepAppName
            val appTables = userConfig.applicationTables
            val appLabel =
                appTables.firstOrNull { it.packageName == keepAppName }?.packageLabel
                    ?: keepAppName

            // With no stored device state, the status comes from the parent-side config alone,
            // with no check that the device applied it.
            if (model == null) {
                if (userConfig.isSuspensionOfControl) {
                    binding.tvControlState.text = getString2(R.string.home_control_paused)
                    binding.imgControlState.setImageResource(R.mipmap.icon_control_close)
                } else if (userConfig.isSuspendTime) {
                    binding.tvControlState.text = getString2(R.string.home_temporary_available)
                } else if (userConfig.keepAppName.isNotEmpty()) {
                    binding.tvControlState.text =
                        getString2(R.string.home_focus_app) + "[$appLabel]" + getString2(R.string.home_keeping_in_the_foreground)
                } else if (userConfig.isScreenLock) {
                    binding.tvControlState.text =
                        getString2(R.string.home_one_touch_screen_locking)
                } else if (userConfig.isTimeScreenLock) {
                    binding.tvControlState.text =
                        getString2(R.string.home_time_screen_locking)
                } else if (userConfig.isDurationScreenLock) {
                    binding.tvControlState.text =
                        getString2(R.string.home_dura_screen_locking)
                } else {
                    // This is an exact, case-sensitive match on "CONTROL".
                    if (userConfig.controlModel == "CONTROL") {
                        binding.tvControlState.text = getString2(R.string.home_learning_mode)
                    } else {
                        binding.tvControlState.text = getString2(R.string.home_control_enabled)
                        binding.tvControlState.setTextColor(getThemeAttr(app.R.attr.viewTextAccentColor))
                    }
                }
            } else {
                // With device state, a setting counts as applied when the device reports it or is
                // online. Otherwise a "has not started" or "has not finished" prefix is shown.
                if (userConfig.isSuspensionOfControl || model.suspensionOfControl) {
                    // The pause is confirmed once the device reports it or is online.
                    if (userConfig.isSuspensionOfControl && (model.suspensionOfControl || model.isOnLine())) {
                        binding.tvControlState.text = getString2(R.string.home_control_paused)
                        binding.imgControlState.setImageResource(R.mipmap.icon_control_close)
                    } else if (userConfig.isSuspensionOfControl) {
                        binding.tvControlState.text = getString2(R.string.home_child_has_not_started) + " " + getString2(R.string.home_pause_control)
                        binding.imgControlState.setImageResource(R.mipmap.icon_control_close)
                    } else {
                        binding.tvControlState.text = getString2(R.string.home_child_has_not_finished) + " " + getString2(R.string.home_pause_control)
                        binding.imgControlState.setImageResource(R.mipmap.icon_control_close)
                    }
                } else if (userConfig.isSuspendTime) {
                    binding.tvControlState.text =
                        getString2(R.string.home_temporary_available)
                } else if (userConfig.keepAppName.isNotEmpty()) {
                    binding.tvControlState.text =
                        getString2(R.string.home_focus_app) + "[$appLabel]" + getString2(R.string.home_keeping_in_the_foreground)
                } else if (userConfig.isScreenLock) {
                    // The lock is confirmed when the device reports it or is online.
                    if (model.isScreenLock || model.isOnLine()) {
                        binding.tvControlState.text =
                            getString2(R.string.home_one_touch_screen_locking)
                    } else {
                        binding.tvControlState.text = getString2(R.string.home_child_has_not_started) + " " + getString2(R.string.home_one_touch_screen_locking)
                    }
                } else if (userConfig.isTimeScreenLock) {
                    binding.tvControlState.text =
                        getString2(R.string.home_time_screen_locking)
                } else if (userConfig.isDurationScreenLock) {
                    binding.tvControlState.text =
                        getString2(R.string.home_dura_screen_locking)
                } else {
                    if (userConfig.controlModel == "CONTROL") {
                        // Learning mode is confirmed when the device reports CONTROL or is online.
                        if (model.controlModel == "CONTROL"
                            || model.isOnLine()
                        ) {
                            binding.tvControlState.text = getString2(R.string.home_learning_mode)
                        } else {
                            binding.tvControlState.text = getString2(R.string.home_child_has_not_started) + " " + getString2(R.string.home_learning_mode)
                        }
                    } else {
                        binding.tvControlState.text = getString2(R.string.home_control_enabled)
                        binding.tvControlState.setTextColor(getThemeAttr(app.R.attr.viewTextAccentColor))
                    }
                }
            }
        }
    }


    private fun updateControlTips(list: List<ControlTipModel>?) {
        binding.bannerControlTip.adapter.setDatas(list)
        // Expects a non-null list. The tip bar shows with at least one tip and loops only with two
        // or more.
        binding.clControlTip.isVisible = list!!.isNotEmpty()
        binding.bannerControlTip.isAutoLoop(list.size > 1)

        val tip =
            list.firstOrNull { it.type == 11 || it.type == 2 }
        tip?.let {
            // This limits the pop-up to once per 6 hours (6 * 60 * 60 * 1000 = 21,600,000 ms).
            // abs() also treats a stored time in the future as recent. Because this sits inside an
            // inline let, the return leaves updateControlTips itself, after the tip bar has
            // already been updated.
            if (abs(managerControlTipTime - System.currentTimeMillis()) <= 6 * 60 * 60 * 1000L) {
                return
            }
            when (it.type) {
                2 -> {
                    ScreenTipDialog(_mActivity).apply {
                        setOnConfirmCallback {
                            MKWebViewActivity.launcher.start(
                                this@apply.context,
                                ApiUrls.superControlUrl,
                                MKWebMgr.getInstance()
                            )
                        }
                        setContent(it.message, "", "", getString2(R.string.word_check))
                        show()
                    }
                }

                11 -> {
                    VersionUpdateHelper.getInstance().requestMdmUpgrade(_mActivity)
                }
            }
            // The time is stamped only after a dialog or upgrade request was made. It is
            // persisted, so the window survives restarts.
            managerControlTipTime = System.currentTimeMillis()
        }
    }

    /**
     * A null list is still passed to the adapter, but visibility and looping stay as they were.
     */
    private fun updateBanners(list: List<BannerModel>?) {
        binding.banner.adapter.setDatas(list)
        if (list != null) {
            binding.clBanner.isVisible = list.isNotEmpty()
            binding.banner.isAutoLoop(list.size > 1)
        }
    }

    private fun openAccountWebPage() {
        // The flag is set before the page opens, so it is in place when the user comes back.
        HomeActivity.setReturnFromVipPage(true)
        MKWebViewActivity.launcher.start(
            context,
            ApiUrls.vipUrl,
            MKWebMgr.getInstance()
        ) { it.setShowNav(false) }
    }

    /**
     * Null values are left out of the JSON, since org.json's put removes a key given null. The
     * JSON is URL-encoded as UTF-8 and joined with "&", so customerServiceUrl already carries a
     * query string.
     */
    private fun openUserInfoWebPage() {
        val json = JSONObject()
        val loginMgr = LoginMgr.getInstance()
        json.put("UserId", loginMgr.loginUserModel?.userId)
        json.put("Token", loginMgr.loginUserModel?.token)
        json.put("Avatar", loginMgr.userInfoModel?.avatar)
        json.put("CreateTime", loginMgr.userInfoModel?.createTime)
        json.put("ExpiryTimestamp", loginMgr.userInfoModel?.expiryTimestamp)
        json.put("Name", loginMgr.userInfoModel?.name)
        json.put("PhoneNumber", loginMgr.userInfoModel?.phoneNumber)
        json.put("SeniorExpiryTimestamp", loginMgr.userInfoModel?.seniorExpiryTimestamp)
        json.put("Mail", loginMgr.userInfoModel?.mail)
        json.put("PackageName", "com.briteto.p4bu")
        val userInfo = URLEncoder.encode(json.toString(), StandardCharsets.UTF_8.toString())
        val url = ApiUrls.customerServiceUrl + "&UserInfo=" + userInfo
        MKWebViewActivity.launcher.start(
            context,
            url,
            MKWebMgr.getInstance()
        ) { it.setShowNav(true) }
    }

    private fun openNewBindPage() {
        MKWebViewActivity.launcher.start(
            context, ApiUrls.newBindUrl,
            MKWebMgr.getInstance()
        ) {
            it.setShowNav(false)
        }
    }

    /**
     * A true result from checkLogin stops the page from opening. The other tiles follow the same
     * rule.
     */
    private fun openStatusPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context, ApiUrls.statusUrl,
                MKWebMgr.getInstance()
            ) {
                it.setShowNav(false)
            }
        }
    }

    private fun openHelpPage() {
        MKWebViewActivity.launcher.start(
            context,
            ApiUrls.helpUrl,
            MKWebMgr.getInstance()
        ) { it.setShowNav(false) }
    }

    /**
     * Guards run in this order: login, VIP, iOS MDM, the "clYijiansuoping" rate limit, selected
     * user, local config. Any failure stops here. Unlocking is sent at once; locking asks for
     * confirmation first.
     */
    private fun onLockScreenClick() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            if (checkIosMdmSupervised(_mActivity)) {
                return
            }

            if (FrequencyCompressUtils.isRateLimited("clYijiansuoping", true)) {
                return
            }

            val userConfig = AppDb.getUserConfigDao().loadUserConfig(getSelectUserId())
            val user = selectBindUser
            if (user == null) {
                ToastUtils.showToast(getString2(R.string.home_banner_bind_kids_tip))
                return
            }
            if (userConfig == null) {
                ToastUtils.showToast(getString2(R.string.home_policydata_abnormal_tip))
                return
            }
            // The screen is already locked, so ScreenLock "0" unlocks with no confirm dialog.
            if (userConfig.isScreenLock) {
                val settingItem = SettingItem().apply {
                    name = "一键锁屏"
                    code = "ScreenLock"
                    value = "0"
                    isEnabled = true
                }
                UpdateStrategyMgr.getInstance()
                    .updateSetting(
                        user,
                        userConfig.controlModel,
                        listOf(settingItem),
                        UnlockScreenCallback(this@HomeFragment)
                    )
                return
            }
            // Not locked: ScreenLock "1" is sent only after the user confirms. Cancel does
            // nothing.
            PopupManager.showFull(
                context,
                getString(R.string.lock_the_kids_device),
                getString(R.string.lock_the_kids_device_tip),
                getString2(R.string.home_lock_screen),
                getString2(R.string.word_cancel),
                {
                    val settingItem = SettingItem().apply {
                        name = "一键锁屏"
                        code = "ScreenLock"
                        value = "1"
                        isEnabled = true
                    }
                    UpdateStrategyMgr.getInstance()
                        .updateSetting(
                            user,
                            userConfig.controlModel,
                            listOf(settingItem),
                            ScreenLockCallback(this@HomeFragment)
                        )
                },
                {}
            )
        }
    }

    private fun openTimePlanPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            if (checkIosMdmSupervised(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.timePlanUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openSameScreenPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.sameScreenUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openRemoteAssistPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.remoteAssistUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openPhonePage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.phoneUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openReplayPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.replayUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openAppLimitPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            if (checkIosMdmSupervised(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.appLimitUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openClassLimitPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            if (checkIosMdmSupervised(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.classLimitUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openPlugManagerPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.plugManagerUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openEyeCarePage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.eyeCareUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    /**
     * Opens without the login or VIP checks the other tiles use.
     */
    private fun openAdbActivateActivity() {
        LogUtils.debug(logTag, "startActivity AdbActivateActivity llParentAndroidPhone")
        startActivity(Intent().setClassName(requireContext(), "com.briteto.parent.adbactivation.AdbActivateActivity"))
    }

    private fun openApprovalPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.approvalUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openWebsiteBlockPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.websiteBlockUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openSeniorSettingPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            // iOS devices get seniorSet2Url. All others get seniorSetUrl.
            if (this.selectBindUser?.isIOS == true) {
                MKWebViewActivity.launcher.start(
                    context,
                    ApiUrls.seniorSet2Url,
                    MKWebMgr.getInstance()
                ) { it.setShowNav(false) }
            } else {
                MKWebViewActivity.launcher.start(
                    context,
                    ApiUrls.seniorSetUrl,
                    MKWebMgr.getInstance()
                ) { it.setShowNav(false) }
            }
        }
    }

    private fun openCameraPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.cameraUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openAudioRecordPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.audioRecordUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openSwitchModePage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            if (checkIosMdmSupervised(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.switchModeUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openStudyModeAppPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            if (checkIosMdmSupervised(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.studyModeAppUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openTempUseablePage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.tempUseableUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    /**
     * Same guards as locking, then a confirm before the page opens.
     */
    private fun showAppKeepDialog() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            if (checkIosMdmSupervised(_mActivity)) {
                return
            }

            PopupManager.showFull(
                context,
                getString2(R.string.home_focus_app_tip_title),
                getString2(R.string.home_focus_app_tip_message),
                getString2(R.string.home_focus_app_confirm),
                getString2(R.string.word_cancel),
                {
                    MKWebViewActivity.launcher.start(
                        context,
                        ApiUrls.appKeepUrl,
                        MKWebMgr.getInstance()
                    ) { it.setShowNav(false) }
                },
                null
            )
        }
    }

    /**
     * Needs login only, not VIP.
     */
    private fun openFamilyMemberPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.familyMemberUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openFunctionVideosPage() {
        MKWebViewActivity.launcher.start(
            context,
            ApiUrls.functionVideosUrl,
            MKWebMgr.getInstance()
        )
    }

    private fun openScreenSettingIosPage() {
        MKWebViewActivity.launcher.start(
            context,
            ApiUrls.screenSettingIosUrl,
            MKWebMgr.getInstance()
        ) { it.setShowNav(false) }
    }

    private fun openPluginWxPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.pluginWxUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openPlugInQqPage() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }

            MKWebViewActivity.launcher.start(
                context,
                ApiUrls.plugInQqUrl,
                MKWebMgr.getInstance()
            ) { it.setShowNav(false) }
        }
    }

    private fun openSuperControlPage() {
        MKWebViewActivity.launcher.start(
            context,
            ApiUrls.superControlUrl,
            MKWebMgr.getInstance()
        ) { it.setShowNav(true) }
    }

    private fun startAudioRecord() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }
            // Skipped when the fragment has no context.
            context?.let {
                ScreenRecordActivity.launcher.start(
                    it,
                    ScreenShotType.AudioRecord
                )
            }
        }
    }

    private fun startCameraRecord() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }
            context?.let {
                ScreenRecordActivity.launcher.start(
                    it,
                    ScreenShotType.CameraRecord
                )
            }
        }
    }

    private fun openScreenRecordDialog() {
        LoginMgr.getInstance().apply {
            if (checkLogin(_mActivity)) {
                return
            }

            if (checkVipExpired(_mActivity)) {
                return
            }
            context?.let {
                ScreenRecordActivity.launcher.start(
                    it,
                    ScreenShotType.ScreenRecord
                )
            }
        }
    }

    /**
     * With no selected user, every field goes back to its placeholder and nothing else runs.
     */
    private fun updateDeviceState(deviceStateModel: DeviceStateModel?) {
        val loginMgr = LoginMgr.getInstance()

        if (loginMgr.getSelectUserId().isEmpty()) {
            binding.tvBindUserInfo.text = "--"
            binding.tvControlState.text = getString2(R.string.home_control_status)
            binding.tvControlState.setTextColor(getThemeAttr(app.R.attr.viewTextAccentColor))
            binding.imgControlState.setImageResource(R.mipmap.icon_control_open)
            binding.tvDeviceState.text = getString2(R.string.home_device_status)
            binding.imgDeviceState.setImageResource(R.mipmap.icon_equipment_online)
            binding.tvOnlineTime.text = getString2(R.string.home_last_online)
            binding.tvOnlineTime.setTextColor(getThemeAttr(app.R.attr.viewTextAccentColor))

            binding.imgOnlineTime.setImageResource(R.mipmap.icon_last_online)
            return
        } else {
            // A user is selected but has no state: only the info line is blanked, and other fields
            // keep their last values.
            if (deviceStateModel == null) {
                binding.tvBindUserInfo.text = "--"
            }
        }

        deviceStateModel?.let { model ->
            if (model.userId != loginMgr.getSelectUserId() && model.deviceId != loginMgr.selectBindUser?.deviceId) {
                // A state is dropped only when it matches neither the selected user id nor the
                // selected device id. A match on either one is enough for it to be shown.
                return
            }
            val networkWifiInfo: String = model.networkWifiInfo
            var networkResultWifiInfo = networkWifiInfo
            // The network text is cut at its second-to-last underscore. For "abc_de_fg_hi" the
            // underscores sit at 3, 6 and 9, so the cut is at 6 and "abc_de" is shown. With fewer
            // than two underscores the text is shown whole.
            val list = ArrayList<Int>()
            for (i in networkWifiInfo.indices) {
                if (networkWifiInfo[i] == '_') {
                    list.add(i)
                }
            }
            if (list.size >= 2) {
                // Index list.size - 2 is the second-to-last underscore. The size check above
                // guarantees it exists.
                val index = list[list.size - 2]
                networkResultWifiInfo = networkWifiInfo.substring(0, index)
            }

            binding.tvBindUserInfo.text =
                "${getString2(R.string.word_battery_level)}:${model.batteryPower}% ${getString2(R.string.word_network)}:${networkResultWifiInfo}"
            updateControlStatus()

            updateDeviceInfo(model, UserDataMgr.getInstance().loadOnlineStatus())
        }
    }

    /**
     * The listener and color are reset first, so a retry handler from an earlier offline state
     * does not stay on the view.
     */
    fun updateDeviceInfo(deviceStateModel: DeviceStateModel?, isOnline: Boolean?) {
        binding.tvOnlineTime.setOnClickListener(null)
        binding.tvOnlineTime.setTextColor(getThemeAttr(app.R.attr.viewTextAccentColor))

        deviceStateModel?.let { model ->
            // 市场名称为空时使用型号
            var marketingName = model.marketingName
            if (marketingName.isNullOrEmpty()) {
                marketingName = model.model
            }

            // Screen on with the system lock means "on but not unlocked". Screen off splits into
            // "off" (system lock) and "unknown".
            if (model.isScreenOn) {
                if (model.isSystemScreenLock) {
                    binding.tvDeviceState.text = marketingName + "\n" + getString2(R.string.home_screen_on_but_not_unlocked)
                    binding.imgDeviceState.setImageResource(R.mipmap.icon_equipment_offline)
                } else {
                    if (model.isOffLine()) {
                        binding.tvDeviceState.text = marketingName
                        binding.imgDeviceState.setImageResource(R.mipmap.icon_equipment_online)
                    } else {
                        binding.tvDeviceState.text = marketingName + "\n" + getString2(R.string.home_screen_on_and_in_use)
                        binding.imgDeviceState.setImageResource(R.mipmap.icon_equipment_online)
                    }
                }
            } else {
                if (model.isSystemScreenLock) {
                    binding.tvDeviceState.text = marketingName + "\n" + getString2(R.string.home_screen_off)
                    binding.imgDeviceState.setImageResource(R.mipmap.icon_equipment_offline)
                } else {
                    binding.tvDeviceState.text = marketingName + "\n" + getString2(R.string.home_unknown_status)
                    binding.imgDeviceState.setImageResource(R.mipmap.icon_equipment_offline)
                }
            }

            // The offline case returns early and keeps the offline icon. The online icon below is
            // set only for the other cases.
            if (model.isOffLine()) {
                binding.tvOnlineTime.text = DateUtils.formatRelativeOrDash(model.timeMillis) + "\n" + getString2(R.string.word_offline)
                binding.imgOnlineTime.setImageResource(R.mipmap.icon_last_offline)
                binding.tvOnlineTime.setTextColor(getColor2(app.R.color.text_red))
                binding.tvOnlineTime.setOnClickListener {
                    // Rate limited under "isOffLine". It asks the device, through the hub, to send
                    // its state again.
                    if (model.isOffLine() && !FrequencyCompressUtils.isRateLimited("isOffLine")) {
                        MainHubCommandSender.getInstance().sendCommand(
                            LoginMgr.getInstance().selectBindUser,
                            CommandModel(
                                "DeviceStateDataOn",
                                listOf("Applet", "")
                            ), HomeCommandSendListener(this@HomeFragment)
                        )
                    }
                }
                return
            } else if (isOnline == false
                && model.isScreenOn
            ) {
                binding.tvOnlineTime.text =
                    DateUtils.formatRelativeOrDash(model.timeMillis) + "\n" + getString2(R.string.home_command_service_not_online)
            } else {
                binding.tvOnlineTime.text = DateUtils.formatRelativeOrDash(model.timeMillis).toString()
            }
            binding.imgOnlineTime.setImageResource(R.mipmap.icon_last_online)
        } ?: run {
            binding.tvOnlineTime.text = getString2(R.string.home_last_online)
            binding.imgOnlineTime.setImageResource(R.mipmap.icon_last_online)
        }
    }

    /**
     * Pairs for another user, and pairs without an online flag, are ignored.
     */
    private fun refreshDeviceStateForUser(pair: Pair<String, Boolean?>) {
        if (pair.first != LoginMgr.getInstance().getSelectUserId()
            || pair.second == null
        ) {
            return
        }
        updateDeviceInfo(UserDataMgr.getInstance().loadDeviceState(), pair.second)
    }

    /**
     * Refresh is limited to once per 10,000 ms under this key. When limited, the spinner is
     * stopped here, since the delayed finish below is never posted.
     */
    private fun refreshAllData() {
        if (FrequencyCompressUtils.isRateLimited(
                "homeswipeRefreshLayout",
                isResumed,
                limitInterval = 10000L
            )
        ) {
            binding.swipeRefreshLayout.isRefreshing = false
            return
        }

        ToastUtils.showToast(getString2(R.string.home_refreshing_all_data))
        VersionUpdateHelper.getInstance().cleanCheckTime()

        MainHubCommandSender.getInstance().apply {
            val selectBindUser =
                LoginMgr.getInstance().selectBindUser
            // The selected device is asked to report its state again. No listener is attached to
            // the result.
            sendCommand(
                selectBindUser,
                CommandModel(
                    "DeviceStateDataOn",
                    listOf("Applet", "")
                ),
                null
            )
        }

        LoginMgr.getInstance().onLoginSuccess(false, "swipeRefresh", _mActivity)

        //刷新设备状态
        UserDataMgr.getInstance().apply {
            // Pushes the cached state into the LiveData so its observers redraw at once.
            deviceState.value = loadDeviceState()
        }

        DashboardMgr.getInstance().checkDataVersion()

        // The spinner ends after 2 s whatever the requests return.
        binding.swipeRefreshLayout.postDelayed({
            finishRefresh()
        }, 2 * 1000L)
    }

    /**
     * Runs from a delayed post. Any Throwable is dropped, so nothing propagates out of the posted
     * callback.
     */
    private fun finishRefresh() {
        try {
            binding.swipeRefreshLayout.isRefreshing = false
            LoginMgr.getInstance().checkLogin(_mActivity)
            LoginMgr.getInstance().checkIosMdmSupervised(_mActivity, false)
        } catch (e: Throwable) {

        }
    }

    private fun chooseKidDevice() {
        // Dialog row i must match deviceUserList[i]. onKidSelected indexes the list directly, so
        // no entry may be skipped or reordered while building sheetItems.
        LoginMgr.getInstance().apply {
            // When login is required, the refresh spinner is also stopped.
            if (checkNeedBind(_mActivity, true)) {
                binding.swipeRefreshLayout.isRefreshing = false
                return
            }

            fun onKidSelected(i: Int, message: CharSequence) {
                val user = bindInfoModel.deviceUserList[i]
                selectBindUser(user, _mActivity)
            }

            val sheetItems = arrayListOf<String>()
            bindInfoModel.deviceUserList.forEach {
                val model =
                    GsonUtil.fromJson(
                        AppDb.getUserConfigDao().getDeviceState(it.deviceUserId),
                        DeviceStateModel::class.java
                    )
                // The label is name(marketingName). If no stored state parses, the model from the
                // bind list is used.
                val marketingName = model?.marketingName ?: it.model
                sheetItems.add("${it.name}(${marketingName})")
            }

            // An empty bind list shows the bind prompt instead of an empty dialog.
            if (sheetItems.isEmpty()) {
                ToastUtils.showToast(getString2(R.string.home_bind_kids_tip))
                return
            }

            ListDialog.show(
                _mActivity,
                title = getString2(R.string.home_select_kids),
                sheetItems = sheetItems,
                listener = ::onKidSelected
            )
        }
    }

    private fun chooseKidDeviceForRefresh() {
        // Same as chooseKidDevice. Row i must match deviceUserList[i], so keep both builders
        // identical.
        LoginMgr.getInstance().apply {
            if (checkNeedBind(_mActivity, true)) {
                binding.swipeRefreshLayout.isRefreshing = false
                return
            }

            fun onKidSelected(i: Int, message: CharSequence) {
                val user = bindInfoModel.deviceUserList[i]
                selectBindUser(user, _mActivity)
            }

            val sheetItems = arrayListOf<String>()
            bindInfoModel.deviceUserList.forEach {
                val model =
                    GsonUtil.fromJson(
                        AppDb.getUserConfigDao().getDeviceState(it.deviceUserId),
                        DeviceStateModel::class.java
                    )
                val marketingName = model?.marketingName ?: it.model
                sheetItems.add("${it.name}(${marketingName})")
            }

            if (sheetItems.isEmpty()) {
                ToastUtils.showToast(getString2(R.string.home_bind_kids_tip))
                return
            }

            ListDialog.show(
                _mActivity,
                title = getString2(R.string.home_select_kids),
                sheetItems = sheetItems,
                listener = ::onKidSelected
            )
        }
    }

    private fun onHubConnectClick(view: View) {
        val instance = MainHubConnManager.getInstance()
        // Only state 3 reconnects on tap, matching the refresh icon shown only in state 3. The
        // reconnect is asked for with no delay (0L).
        if( instance.connectStatus.value == 3){
            instance.reconnect(0L, "手动点击链接提示")
        }
    }

    /**
     * Counts above 99 show as "99", e.g. 150 → "99". A positive count always shows the button; at
     * zero or below it follows the notice setting.
     */
    private fun updateContactBadge(count: Int) {
        if(count > 0 ){
            binding.btnContactService.isVisible = true
            binding.tvContactServiceBadge.isVisible = true
            binding.tvContactServiceBadge.text = if(count > 99) "99" else count.toString()
        } else{
            binding.btnContactService.isVisible = AppSettingActivity.isCustomerServiceNoticeEnabled()
            binding.tvContactServiceBadge.isVisible = false
        }

    }


}
