package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briteto.parent.R
import com.google.android.libraries.places.api.model.AutocompletePrediction

/** The place predictions of the Google geofence editor's search (name, address); a tap hands one to [onPick]. */
class PlaceSearchAdapter(private val onPick: (AutocompletePrediction) -> Unit) : RecyclerView.Adapter<PlaceSearchAdapter.Row>() {
    val items = mutableListOf<AutocompletePrediction>()

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val content: TextView = view.findViewById(R.id.content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_tianditu_search, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val prediction = items[position]
        holder.title.text = prediction.getPrimaryText(null)
        holder.content.text = prediction.getSecondaryText(null)
        holder.itemView.setOnClickListener { onPick(prediction) }
    }
}
