package event.list

import com.priveno.android.model.event.Event
import androidx.recyclerview.widget.DiffUtil

class EventDiffCallback(
	private val oldList: List<Event>,
	private val newList: ArrayList<Event>
) : DiffUtil.Callback() {

	/**
	 * areContentsTheSame compares whole items with equals, so an edited event with an unchanged id
	 * passes areItemsTheSame but fails areContentsTheSame.
	 */
	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		return oldList[oldItemPosition] == newList[newItemPosition]
	}

	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		// Matching by id alone.
		return oldList[oldItemPosition].id == newList[newItemPosition].id
	}

	override fun getNewListSize(): Int {
		return newList.size
	}

	override fun getOldListSize(): Int {
		return oldList.size
	}
}
