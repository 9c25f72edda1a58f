package diff

import alerthistory.HomeTabItem
import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.priveno.android.model.event.EventCategory

/**
 * Item comparison for CellAdapter's lists: [kind] 3 compares event categories, any other kind
 * home-tab items by id.
 */
class DiffCallback(private val kind: Int) : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (kind) {
        3 -> (oldItem as EventCategory).id == (newItem as EventCategory).id
        else -> (oldItem as HomeTabItem).getId() == (newItem as HomeTabItem).getId()
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
