/*
 * Holds one filter configuration seeded from the dialog arguments, changes it as UI events arrive,
 * and republishes the whole filter screen as a list of rows after each change. getData loads the
 * categories; until it succeeds, rebuilt lists hold only the bottom row. uiState carries loading,
 * error and row-list states, while effects carries one-off signals such as no-internet, location
 * updates, refresh and the applied configuration. Both are shared flows with no replay, so
 * anything emitted while nothing collects is dropped.
 */
package com.priveno.android.ui.communityFilters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.communityFilter.CommunityFilterConfig
import com.priveno.android.model.communityFilter.DistanceFilter
import com.priveno.android.model.communityFilter.EventsChooseArea
import com.priveno.android.model.communityFilter.EventsSortBy
import com.priveno.android.model.communityFilter.TimeFilter
import com.priveno.android.model.event.EventCategory
import com.priveno.android.useCases.event.GetEventCategoriesUseCase
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.networkStatus.NoInternetException
import ui.communityfilters.ApplyFiltersEvent
import ui.communityfilters.ChooseAreaEvent
import communityfilter.CommunityFilterEffect
import ui.communityfilters.CommunityFilterEvent
import communityfilter.CommunityFilterUiState
import ui.communityfilters.CommunityFiltersDialogArgs
import ui.communityfilters.DataUpdate
import ui.communityfilters.DistanceChangedEvent
import ui.communityfilters.DroppedPinEvent
import ui.communityfilters.FiltersApplied
import ui.communityfilters.LoadEventsEvent
import ui.communityfilters.LocationChangedEvent
import ui.communityfilters.RefreshEvent
import ui.communityfilters.ResetFiltersEvent
import ui.communityfilters.ShowError
import ui.communityfilters.ShowLoading
import ui.communityfilters.ShowNoInternet
import ui.communityfilters.SortChangedEvent
import ui.communityfilters.TimeChangedEvent
import ui.communityfilters.ToggleCategoryEvent
import ui.communityfilters.UpdateLocationState
import app.filter.BottomRow
import app.filter.CategoryRow
import app.filter.FilterRow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import maps.toLatLng

class CommunityFilterViewModel(
    private val fetchEventsUseCase: GetEventCategoriesUseCase,
    private val locationProvider: LocationProvider,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val mutableUiState = MutableSharedFlow<CommunityFilterUiState>()
    val uiState = mutableUiState.asSharedFlow()

    private val mutableEffects = MutableSharedFlow<CommunityFilterEffect>()
    val effects = mutableEffects.asSharedFlow()

    /**
     * Replaced only when a fetch succeeds; every rebuild reads whatever list is here at that
     * moment.
     */
    private var categories: List<EventCategory> = emptyList()
    /**
     * Most events change fields of this object in place; only ResetFiltersEvent swaps in a new
     * instance.
     */
    private var filterConfig: CommunityFilterConfig

    init {
        val args = CommunityFiltersDialogArgs.fromSavedStateHandle(savedStateHandle)
        filterConfig  = CommunityFilterConfig(
            selectedCategoryIds = ArrayList(args.filterConfig.selectedCategoryIds),
            distance = args.filterConfig.distance,
            time = args.filterConfig.time,
            sortBy = args.filterConfig.sortBy,
            chooseArea = args.filterConfig.chooseArea,
            myLocation = args.filterConfig.myLocation,
            selectedLocation = args.filterConfig.selectedLocation?.run {
                // A null location in the arguments stays null.
                LatLng(latitude, longitude)
            }
        )
        // The lookup runs asynchronously, so early rebuilds or a dropped-pin fallback may still
        // see the myLocation from the arguments.
        viewModelScope.launch {
            // Overwrites the argument value even when the provider has no last location and this
            // yields null.
            filterConfig.myLocation = locationProvider.getLastLocation()?.toLatLng()
        }
    }

    fun getData() {
        viewModelScope.launch {
            // Loading goes out first; on success the rebuild follows with DataUpdate.
            mutableUiState.emit(ShowLoading)
            fetchEventsUseCase.getEventCategories()
                .onSuccess {
                    categories = it
                    updateStateBasedOnFilterConfig()
                }
                .onFailure {
                    // A missing connection goes to effects as a one-off signal; any other failure
                    // becomes an error state, with fixed text when the exception has no message.
                    when (it) {
                        is NoInternetException -> mutableEffects.emit(ShowNoInternet)
                        else -> mutableUiState.emit(ShowError(it.localizedMessage ?: "Unexpected Error. Try again later."))
                    }
                }
        }
    }

    fun handleEvent(event: CommunityFilterEvent) {
        // Each event is handled in its own coroutine, so two quick events are not strictly ordered
        // against each other.
        viewModelScope.launch {
            when (event) {
                is LoadEventsEvent -> mutableEffects.emit(RefreshEvent)
                is ToggleCategoryEvent -> {
                    if (event.isOn) {
                        // Nothing checks for an id already present, and remove takes out only its
                        // first occurrence.
                        filterConfig.selectedCategoryIds.add(event.categoryId)
                    } else {
                        filterConfig.selectedCategoryIds.remove(event.categoryId)
                    }
                    updateStateBasedOnFilterConfig()
                }

                is DistanceChangedEvent -> {
                    filterConfig.distance = event.distance
                    updateStateBasedOnFilterConfig()
                }
                is SortChangedEvent -> {
                    filterConfig.sortBy = event.sortBy
                    updateStateBasedOnFilterConfig()
                }
                is TimeChangedEvent -> {
                    filterConfig.time = event.time
                    updateStateBasedOnFilterConfig()
                }
                is LocationChangedEvent -> {
                    // A non-null location only sets selectedLocation and leaves chooseArea as it
                    // was; a null one switches to MyLocation and keeps the old selectedLocation.
                    event.location?.run {
                        filterConfig.selectedLocation = this
                    } ?: run {
                        filterConfig.chooseArea = EventsChooseArea.MyLocation
                    }
                    updateStateBasedOnFilterConfig()
                }
                is ChooseAreaEvent -> {
                    filterConfig.chooseArea = event.chooseArea
                    if (filterConfig.chooseArea == EventsChooseArea.DroppedPin) {
                        // Launched separately, so this effect may arrive before or after the
                        // rebuild below; the location sent falls back to myLocation and may be
                        // null.
                        viewModelScope.launch {
                            mutableEffects.emit(
                                UpdateLocationState(
                                    filterConfig.selectedLocation ?: filterConfig.myLocation
                                )
                            )
                        }
                    } else {
                        // Suspends for a fresh location before the rebuild is launched.
                        filterConfig.myLocation = locationProvider.getLastLocation()?.toLatLng()
                    }
                    updateStateBasedOnFilterConfig()
                }

                // Same result as ChooseAreaEvent with DroppedPin.
                DroppedPinEvent -> {
                    filterConfig.chooseArea = EventsChooseArea.DroppedPin
                    viewModelScope.launch {
                        mutableEffects.emit(
                            UpdateLocationState(
                                filterConfig.selectedLocation ?: filterConfig.myLocation
                            )
                        )
                    }
                    updateStateBasedOnFilterConfig()
                }
                ResetFiltersEvent -> {
                    // Every field, including both locations, takes the constructor's defaults;
                    // loaded categories stay, so rows are rebuilt at once.
                    filterConfig = CommunityFilterConfig()
                    updateStateBasedOnFilterConfig()
                }
                ApplyFiltersEvent -> {
                    // Sends the current configuration without rebuilding rows.
                    mutableEffects.emit(FiltersApplied(filterConfig))
                }
            }
        }
    }

    private fun updateStateBasedOnFilterConfig() {
        // Runs on the main dispatcher after the caller's coroutine moves on, and reads
        // filterConfig only when it starts, so it reflects all changes made by then.
        viewModelScope.launch(Dispatchers.Main) {
            val config = filterConfig
            val list = ArrayList<FilterRow>()
            // Category rows keep the fetched order and the bottom row always comes last. With
            // categories A and B and only B selected: A unselected, B selected, then the bottom
            // row.
            list.addAll(
                categories.map {
                    CategoryRow(
                        it.id,
                        it.name,
                        config.selectedCategoryIds.contains(it.id))
                }
            )
            // Reset is offered once any filter differs from its default
            val resetFilters =
                config.selectedCategoryIds.isNotEmpty()
                        || config.distance != DistanceFilter.OneMile
                        || config.time != TimeFilter.OneDay
                        || config.sortBy != EventsSortBy.MostRecent
                        || config.chooseArea != EventsChooseArea.MyLocation
            // If only sortBy differs from MostRecent, resetFilters is true; with every value at
            // the defaults listed above and no categories, it is false.
            list.add(
                BottomRow(
                    config.distance,
                    config.time,
                    config.sortBy,
                    config.chooseArea,
                    resetFilters
                )
            )
            // The full list is sent each time, with no diff against the previous one.
            mutableUiState.emit(DataUpdate(list))
        }
    }
}
