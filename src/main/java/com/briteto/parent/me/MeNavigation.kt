package com.briteto.parent.me

import android.app.Activity
import android.content.Intent
import com.briteto.parent.binddevice.BindChildDeviceActivity
import com.briteto.parent.strategy.activity.AllAppsActivity

/** Where the child device list and the uninstall guide lead. */
fun Activity.go2ConnectChildDevice() = startActivity(Intent(this, BindChildDeviceActivity::class.java))

fun Activity.go2UninstallGuide() = startActivity(Intent(this, ChildUninstallGuideActivity::class.java))

/** The list of the connected child devices. */
fun Activity.go2ConnectionList() = startActivity(Intent(this, ChildDeviceListActivity::class.java))

/** The selected child's apps. */
fun Activity.go2ChildAppManagement() = startActivity(Intent(this, AllAppsActivity::class.java))
