/*
 * Declares the filters sheet's UI states, its one-off effects and the events it sends. A
 * CommunityFilterUiState is what the sheet currently shows, a CommunityFilterEffect is a one-shot
 * signal, and a CommunityFilterEvent carries user input. ShowLoading, RefreshEvent, ShowNoInternet
 * and the events with no data are objects, so `when` can match them by identity.
 */
package ui.communityfilters

import com.priveno.android.model.communityFilter.DistanceFilter
import com.priveno.android.model.communityFilter.EventsChooseArea
import com.priveno.android.model.communityFilter.EventsSortBy
import com.priveno.android.model.communityFilter.TimeFilter
import communityfilter.CommunityFilterEffect
import communityfilter.CommunityFilterUiState

/** A state of the filters sheet that carries its rows (DataUpdate). */
interface FlagRegistry : CommunityFilterUiState

object ShowLoading : CommunityFilterUiState

/**
 * The message is shown text as it stands, not a resource id.
 */
data class ShowError(val message: String) : CommunityFilterUiState

/** The categories were asked for again. */
object RefreshEvent : CommunityFilterEffect

object ShowNoInternet : CommunityFilterEffect

/** What the filters sheet hands to CommunityFilterViewModel.handleEvent. */
interface CommunityFilterEvent

object LoadEventsEvent : CommunityFilterEvent

/**
 * isOn is the switch's new position.
 */
data class ToggleCategoryEvent(val categoryId: String, val isOn: Boolean) : CommunityFilterEvent

data class DistanceChangedEvent(val distance: DistanceFilter) : CommunityFilterEvent

data class SortChangedEvent(val sortBy: EventsSortBy) : CommunityFilterEvent

data class TimeChangedEvent(val time: TimeFilter) : CommunityFilterEvent

data class ChooseAreaEvent(val chooseArea: EventsChooseArea) : CommunityFilterEvent

object DroppedPinEvent : CommunityFilterEvent

object ResetFiltersEvent : CommunityFilterEvent

object ApplyFiltersEvent : CommunityFilterEvent
