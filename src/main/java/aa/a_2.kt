package aa

import android.app.Activity
import android.view.View

/** The title bar's back button: finishes the activity. */
class a_2(private val activity: Activity, private val flags: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}
