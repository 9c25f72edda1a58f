/*
 * Wires the bottom filter row's controls to the adapter's callbacks once, when the holder is
 * created, so rebinding never stacks listeners. Each control reports a typed value, and the
 * location button opens the picker instead of choosing an area.
 */
package app.filter

import com.priveno.android.model.communityFilter.DistanceFilter
import com.priveno.android.model.communityFilter.EventsChooseArea
import com.priveno.android.model.communityFilter.EventsSortBy
import com.priveno.android.model.communityFilter.TimeFilter
import androidx.recyclerview.widget.RecyclerView

import databinding.FilterLayoutBinding

import ui.communityfilters.CommunityFiltersAction
import ui.communityfilters.ValueCallback

import util.StreamUtils

class FilterViewHolder(
    val binding: FilterLayoutBinding,
    onChooseAreaChange: ValueCallback,
    onDistanceChange: ValueCallback,
    onTimeChange: ValueCallback,
    onSortByChange: ValueCallback,
    openLocationPicker: CommunityFiltersAction,
    onReset: CommunityFiltersAction,
    onSave: CommunityFiltersAction
) : RecyclerView.ViewHolder(binding.root) {

    val onChooseAreaChange: (EventsChooseArea) -> Unit

    init {
        // Slider values are enum ordinals; only the user's moves are reported.
        binding.distanceSlid.addOnChangeListener { _, value, fromUser ->
            if (fromUser) onDistanceChange(DistanceFilter.entries[value.toInt()])
        }
        // Same ordinal mapping as the distance slider: the bind writes e.g. 2.0, and toInt() gives
        // entries[2].
        binding.timeSlider.addOnChangeListener { _, value, fromUser ->
            if (fromUser) onTimeChange(TimeFilter.entries[value.toInt()])
        }
        // Any checked id other than sortByDistance's, including -1 when the group is cleared,
        // reports MostRecent.
        binding.sortBy.setOnCheckedChangeListener { _, checkedId ->
            onSortByChange(if (checkedId == binding.sortByDistance.id) EventsSortBy.Distance else EventsSortBy.MostRecent)
        }

        StreamUtils.setOnClick({ onReset.invoke() }, binding.resetButton)

        binding.locationButton.setOnClickListener { openLocationPicker.invoke() }

        this.onChooseAreaChange = onChooseAreaChange
        // Only MyLocation is reported from this group; DroppedPin is reached through the
        // locationButton click above, which opens the picker instead.
        binding.chooseAreaGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == binding.myLocationButton.id) this.onChooseAreaChange(EventsChooseArea.MyLocation)
        }

        StreamUtils.setOnClick({ onSave.invoke() }, binding.saveButton)

    }

}
