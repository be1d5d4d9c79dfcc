/*
 * A developer screen that picks which API environment the app talks to by writing
 * ApiUrls.switchAPIUrl: 0 for production, 1 for test, and 2 for the custom URL kept in
 * ApiUrls.localAPIUrl. Each button handler writes this shared ApiUrls state and shows a toast
 * saying a restart is needed. It then calls refreshUrlViews so the labels match what ApiUrls now
 * returns. onResume runs the same refresh whenever the screen comes back into view.
 */
package com.briteto.parent.me

import android.content.Context
import android.content.Intent
import android.view.View
import com.briteto.parent.ApiUrls
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityAdminBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import viewbinding.ViewBindingDelegate

class AdminActivity : BaseActivity(R.layout.activity_admin) {

    private val binding by ViewBindingDelegate(ActivityAdminBinding::class.java, this)

    companion object {
        /** True when the API is switched away from production (test or a custom URL). */
        fun a(): Boolean = ApiUrls.switchAPIUrl != 0

        /**
         * 启动管理页面
         *
         * @param context Context对象，用于启动新的Activity
         */
        fun start(context: Context) {
            val intent = Intent(context, AdminActivity::class.java)
            context.startActivity(intent)
            LogUtils.instance.info("AdminActivity","AdminActivity start")
        }
    }

    /**
     * 刷新界面上的URL显示视图
     * 更新当前API地址和内网配置地址的显示文本
     */
    private fun refreshUrlViews() {
        // Re-reads ApiUrls on every call rather than caching anything, so the label follows
        // whatever base URL the current switch value yields.
        binding.tvCurrentApi.text = ApiUrls.getApiBaseUrl()
        binding.etIntranetConfig.setText(ApiUrls.localAPIUrl)
    }

    /**
     * 活动恢复时调用的方法
     * 在活动重新可见时执行，用于刷新用户界面显示
     */
    override fun onResume() {
        super.onResume()
        refreshUrlViews()
    }

    /**
     * 初始化当前页面的视图组件
     * 
     * 该方法会在页面创建时被调用，主要用于设置各个视图的事件监听器和回调处理
     * 包括返回按钮点击事件、生产环境和测试环境切换按钮事件，以及内网配置保存按钮事件
     */
    override fun initViews() {
        binding.ivBack.setOnClickListener(::onBackClick)
        binding.btnChangeProductHost.setOnClickListener(::switchToOnlineNetwork)
        binding.btnChangeTestHost.setOnClickListener(::switchToTestNetwork)
        binding.btnIntranetConfig.setOnClickListener(::saveCustomUrl)
    }

    /**
     * 保存输入的内网接口地址并切换到本地环境
     */
    private fun saveCustomUrl(view: View) {
        val url: String = binding.etIntranetConfig.text.toString()
        if (url.startsWith("http")) {
            ApiUrls.localAPIUrl = url
            // The URL is stored before the mode changes to 2, so when mode 2 is selected here it
            // already refers to the text just entered.
            ApiUrls.switchAPIUrl = 2
            ToastUtils.show("已设置本地环境，重启生效。")
            refreshUrlViews()
        } else {
            ToastUtils.show("参数错误")
        }
    }

    /**
     * 点击返回按钮时的回调函数
     *
     * @param v 点击事件的视图
     */
    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * 切换到线上网络
     */
    private fun switchToOnlineNetwork(v: View) {
        // Only the stored value changes here, and the toast tells the user the new host applies
        // after a restart.
        ApiUrls.switchAPIUrl = 0
        com.drabelia.mkbase.logger.LogUtils.instance.info("AdminActivity","切换到线网 switchAPIUrl = ${ApiUrls.switchAPIUrl}")
        ToastUtils.show("已切到线网，重启生效")
        refreshUrlViews()
    }

    /**
     * 切换到测试环境的网络。
     */
    private fun switchToTestNetwork(v: View) {
        ApiUrls.switchAPIUrl = 1
        com.drabelia.mkbase.logger.LogUtils.instance.info("AdminActivity","切换到测网 switchAPIUrl = ${ApiUrls.switchAPIUrl}")
        ToastUtils.show("已切到测网，重启生效")
        refreshUrlViews()
    }
}
