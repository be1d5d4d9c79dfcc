/*
 * Binds control tip models into pages inflated from the banner_screenshot_tips layout. Because it
 * reuses ImageTitleHolder, that layout must contain the same four view ids the holder looks up.
 */
package com.briteto.parent.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.briteto.parent.R
import com.briteto.parent.home.model.ControlTipModel
import com.youth.banner.adapter.BannerAdapter

class ScreenshotTipsAdapter protected constructor() :
    BannerAdapter<ControlTipModel, ImageTitleHolder>(null) {


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageTitleHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.banner_screenshot_tips, parent, false)
        return ImageTitleHolder(view)
    }

    override fun onBindView(
        holder: ImageTitleHolder,
        data: ControlTipModel,
        position: Int,
        size: Int
    ) {
        // Unlike ImageTitleAdapter, this adapter never chooses a background by type, so the root
        // keeps the background from its layout.
        holder.getIconView().setImageResource(data.icon)
        holder.tipView.setText(data.message)
        holder.getButtonView().setText(data.button)
    }

}
