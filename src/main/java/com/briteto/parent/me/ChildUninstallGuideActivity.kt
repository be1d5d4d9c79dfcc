/*
 * A guide screen whose title bar closes it or, through the right-hand text, opens the connection
 * list. Its Next button works in two steps. The first press reveals the gpRestrict group, and only
 * a press while that group is visible moves on to connecting a child device. The three follow rows
 * each get a DirectClickAction with its own argument, and onResume reapplies the status-bar colour
 * for night mode.
 */
package com.briteto.parent.me

import android.view.View
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityChildUninstallGuideBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import ja.DirectClickAction
import td.StatusBarHelper
import um.AttrUtils
import viewbinding.ViewBindingDelegate
import z9.TitleBarUtils

class ChildUninstallGuideActivity : BaseActivity(R.layout.activity_child_uninstall_guide) {

    private val binding by ViewBindingDelegate(ActivityChildUninstallGuideBinding::class.java, this)

    override fun initView() {
        TitleBarUtils.setup(binding.commonTitle)
        binding.commonTitle.setOnBackClickListener {
            // 关闭页面
            finish()
        }
        binding.commonTitle.setOnRightTextClickListener {
            go2ConnectionList()
        }
        binding.btnNext.setOnClickListener {
            // For example, with gpRestrict hidden, the first tap only shows it and the second tap
            // navigates. If the group is already visible in the layout, the first tap navigates.
            if (binding.gpRestrict.visibility == View.VISIBLE) {
                go2ConnectChildDevice()
            } else {
                binding.gpRestrict.visibility = View.VISIBLE
            }
        }
        binding.tvAppListEntry.setOnClickListener {
            go2ChildAppManagement()
        }
        binding.llFollow1.setOnClickListener(DirectClickAction(1))
        binding.llFollow2.setOnClickListener(DirectClickAction(2))
        binding.llFollow3.setOnClickListener(DirectClickAction(3))
    }

    override fun onResume() {
        super.onResume()
        // This runs on resume rather than once, so a night-mode change made elsewhere is picked up
        // when the user returns.
        StatusBarHelper.setStatusBarColor(
            this,
            AppSettingMgr.getInstance().isNighModel(),
            AttrUtils.resolveColor(this, R.attr.colorBackground),
        )
    }

    companion object
}
