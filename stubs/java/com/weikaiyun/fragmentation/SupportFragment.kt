// Stand-in for the Fragmentation library's SupportFragment (com.weikaiyun.fragmentation, JitPack only): the members the
// app calls, done with real FragmentManager transactions.
package com.weikaiyun.fragmentation

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class SupportFragment : Fragment() {
    @Suppress("PropertyName")
    lateinit var _mActivity: AppCompatActivity

    private var lazyInitDone = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = requireActivity() as AppCompatActivity
    }

    /** True when the fragment consumed the back press. */
    open fun onBackPressedSupport(): Boolean = false

    /** Lazy init: runs once, the first time the fragment is shown. */
    open fun i() {
    }

    override fun onResume() {
        super.onResume()
        if (!lazyInitDone && !isHidden) {
            lazyInitDone = true
            i()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && !lazyInitDone && isResumed) {
            lazyInitDone = true
            i()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyInitDone = false
    }

    /** Opens [to] over this fragment in the same container; back returns here. */
    fun start(to: Fragment) {
        parentFragmentManager.beginTransaction()
            .hide(this)
            .add(id, to, to.javaClass.name)
            .addToBackStack(to.javaClass.name)
            .commit()
    }

    /** Closes the fragment opened last with [start]. */
    fun pop() {
        parentFragmentManager.popBackStack()
    }
}
