package gf

import android.text.Editable
import android.text.TextWatcher
import com.briteto.parent.me.HealthDevicePasswordActivity

/** The device-id field's watcher: the search button follows what is typed. */
class PasswordTextWatcher(
    private val activity: HealthDevicePasswordActivity,
    @Suppress("UNUSED_PARAMETER") which: Int,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) = activity.refreshButtons()
}
