package app.filter

import com.priveno.android.model.communityFilter.EventsChooseArea

import databinding.FilterLayoutBinding

import ui.communityfilters.CommunityFiltersAction
import ui.communityfilters.ValueCallback

import p3.e0

import utils.StreamUtils

/**
 * Listeners are wired once, at creation. Binding only sets values, so listeners do not pile up
 * when holders are reused.
 */
class FilterViewHolder(
    val binding: FilterLayoutBinding,
    onChooseAreaChange: ValueCallback,
    onDistanceChange: ValueCallback,
    onTimeChange: ValueCallback,
    onSortByChange: ValueCallback,
    openLocationPicker: CommunityFiltersAction,
    onReset: CommunityFiltersAction,
    onSave: CommunityFiltersAction
) : e0(binding.root) {

    val onChooseAreaChange: (EventsChooseArea) -> Unit

    init {
        binding.distanceSlid.D.add(ContactListCallbackSlider(onDistanceChange, 0))
        binding.timeSlider.D.add(ContactListCallbackSlider(onTimeChange, 1))
        binding.sortBy.setOnCheckedChangeListener(SortByListener(onSortByChange, 0))

        StreamUtils.onClick(ClickAction(onReset, 0), binding.resetButton)

        // The dropped-pin button also opens the location picker.
        binding.locationButton.setOnClickListener(PickerClickListener(0, this, openLocationPicker))

        // Stored so the chooseAreaGroup listener, which is built with this holder, can reach it.
        this.onChooseAreaChange = onChooseAreaChange
        binding.chooseAreaGroup.setOnCheckedChangeListener(SortByListener(this, 1))

        StreamUtils.onClick(ClickAction(onSave, 1), binding.saveButton)

    }

}
