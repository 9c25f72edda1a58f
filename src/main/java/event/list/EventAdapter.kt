package event.list

import app.ui.action.CommunityTabCallback
import app.ui.binding.MultiTextCardBinding
import config.HolderConfig
import viewholder.EventViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.priveno.android.model.event.Event
import p3.I_2
import p3.e0

class EventAdapter(
	private val holderConfig: HolderConfig,
	private val startFullScreen: CommunityTabCallback,
) : I_2() {
	/**
	 * events starts empty, so a() reports zero and any position given to f must be below
	 * events.size.
	 */
	private val events: ArrayList<Event> = arrayListOf()

	override fun f(holder: e0, position: Int) {
		val item = events[position]
		// Holders of any other type are left unbound.
		when (holder) {
			is EventViewHolder -> {
				holder.bind(item, startFullScreen)
			}
		}
	}

	override fun h(parent: ViewGroup, viewType: Int): e0 {
		// attachToParent is false; parent only supplies layout params to the inflated view.
		return EventViewHolder(MultiTextCardBinding.inflate(LayoutInflater.from(parent.context), parent, false), holderConfig)
	}

	override fun a(): Int {
		return events.size
	}

}
