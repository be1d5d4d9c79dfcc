package za

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.briteto.parent.R
import com.briteto.parent.login.model.BindUserModel

/** The child device rows: name and phone model; a tap on the row runs [onOpen], its button [onUninstall]. */
class ChildDeviceAdapter(
    private val onOpen: (BindUserModel) -> Unit,
    private val onUninstall: (BindUserModel) -> Unit,
) : ListAdapter<BindUserModel, ChildDeviceAdapter.Row>(Same) {
    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvDeviceName)
        val model: TextView = view.findViewById(R.id.tvDeviceModel)
        val uninstall: View = view.findViewById(R.id.tvUninstall)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_child_device, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val child = getItem(position)
        holder.name.text = child.name
        holder.model.text = listOf(child.brand, child.model).filter { it.isNotEmpty() }.joinToString(" ")
        holder.itemView.setOnClickListener { onOpen(child) }
        holder.uninstall.setOnClickListener { onUninstall(child) }
    }

    private object Same : DiffUtil.ItemCallback<BindUserModel>() {
        override fun areItemsTheSame(old: BindUserModel, new: BindUserModel) = old.deviceUserId == new.deviceUserId
        override fun areContentsTheSame(old: BindUserModel, new: BindUserModel) =
            old.name == new.name && old.brand == new.brand && old.model == new.model
    }
}
