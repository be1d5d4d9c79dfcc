/*
 * A settings screen that reads and edits the shared user config held by AppSettingMgr: theme,
 * language, web hardware acceleration, customer-service notices and a version check. Theme and
 * language changes write to AppSettingMgr.userAppConfigModel and raise AppSettingMgr's home-screen
 * LiveData flags. They also persist the model through updateUserAppConfigModel(null) and set
 * recreateLiveData, whose observer recreates this activity. The notice flag lives in the companion
 * and is backed by SpDelegate under the key customerServiceNotice, defaulting to true.
 */
package com.briteto.parent.me

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.MutableLiveData
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityAppSettingBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.briteto.parent.update.VersionUpdateHelper
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.SpDelegate
import com.drabelia.mkbase.utils.ToastUtils
import dialog.showSingleChoiceDialog
import app.util.getString3
import viewbinding.ViewBindingDelegate

class AppSettingActivity : BaseActivity(R.layout.activity_app_setting) {

    private val binding by ViewBindingDelegate(ActivityAppSettingBinding::class.java, this)

    /**
     * 存储重新创建活动标记的LiveData实例
     */
    private val recreateLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    companion object {

        /**
         * 是否启用客服通知
         */
        var customerServiceNotice: Boolean by SpDelegate<Boolean>("customerServiceNotice", true)

        fun isCustomerServiceNoticeEnabled(): Boolean = customerServiceNotice

        /**
         * 启动应用设置页面
         *
         * @param context 上下文环境，用于启动新的Activity
         */
        fun start(context: Context) {
            val intent = Intent(context, AppSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 初始化应用设置界面布局
     * 设置返回按钮点击事件
     */
    override fun initViews() {

        // 设置返回按钮点击事件
        binding.ivBack.setOnClickListener(::onBackClick)

        //主题
        when (AppSettingMgr.instance.userAppConfigModel?.themeSetting) {
            // The radio button is checked before the group listener is attached further down, so
            // this preset never reaches onThemeChanged. A null model or any other value leaves the
            // group as the layout defines it.
            0 -> {
                if (!binding.rbThemeType0.isChecked) {
                    binding.rbThemeType0.isChecked = true
                }
            }
            1 -> {
                if (!binding.rbThemeType1.isChecked) {
                    binding.rbThemeType1.isChecked = true
                }
            }
            2 -> {
                if (!binding.rbThemeType2.isChecked) {
                    binding.rbThemeType2.isChecked = true
                }
            }
            else -> {}
        }
        binding.rgThemeType.setOnCheckedChangeListener(::onThemeChanged)

        //当主题变化后更新主界面
        recreateLiveData.observe(this) { onRecreateSignal(it) }

        //选择语言
        var languageName: Int = R.string.language_followsys
        // Scans for the entry whose value matches the stored language. If nothing matches, or the
        // model is null, the label stays on the follow-system text; the country lookup below falls
        // back to the unknown text the same way.
        for (it in AppSettingMgr.instance.languageList) {
            if (it.value == AppSettingMgr.instance.userAppConfigModel?.languageValue) {
                languageName = it.resId
                break
            }
        }
        binding.ivLanguageValue.text = getString3(languageName)
        binding.ivLanguageValue.setOnClickListener(::showLanguageDialog)

        //国家
        var countryName: Int = R.string.word_unknow
        for (it in AppSettingMgr.instance.countryList) {
            if (it.countryCode == AppSettingMgr.instance.userAppConfigModel?.loginCountryCode) {
                countryName = it.countryName
                break
            }
        }
        binding.tvCountryValue.text = getString3(countryName)

        //网页硬件加速开关
        binding.swWebHardwareTip.setOnCheckedChangeListener(::onHardwareAccelerationChanged)
        // The listener is already attached here. If this assignment changes the switch state, it
        // calls onHardwareAccelerationChanged, which writes the same stored value back and logs
        // it.
        binding.swWebHardwareTip.isChecked = AppSettingMgr.instance.hardwareAccelerated
        if(com.briteto.parent.update.VersionUpdateHelper.instance.hasNewVersion()){
            binding.ivVersionValue.text= "${com.drabelia.mkbase.utils.AppUtils.getAppVersionName()}(${this.getString3(
                R.string.newversion)})"
        }else{
            binding.ivVersionValue.text= "${com.drabelia.mkbase.utils.AppUtils.getAppVersionName()}"
        }
        binding.ivVersionValue.setOnClickListener(::checkVersionUpdate)
        binding.swServiceNotice.let {
            it.isChecked = customerServiceNotice

            // This is a click listener rather than a checked-change listener, so the programmatic
            // isChecked above saves nothing. By the time the click fires, the switch has already
            // toggled, so isChecked holds the new value.
            it.setOnClickListener { view ->
                customerServiceNotice = (view as SwitchCompat).isChecked
                ToastUtils.show("${getString(R.string.dashborad_setting)}${getString(R.string.word_successful)}")
            }
        }
    }

    /**
     * 当点击返回键时调用此方法
     *
     * @param view 点击事件的视图
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 处理主题设置变更事件
     *
     * @param _group 主题设置切换的RadioGroup
     * @param _checkedId 当前选中的选项ID
     */
    private fun onThemeChanged(_group: RadioGroup?, _checkedId: Int) {
        //判断每个选项是否已经选中
        if (_checkedId == R.id.rbThemeType0) {
            // Guards against re-selecting the current theme, which would otherwise recreate the
            // activity without any change. With a null model the comparison is false, so the flags
            // are still raised and the activity is still recreated.
            if (AppSettingMgr.instance.userAppConfigModel?.themeSetting == 0) {
                return
            }
            AppSettingMgr.instance.userAppConfigModel?.themeSetting = 0

            AppSettingMgr.instance.themeSettingHomeLiveData.value = true
            // While the activity is active, this delivers to the observer registered in initViews.
            // Example: stored theme 1 and the user taps rbThemeType2. The guard passes,
            // themeSetting becomes 2, both flags go true, and updateUserAppConfigModel(null)
            // persists the model.
            recreateLiveData.value = true
            AppSettingMgr.instance.updateUserAppConfigModel(null)
        } else if (_checkedId == R.id.rbThemeType1) {

            if (AppSettingMgr.instance.userAppConfigModel?.themeSetting == 1) {
                return
            }
            AppSettingMgr.instance.userAppConfigModel?.themeSetting = 1

            AppSettingMgr.instance.themeSettingHomeLiveData.value = true
            recreateLiveData.value = true
            AppSettingMgr.instance.updateUserAppConfigModel(null)

        } else if (_checkedId == R.id.rbThemeType2) {

            if (AppSettingMgr.instance.userAppConfigModel?.themeSetting == 2) {
                return
            }
            AppSettingMgr.instance.userAppConfigModel?.themeSetting = 2

            AppSettingMgr.instance.themeSettingHomeLiveData.value = true
            recreateLiveData.value = true
            AppSettingMgr.instance.updateUserAppConfigModel(null)
        }
    }

    /**
     * 当信号改变时调用此方法
     *
     * @param _it 当前的布尔值状态
     */
    private fun onRecreateSignal(_it: Boolean) {
        //如果为真，调用recreate()重新创建活动
        if (_it) {
            // Cleared before recreating, so a later redelivery of the latest value to this
            // observer does not trigger another recreate.
            recreateLiveData.value = false
            recreate()
        }
    }

    /**
     * 显示语言选择对话框
     * 通过动态创建支持的语言列表，用户可以从中选择首选语言
     */
    private fun showLanguageDialog(_view: View?) {
        val nameList: MutableList<String> = mutableListOf()

        AppSettingMgr.instance.languageList.forEach {
            // With transResId 0 only the main name is shown; otherwise both names are combined as
            // "Name (Translated)".
            if (it.transResId == 0) {
                nameList.add(getString3(it.resId))
            } else {
                nameList.add("${getString3(it.resId)} (${getString3(it.transResId)})")
            }
        }

        // 默认选中当前语言，未找到时为 -1
        val selectedIndex = AppSettingMgr.instance.languageList.indexOfFirst { _item ->
            _item.value == AppSettingMgr.instance.userAppConfigModel?.languageValue
        }
        //对话框选项变更事件
        showSingleChoiceDialog(getString3(R.string.login_please_select_language), selectedIndex, nameList) { _position, _ ->

            AppSettingMgr.instance.userAppConfigModel?.languageValue = AppSettingMgr.instance.languageList[_position].value
            // The dialog position maps straight into languageList because nameList was built from
            // it in the same order. The new value is stored just above, before the home flag is
            // raised and the model persisted.
            AppSettingMgr.instance.languageSettingHomeLiveData.value = true
            AppSettingMgr.instance.updateUserAppConfigModel(null)
            var languageName: Int = R.string.language_followsys
            for (it in AppSettingMgr.instance.languageList) {
                if (it.value == AppSettingMgr.instance.userAppConfigModel?.languageValue) {
                    languageName = it.resId
                    break
                }
            }
            binding.ivLanguageValue.text = getString3(languageName)
            // Applies the language through AppSettingMgr, then raises the theme home flag and
            // recreateLiveData so this screen is rebuilt too.
            AppSettingMgr.instance.setLanguage(this, true)
            ToastUtils.show(getString(R.string.language_change_need_restart))
            AppSettingMgr.instance.themeSettingHomeLiveData.value = true
            recreateLiveData.value = true
        }
    }

    /**
     * 硬件加速设置开关状态发生变化时的回调函数
     *
     * @param _sw 开关控件的引用
     * @param _isChecked 开关的新状态
     */
    private fun onHardwareAccelerationChanged(_sw: CompoundButton, _isChecked: Boolean) {
        // Writes straight to AppSettingMgr on every state change, including one caused by the
        // preset in initViews.
        AppSettingMgr.instance.hardwareAccelerated = _isChecked
        LogUtils.instance.info("SecuritySettingActivity","网页硬件加速开关 isChecked = $_isChecked")
    }

    /**
     * 检查版本更新
     *
     * @param _view 触发检查更新的视图组件
     */
    private fun checkVersionUpdate(_view: View) {
        // The result handler redraws the version label, so a newly found version shows without
        // reopening the screen.
        com.briteto.parent.update.VersionUpdateHelper.instance.checkUpdate(this, true, resultHandler = {
            refreshVersionText()
        })
    }

    private fun refreshVersionText(){
        if(com.briteto.parent.update.VersionUpdateHelper.instance.hasNewVersion()){
            binding.ivVersionValue.text= "${com.drabelia.mkbase.utils.AppUtils.getAppVersionName()}(${this.getString3(
                R.string.newversion)})"
        }else{
            binding.ivVersionValue.text= "${com.drabelia.mkbase.utils.AppUtils.getAppVersionName()}"
        }
    }

}
