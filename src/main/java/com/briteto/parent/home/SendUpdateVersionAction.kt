/*
 * Sends an update-version command with the arguments "Applet" and the tip's data.
 * UpdateVersionCallback reports the result as a toast.
 */
package com.briteto.parent.home

import com.briteto.parent.command.mainhub.CommandDispatcher
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.home.model.ControlTipModel
import com.briteto.parent.login.manager.LoginMgr

class SendUpdateVersionAction(private val tip: ControlTipModel,
                              private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // The target is the account id held by LoginMgr, not a device taken from the tip.
        CommandDispatcher.getInstance().sendCommand(LoginMgr.getInstance().accountId,
                CommandModel("UpdateVersionOn",
                        listOf("Applet", tip.data)),
                UpdateVersionCallback(fragment))
    }
}
