/*
 * Builds a titleless dialog fragment. The theme is applied in onCreate, and the view is inflated
 * from layoutRes or, when that is 0, from getLayoutId(). Once the view exists, the cancelable flag
 * is applied and the subclass's initViews runs.
 */
package com.drabelia.mkbase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import res.Style

abstract class BaseDialogFragment(
    val layoutRes: Int = 0,
    val themeRes: Int = Style.BaseDialogTheme,
    val cancelable: Boolean = true
) : DialogFragment() {
    open fun getLayoutId() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, themeRes)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The constructor value wins; getLayoutId is only consulted when layoutRes is 0.
        return inflater.inflate(if (layoutRes == 0) getLayoutId() else layoutRes, container, false)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = cancelable
        initViews()
    }

    abstract fun initViews()
}
