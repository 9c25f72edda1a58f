/*
 * Carries the bottom filter row's state (chosen distance, time, sort order and area, and whether
 * reset is enabled), which FilterAdapter binds to filter_layout.
 */
package app.filter

import com.priveno.android.model.communityFilter.DistanceFilter
import com.priveno.android.model.communityFilter.EventsChooseArea
import com.priveno.android.model.communityFilter.EventsSortBy
import com.priveno.android.model.communityFilter.TimeFilter

data class BottomRow(
    val selectedDistance: DistanceFilter,
    val selectedTime: TimeFilter,
    val sortBy: EventsSortBy,
    val chooseArea: EventsChooseArea,
    val isResetButtonEnabled: Boolean,
) : FilterRow {
    /**
     * Only the printed name is shortened to Bottom; equality stays the generated one over all five
     * fields.
     */
    override fun toString(): String =
        "Bottom(selectedDistance=$selectedDistance, selectedTime=$selectedTime, sortBy=$sortBy, " +
            "chooseArea=$chooseArea, isResetButtonEnabled=$isResetButtonEnabled)"
}
