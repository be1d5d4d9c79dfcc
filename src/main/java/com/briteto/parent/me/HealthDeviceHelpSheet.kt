package com.briteto.parent.me

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.briteto.parent.R

/** The password page's help: how the password and a device's password are found. */
class HealthDeviceHelpSheet : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.health_device_password_help)
        .setMessage(R.string.health_device_password_help_text)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    fun show(manager: FragmentManager) = show(manager, "HealthDeviceHelpSheet")
}
