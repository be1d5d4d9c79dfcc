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
    private val task: Function1<Any?, Any?>?, private val activity: ChildSettingsActivity?, private val callback: Function0<Any?>?,
    private val centre: State<Any?>?, private val options: List<*>?, private val selected: Int, private val onSelected: Function1<Any?, Any?>?,
) : suspend (CoroutineScope) -> Unit {
    constructor(task: Function1<Any?, Any?>, activity: ChildSettingsActivity, callback: Function0<Any?>, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
        this(task, activity, callback, null, null, 0, null)

    constructor(centre: State<Any?>, options: ArrayList<*>, selected: Int, onSelected: Function1<Any?, Any?>,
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
