/*
 * Shows the event list in a RecyclerView. Callers fill the public events list, and getItemCount
 * reports its size. Each row is an EventViewHolder made from an inflated MultiTextCardBinding and
 * bound to the event at its position.
 */
package event.list

import app.ui.binding.MultiTextCardBinding
import config.HolderConfig
import viewholder.EventViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.model.event.Event

class EventAdapter(
	private val onEventAction: HolderConfig,
	private val startFullScreen: () -> Any = {},
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/**
	 * events starts empty, so getItemCount reports zero and any position given to onBindViewHolder
	 * must be below events.size.
	 */
	val events: ArrayList<Event> = arrayListOf()

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = events[position]
		when (holder) {
			is EventViewHolder -> {
				holder.bind(item, startFullScreen)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Every viewType gets the same holder, and all rows share the one onEventAction config.
		return EventViewHolder(MultiTextCardBinding.inflate(LayoutInflater.from(parent.context), parent, false), onEventAction)
	}

	override fun getItemCount(): Int {
		return events.size
	}

}
