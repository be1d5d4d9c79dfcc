package com.drabelia.mkwebview.moreview

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelia.mkwebview.databinding.ItemMorePopupBinding
import com.drabelia.mkwebview.databinding.LayoutMkwebviewMoreBinding
import p1.a_2

/**
 * The web page's more menu, a sheet at the bottom: the tip naming the page's host, a row of top entries, a grid
 * of actions and a cancel button. Tapping an entry closes the sheet and hands its id to the listener.
 */
class MorePopupView(
    context: Context,
    private val listener: OnItemClickMoreListener,
    private val topTip: String,
    private val topDatas: List<a_2>,
    private val bottomDatas: List<a_2>
) : Dialog(context) {

    interface OnItemClickMoreListener {
        fun onItemClickMore(i: Int)
    }

    companion object {
        fun show(
            context: Context?,
            listener: OnItemClickMoreListener,
            topTip: String,
            topDatas: List<a_2>,
            bottomDatas: List<a_2>
        ): MorePopupView? {
            context ?: return null
            return MorePopupView(context, listener, topTip, topDatas, bottomDatas).apply { show() }
        }
    }

    init {
        val binding = LayoutMkwebviewMoreBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.tvTitle.text = topTip
        binding.tvTitle.visibility = if (topTip.isEmpty()) View.GONE else View.VISIBLE
        binding.recyclerView1.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView1.adapter = ItemAdapter(topDatas)
        binding.recyclerView1.visibility = if (topDatas.isEmpty()) View.GONE else View.VISIBLE
        binding.recyclerView2.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView2.adapter = ItemAdapter(bottomDatas)
        binding.btnCancel.setOnClickListener { dismiss() }
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private inner class ItemAdapter(private val items: List<a_2>) :
        RecyclerView.Adapter<ItemAdapter.Holder>() {

        inner class Holder(val binding: ItemMorePopupBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemMorePopupBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val res = holder.itemView.resources
            val icon = res.getIdentifier(item.iconName, "drawable", context.packageName)
                .takeIf { it != 0 } ?: res.getIdentifier(item.iconName, "mipmap", context.packageName)
            if (icon != 0) holder.binding.ivIcon.setImageResource(icon)
            holder.binding.tvTitle.text = item.title
            holder.itemView.setOnClickListener {
                dismiss()
                listener.onItemClickMore(item.b())
            }
        }
    }
}
