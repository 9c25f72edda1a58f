package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.model.config.LinkConfigItem

/**
 * The rows of the legal documents and support screens: each link's name over its subtitle. A tap
 * hands the link to [onClick].
 */
class DocsAdapter(private val onClick: (LinkConfigItem) -> Unit) : RecyclerView.Adapter<DocsAdapter.LinkHolder>() {

    var links: List<LinkConfigItem> = emptyList()

    class LinkHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(android.R.id.text1)!!
        val subtitle: TextView = view.findViewById<TextView>(android.R.id.text2)!!
    }

    /** Redraws every row after [links] was replaced. */
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = links.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkHolder =
        LinkHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: LinkHolder, position: Int) {
        val link = links[position]
        holder.name.text = link.name
        holder.subtitle.text = link.subtitle
        holder.itemView.setOnClickListener { onClick(link) }
    }
}
