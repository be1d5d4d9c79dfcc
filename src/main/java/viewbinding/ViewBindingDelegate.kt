package viewbinding

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `val binding by ViewBindingDelegate(XBinding::class.java, this)` in an Activity, Fragment or Dialog.
 * Activity and Dialog: the first read binds the content already set, or inflates the layout and sets it as
 * the content. Fragment: binds the fragment's view, again after the view is recreated.
 */
class ViewBindingDelegate<T : ViewBinding>(
    private val bindingClass: Class<T>,
    @Suppress("UNUSED_PARAMETER") owner: Any? = null
) : ReadOnlyProperty<Any, T> {
    private var binding: T? = null
    private var boundView: View? = null

    @Suppress("UNCHECKED_CAST")
    private fun inflate(inflater: LayoutInflater): T =
        bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as T

    @Suppress("UNCHECKED_CAST")
    private fun bind(view: View): T = bindingClass.getMethod("bind", View::class.java).invoke(null, view) as T

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        when (thisRef) {
            is Fragment -> {
                val view = thisRef.requireView()
                if (binding == null || boundView !== view) {
                    binding = bind(view)
                    boundView = view
                }
            }
            is Activity -> binding ?: run {
                val content = thisRef.findViewById<ViewGroup>(android.R.id.content)
                binding = if (content != null && content.childCount > 0) bind(content.getChildAt(0))
                else inflate(thisRef.layoutInflater).also { thisRef.setContentView(it.root) }
            }
            is Dialog -> binding ?: run {
                binding = inflate(thisRef.layoutInflater).also { thisRef.setContentView(it.root) }
            }
            else -> throw IllegalArgumentException("ViewBindingDelegate needs an Activity, Fragment or Dialog")
        }
        return binding!!
    }
}
