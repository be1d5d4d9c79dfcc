/*
 * Binds control tip models to banner pages inflated from the banner_image_title layout. It fills
 * the icon, tip text and button text from each model and picks a red or default background for the
 * page.
 */
package com.briteto.parent.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.briteto.parent.R
import com.briteto.parent.home.model.ControlTipModel
import com.youth.banner.adapter.BannerAdapter

class ImageTitleAdapter(mDatas: List<ControlTipModel>) :
    BannerAdapter<ControlTipModel, ImageTitleHolder>(mDatas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageTitleHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.banner_image_title, parent, false)
        return ImageTitleHolder(view)
    }

    override fun onBindView(
        holder: ImageTitleHolder,
        data: ControlTipModel,
        position: Int,
        size: Int
    ) {
        holder.getIconView().setImageResource(data.icon)
        holder.tipView.setText(data.message)
        holder.getButtonView().setText(data.button)
        // Types 2, 5, 7, 8, 9 and 11 get the red tip background. Every other type, for example 1
        // or 3, gets the default one.
        if (data.type == 2 || data.type == 5 || data.type == 7
            || data.type == 8 || data.type == 9 || data.type == 11) {
            holder.getRootLayout().setBackgroundResource(R.drawable.background_home_banner_tip_red)
        } else {
            holder.getRootLayout().setBackgroundResource(R.drawable.background_home_banner_tip)
        }
    }

}
