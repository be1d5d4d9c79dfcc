package aa

import androidx.lifecycle.Observer

/** A LiveData observer that hands each value to [block]. */
class c0_2(private val block: Function1<Any?, Any?>, private val flags: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        block(value)
    }
}
