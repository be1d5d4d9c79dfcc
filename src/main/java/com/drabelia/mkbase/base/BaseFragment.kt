package com.drabelia.mkbase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weikaiyun.fragmentation.SupportFragment

abstract class BaseFragment(
    val layoutRes: Int = 0
) : SupportFragment() {
    /**
     * Used only when layoutRes is 0.
     */
    open fun getLayoutId() = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(if (layoutRes == 0) getLayoutId() else layoutRes, container, false)
    }

    override fun i() {
        super.i()
        // onLazyInit always runs after the parent's i().
        onLazyInit()
    }
    open fun initViews() {
        initView()
    }

    /** The name most subclasses override; [initViews] calls it. */
    open fun initView() {
    }

    /** Back on this fragment: true when it handled the key; the tab fragments override it. */
    open fun onBackPressed(): Boolean = false

    override fun onBackPressedSupport(): Boolean = onBackPressed()

    open fun onLazyInit() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so it can run again when the view is recreated.
        initViews()
    }

    fun findView(id: Int): View? {
        return view?.findViewById(id)
    }
}
