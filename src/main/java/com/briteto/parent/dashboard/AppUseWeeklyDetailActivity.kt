/*
 * Shows a weekly usage detail page for one selection of apps. It reads the title and the app names
 * from intent extras, and the title falls back to a string resource. It watches DashboardMgr's
 * weekly history LiveData. The only reaction to that data is to swap the content block for the
 * empty view when the list is null or empty. The scroll view is reset to the top after layout when
 * the page opens and again when the empty state is shown.
 */
package com.briteto.parent.dashboard

import androidx.core.view.isVisible
import com.briteto.parent.R
import com.briteto.parent.dashboard.viewmodel.DashboardMgr
import com.briteto.parent.databinding.ActivityAppUseWeeklyDetailBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.view.CommonEmptyView
import util.ResUtils
import viewbinding.ViewBindingDelegate as ActivityBindingDelegate

class AppUseWeeklyDetailActivity : BaseActivity(R.layout.activity_app_use_weekly_detail) {

    private val binding by ActivityBindingDelegate(ActivityAppUseWeeklyDetailBinding::class.java, this)
    private lateinit var emptyView: CommonEmptyView
    private var packageNames = ArrayList<String>()
    private var title = ""
    private var appNames = ""

    override fun initView() {
        packageNames = intent.getStringArrayListExtra("extra_package_names")
            ?: arrayListOf()
        title = intent.getStringExtra("extra_title").orEmpty()
        appNames = intent.getStringExtra("extra_app_names").orEmpty()
        binding.titleBar.setTitle(
            DashboardMgr.instance.buildSelectedDatePageTitle(
                title.ifEmpty { ResUtils.getString(this, R.string.app_use_page_title) }
            )
        )
        binding.titleBar.setOnBackClickListener {
            finish()
        }

        // Uses the empty view declared in the layout, unlike the list screens, which create one in
        // code.
        emptyView = binding.emptyView
        binding.tvAppNames.setText(appNames)
        // The app-names line is hidden when no names were passed.
        binding.tvAppNames.isVisible = appNames.isNotEmpty()
        // Posted so the scroll runs after layout has measured the content.
        binding.scrollView.post {
            binding.scrollView.scrollTo(0, 0)
        }
        DashboardMgr.instance.appUseHistoryListWeeklyLiveData.observe(this) {
            // Only a null or empty list changes the screen. A non-empty list leaves the inflated
            // layout as it is.
            if (it.isNullOrEmpty()) {
                showEmptyState()
            }
        }
    }

    private fun showEmptyState() {
        // Hides the content block and shows the empty view in its place. The scroll reset is then
        // posted again, because the content height has just changed.
        binding.layoutContent.root.isVisible = false
        binding.emptyView.isVisible = true
        binding.scrollView.post {
            binding.scrollView.scrollTo(0, 0)
        }
        emptyView.setContent(ResUtils.getString(this, R.string.app_use_main_list_empty))
    }

    companion object
}
