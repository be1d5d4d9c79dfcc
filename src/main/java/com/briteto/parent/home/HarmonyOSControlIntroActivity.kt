/*
 * Shows an intro screen for HarmonyOS control requirements. initView wires the title bar back
 * action to finish. It sends the title's right text, the help button and both content rows to
 * gotoHelp, and fills two item rows with an icon, a title, content and the shared support-list
 * description. onResume reapplies the status bar styling each time the screen returns to the
 * front.
 */
package com.briteto.parent.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityHarmonyOsControlIntroBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity

import app.util.applyTransparentStatusBar

import app.util.getThemeAttr

import viewbinding.ViewBindingDelegate

import views.TitleBarStyle

class HarmonyOSControlIntroActivity : BaseActivity(R.layout.activity_harmony_os_control_intro) {

    companion object

    /**
     * The typed binding comes from ViewBindingDelegate using the generated binding class and this
     * activity; initView reads it for every view it sets up.
     */
    private val binding : ActivityHarmonyOsControlIntroBinding by ViewBindingDelegate(
        ActivityHarmonyOsControlIntroBinding::class.java, this
    )

    override fun initView() {
        TitleBarStyle.apply(binding.commonTitle)
        binding.commonTitle.setOnBackClickListener { finish() }
        binding.commonTitle.setOnRightTextClickListener { gotoHelp() }
        binding.btnHelp.setOnClickListener { gotoHelp() }

        // The first item row is reached through id lookups on the root, not through a typed
        // binding. Each view is therefore nullable, and the safe calls skip any view the layout
        // lacks.
        binding.root.findViewById<ImageView>(R.id.mItemImg)?.setImageResource(R.drawable.ic_big_path)
        binding.root.findViewById<TextView>(R.id.tvTitle)?.setText(R.string.harmonyos_control_requirements)
        binding.root.findViewById<TextView>(R.id.tvContent)?.setText(R.string.harmonyos_control_requirements_can)

        binding.root.findViewById<TextView>(R.id.tvDescription)?.setText(R.string.harmonyos_control_requirements_support_list)
        binding.root.findViewById<View>(R.id.lyContent)?.setOnClickListener {
            gotoHelp()
        }

        // The second row is reached through the nested binding lyControlModes, so its views are
        // non-null. It reuses the same description text as the first row.
        binding.lyControlModes.mItemImg.setImageResource(R.drawable.ic_last_path)
        binding.lyControlModes.tvTitle.setText(R.string.harmonyos_control_requirements_control_modes)
        binding.lyControlModes.tvContent.setText(R.string.harmonyos_control_requirements_control_modes_normal)
        binding.lyControlModes.tvDescription.setText(R.string.harmonyos_control_requirements_support_list)
        binding.lyControlModes.lyContent.setOnClickListener {
            gotoHelp()
        }
    }

    private fun gotoHelp() {
    }

    /**
     * The night-mode flag is read again on each resume, so the status bar matches the current
     * setting; its colour comes from the bgPrimary theme attribute.
     */
    override fun onResume() {
        super.onResume()
        applyTransparentStatusBar(true, AppSettingMgr.getInstance().isNighModel, getThemeAttr(R.attr.bgPrimary))
    }
}
