/*
 * Relays any broadcast it receives as a "sampledev.usb.permission" broadcast limited to this app's
 * own package, copying over the incoming "device" Parcelable extra. The incoming action is logged
 * from a coroutine on s0_2.b.
 */
package com.briteto.parent.androidusb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.os.Parcelable
import android.util.Log

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import ym.s0_2

class UsbReceiver : BroadcastReceiver() {
    companion object {
        var permissionAction =""
        var packageTag=""
        var deviceTag=""

        /** Listens for a USB device (a child's phone on OTG) being attached, for the whole process. */
        fun register(context: Context) {
            context.registerReceiver(UsbReceiver(), IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED), Context.RECEIVER_NOT_EXPORTED)
        }
    }
    override fun onReceive(context: Context, intent: Intent?) {

        val msg = "intent?.action = " + intent?.action
        val level = "INFO"
        // The log entry is written asynchronously
        GlobalScope.launch(s0_2.b) {
            Log.i("USBAdbActivateActivity", "$level $msg")
        }

        val permissionIntent = Intent("sampledev.usb.permission").setPackage(context.packageName)
        // If the incoming intent is null or has no "device" extra, the relayed intent still goes
        // out with a null "device" value.
        permissionIntent.putExtra("device", intent?.getParcelableExtra<Parcelable>("device"))

        context.sendBroadcast(permissionIntent)
    }

}
