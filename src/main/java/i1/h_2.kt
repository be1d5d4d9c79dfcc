package i1

import androidx.compose.runtime.State
import com.briteto.parent.childsettings.ChildSettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Two coroutine bodies of the child-settings screen. Built from (task, activity, callback) it runs [task] off the
 * main thread, then clears the loading flag and calls [callback]. Built from (centre, options, selected,
 * onSelected) it is the age wheel's effect: the age centred in the wheel, when it differs from [selected], is
 * reported through [onSelected].
 */
class h_2 private constructor(
    private val task: pm.k_2?, private val activity: ChildSettingsActivity?, private val callback: pm.a_2?,
    private val centre: State<Any?>?, private val options: List<*>?, private val selected: Int, private val onSelected: pm.k_2?,
) : suspend (CoroutineScope) -> Unit {
    constructor(task: pm.k_2, activity: ChildSettingsActivity, callback: pm.a_2, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
        this(task, activity, callback, null, null, 0, null)

    constructor(centre: State<Any?>, options: ArrayList<*>, selected: Int, onSelected: pm.k_2,
                @Suppress("UNUSED_PARAMETER") continuation: Any?) : this(null, null, null, centre, options, selected, onSelected)

    override suspend fun invoke(scope: CoroutineScope) {
        if (task != null) {
            try {
                withContext(Dispatchers.IO) { task.invoke(null) }
            } finally {
                activity!!.loading.value = false
                callback!!.invoke()
            }
        } else {
            val index = centre!!.value as Int? ?: return
            val age = ((options!![index] as cm.j_2<*, *>).b as Number).toInt()
            if (age != selected) onSelected!!.invoke(age)
        }
    }
}
