package event.list

import com.priveno.android.model.event.Event
import p3.b_2

class EventDiffCallback(
	private val oldList: List<Event>,
	private val newList: ArrayList<Event>
) : b_2() {

	/**
	 * a compares whole items with equals, so an edited event with an unchanged id passes c but
	 * fails a.
	 */
	override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean {
		return oldList[oldItemPosition] == newList[newItemPosition]
	}

	override fun c(oldItemPosition: Int, newItemPosition: Int): Boolean {
		// Matching by id alone.
		return oldList[oldItemPosition].id == newList[newItemPosition].id
	}

	override fun k(): Int {
		return newList.size
	}

	override fun l(): Int {
		return oldList.size
	}
}
