/*
 * Caches the four views of a banner tip page, found once by id in init, so that binding does not
 * search the view tree again. Both banner adapters here use it. Only tipView is a public property,
 * and the icon, button and root views are reached through their getters.
 */
package com.briteto.parent.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.briteto.parent.R

class ImageTitleHolder(view: View) : RecyclerView.ViewHolder(view) {

    var tipView: SuperTextView

    private var iconView: ImageView

    private var buttonView: TextView

    private var rootLayout: ConstraintLayout

    init {
        iconView = itemView.findViewById(R.id.tv_control_icon)
        tipView = itemView.findViewById(R.id.tv_control_tip)
        buttonView = itemView.findViewById(R.id.tv_control_open)
        rootLayout = itemView.findViewById(R.id.cl_root)
    }


    fun getIconView(): ImageView {
        return iconView
    }


    fun getButtonView(): TextView {
        return buttonView
    }

    fun getRootLayout(): ConstraintLayout {
        return rootLayout
    }
}
