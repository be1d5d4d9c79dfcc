/*
 * Relays any broadcast it receives as a "sampledev.usb.permission" broadcast limited to this app's
 * own package, copying over the incoming "device" Parcelable extra. The incoming action is logged
 * from a coroutine on s0_2.b.
 */
package com.briteto.parent.androidusb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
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
