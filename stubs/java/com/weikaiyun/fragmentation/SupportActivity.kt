// Stand-in for the Fragmentation library's SupportActivity (com.weikaiyun.fragmentation, JitPack only): the members the
// app calls, done with real FragmentManager transactions. Fragments are tagged with their class name.
package com.weikaiyun.fragmentation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class SupportActivity : AppCompatActivity() {
    /** The container the root fragments were loaded into. */
    private var rootContainerId = 0

    /**
     * Back press: the top visible fragment of the root container may consume it (its children first), else the
     * fragment back stack pops, else the activity finishes.
     */
    open fun onBackPressedSupport() {
        val top = supportFragmentManager.fragments.lastOrNull { it is SupportFragment && it.isVisible && it.id == rootContainerId }
        if (top != null && dispatchBack(top as SupportFragment)) return
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /** The fragment's top visible child (and so on down) gets the back press first, then the fragment. */
    private fun dispatchBack(fragment: SupportFragment): Boolean {
        val child = fragment.childFragmentManager.fragments.lastOrNull { it is SupportFragment && it.isVisible }
        return child != null && dispatchBack(child as SupportFragment) || fragment.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity finds its root fragments restored and loads none.
        rootContainerId = savedInstanceState?.getInt(ROOT_CONTAINER) ?: 0
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ROOT_CONTAINER, rootContainerId)
    }

    @Deprecated("Fragmentation routes back presses to onBackPressedSupport")
    override fun onBackPressed() {
        onBackPressedSupport()
    }

    fun loadRootFragment(containerId: Int, fragment: Fragment) {
        rootContainerId = containerId
        supportFragmentManager.beginTransaction().add(containerId, fragment, fragment.javaClass.name).commitNow()
    }

    fun loadFragment(containerId: Int, fragment: Fragment) = loadRootFragment(containerId, fragment)

    /** Adds all fragments to the container and shows only the one at [showPosition]. */
    fun loadRootFragments(containerId: Int, showPosition: Int, vararg fragments: Fragment) {
        rootContainerId = containerId
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            transaction.add(containerId, fragment, fragment.javaClass.name)
            if (i != showPosition) transaction.hide(fragment)
        }
        transaction.commitNow()
    }

    /** Shows [show] and hides the other fragments of its container. */
    fun showHideFragment(show: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it !== show && it.id == show.id }.forEach { transaction.hide(it) }
        transaction.show(show).commitNow()
    }

    /** Puts [fragment] in place of everything in the root container. */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(rootContainerId, fragment, fragment.javaClass.name).commitNow()
    }

    fun <T : Fragment> findFragment(fragmentClass: Class<T>): T? =
        fragmentClass.cast(supportFragmentManager.findFragmentByTag(fragmentClass.name))

    fun <T : Fragment> findFragmentByClass(fragmentClass: Class<T>): T? = findFragment(fragmentClass)

    private companion object {
        const val ROOT_CONTAINER = "fragmentation:rootContainerId"
    }
}
