/*
 * Binds one card per DetectionAppSummary, showing the app name, the app icon and a nested list of
 * detection types. The name falls back from appName to packageName and then to a string resource.
 * The icon URL comes from iconUrlByPackage. Each card's inner RecyclerView keeps a single
 * KeywordTypeAdapter, which is fed the item's types on every bind.
 */
package com.briteto.parent.contentdetection

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.contentdetection.model.DetectionAppSummary
import keywords.KeywordTypeAdapter
import wm.n_2

/**
 * Summary adapter that nests each app's detection type list inside its card.
 */
class ContentDetectionSummaryAdapter :
    BaseQuickAdapter<DetectionAppSummary, BaseViewHolder>(R.layout.item_content_detection_summary, ArrayList()) {

    /**
     * Read on each bind, so a newly assigned map only affects rows bound after the assignment.
     */
    var iconUrlByPackage: Map<String, String?> = emptyMap()

    public override fun convert(helper: BaseViewHolder, item: DetectionAppSummary) {
        // Each candidate is skipped when n_2.q0 returns true for it, so a package name is used
        // only when appName fails that check.
        val appName = item.appName.takeIf { n_2.q0(it).not() }
            ?: item.packageName.takeIf { n_2.q0(it).not() }
            ?: mContext.getString(R.string.content_detection_unknown_app)

        helper.setText(R.id.tv_app_name, appName)
        // A package with no entry gives a null model; Glide then shows the error drawable, the
        // default app icon, as it does on a failed load.
        Glide.with(mContext)
            .load(iconUrlByPackage[item.packageName])
            .placeholder(android.R.drawable.sym_def_app_icon)
            .error(android.R.drawable.sym_def_app_icon)
            .into(helper.getView<ImageView>(R.id.iv_app_icon))

        val typeRecyclerView = helper.getView<RecyclerView>(R.id.rv_keyword_types)
        // A recycled card keeps its inner adapter, so a new KeywordTypeAdapter is created only the
        // first time that view is bound.
        val adapter = typeRecyclerView.adapter as? KeywordTypeAdapter
            ?: KeywordTypeAdapter(R.layout.item_keyword_type, ArrayList()).also {
                typeRecyclerView.adapter = it
            }
        // Replaces the inner list entirely, so types from the card's previous item never remain.
        adapter.setNewData(item.types)
    }
}
