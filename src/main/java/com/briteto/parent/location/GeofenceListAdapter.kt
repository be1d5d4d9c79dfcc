package com.briteto.parent.location

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briteto.parent.R
import com.briteto.parent.location.model.LocationWeilanModel

/** The fences of GeofenceListActivity (name, address, radius); a tap opens the fence in the editor. */
class GeofenceListAdapter(private val activity: GeofenceListActivity, private val fences: List<LocationWeilanModel>) :
    RecyclerView.Adapter<GeofenceListAdapter.Row>() {

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_geofence_name)
        val address: TextView = view.findViewById(R.id.tv_geofence_address)
        val radius: TextView = view.findViewById(R.id.tv_geofence_radius)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_geofence_list, parent, false))

    override fun getItemCount() = fences.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val fence = fences[position]
        holder.name.text = fence.tagName
        holder.address.text = fence.address
        holder.radius.text = "${fence.radius.toInt()}${activity.getString(R.string.word_meters)}"
        holder.itemView.setOnClickListener { activity.openGeofence(fence) }
    }
}
