/*
 * Lists the linked child devices in a RecyclerView and routes to the connect and uninstall-guide
 * flows. initView builds the adapter with two row actions and then observes
 * Globals.instance.deviceList with this activity as lifecycle owner. Each emitted list goes
 * straight into submitList. onResume reapplies status-bar and navigation-bar styling every time
 * the screen returns and re-dispatches insets to the bottom bar.
 */
package com.briteto.parent.me

import android.os.Build
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityChildDeviceListBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import q9.WindowUtils
import td.StatusBarHelper
import um.AttrUtils
import viewbinding.ViewBindingDelegate
import wa.Globals
import y8.InsetsListener
import ya.ChildDeviceRowAction
import za.ChildDeviceAdapter

class ChildDeviceListActivity : BaseActivity(R.layout.activity_child_device_list) {

    private val binding by ViewBindingDelegate(ActivityChildDeviceListBinding::class.java, this)
    private lateinit var adapter: ChildDeviceAdapter

    override fun initView() {
        binding.titleBar.setOnBackClickListener {
            finish()
        }

        // The adapter is created before the observer below is registered, because the observer's
        // callback writes into it.
        adapter = ChildDeviceAdapter(
            ChildDeviceRowAction(this, 0),
            ChildDeviceRowAction(this, 1),
        )
        val recyclerView = binding.rvDevices
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        // Each emission replaces the whole list. Delivery follows this activity's lifecycle, so no
        // updates arrive after it is destroyed.
        Globals.instance.deviceList.observe(this) { bindings ->
            adapter.submitList(bindings)
        }

        binding.btnAddDevice.setOnClickListener {
            go2ConnectChildDevice()
        }

        binding.btnRemoveDevice.setOnClickListener {
            go2UninstallGuide()
        }
    }

    override fun onResume() {
        super.onResume()
        StatusBarHelper.setupStatusBar(
            this,
            true,
            false,
            AppSettingMgr.getInstance().isNighModel(),
            AttrUtils.resolveColor(this, R.attr.colorBackground),
        )

        // 导航栏透明
        window.navigationBarColor = 0

        // The extra navigation-bar setup runs only on Android 10 (Q) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowUtils.setupNavigationBar(window)
        }
        // The listener is reset on every resume. requestApplyInsets forces a fresh dispatch so the
        // bottom bar's insets apply immediately rather than at the next layout change.
        ViewCompat.setOnApplyWindowInsetsListener(binding.llBottom, InsetsListener(1))
        ViewCompat.requestApplyInsets(binding.llBottom)
    }

    companion object
}
