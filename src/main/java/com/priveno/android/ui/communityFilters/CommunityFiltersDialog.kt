/*
 * Runs a bottom-sheet dialog of community filters whose list rows come from
 * CommunityFilterViewModel and whose row callbacks go back to it as events. The view model's
 * uiState drives the progress bar, error dialogs and the adapter's list. Its effects drive closing
 * the sheet, opening the location picker and returning the chosen filter config. Results travel
 * through navigation back-stack saved-state handles: the picker's result arrives under
 * "location_picker_result", and the applied config goes to the previous entry under
 * "filter_config".
 */
package com.priveno.android.ui.communityFilters

import app.analytics.event.AnalyticsManager
import app.analytics.event.CommunityFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.priveno.android.extensions.showMessageDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.communityFilter.DistanceFilter
import com.priveno.android.model.communityFilter.EventsChooseArea
import com.priveno.android.model.communityFilter.EventsSortBy
import com.priveno.android.model.communityFilter.TimeFilter
import com.priveno.android.model.locationPicker.LocationPickerConfig
import com.priveno.android.model.locationPicker.LocationPickerResult
import ui.communityfilters.ChooseAreaEvent
import ui.communityfilters.CommunityFiltersAction
import ui.communityfilters.DistanceChangedEvent
import ui.communityfilters.LocationChangedEvent
import ui.communityfilters.SortChangedEvent
import ui.communityfilters.TimeChangedEvent
import ui.communityfilters.ToLocationPickerAction
import ui.communityfilters.ToggleCategoryEvent
import app.common.FunctionObserver
import ui.communityfilters.DataUpdate
import ui.communityfilters.FiltersApplied
import ui.communityfilters.RefreshEvent
import ui.communityfilters.ShowError
import ui.communityfilters.ShowLoading
import ui.communityfilters.ShowNoInternet
import ui.communityfilters.UpdateLocationState
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.CardListProgressBinding
import app.filter.FilterAdapter
import app.filter.FilterRow
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.navigateSafely
import util.StreamUtils

@AndroidEntryPoint
class CommunityFiltersDialog : Hilt_CommunityFiltersDialog() {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    private lateinit var binding: CardListProgressBinding

    val viewModel: CommunityFilterViewModel by viewModels()

    /**
     * Each row callback wraps its value in a view-model event. The casts require the adapter to
     * pass the matching filter type, or a ClassCastException is thrown. Reset, save and opening
     * the picker are CommunityFiltersAction objects built with this dialog and the indices 0, 1
     * and 2.
     */
    private val filterAdapter = FilterAdapter(
        onCategorySwitchChange = { categoryId, isOn -> viewModel.handleEvent(ToggleCategoryEvent(categoryId, isOn)) },
        onDistanceChange = { viewModel.handleEvent(DistanceChangedEvent(it as DistanceFilter)) },
        onTimeChange = { viewModel.handleEvent(TimeChangedEvent(it as TimeFilter)) },
        onSortByChange = { viewModel.handleEvent(SortChangedEvent(it as EventsSortBy)) },
        onChooseAreaChange = { viewModel.handleEvent(ChooseAreaEvent(it as EventsChooseArea)) },
        openLocationPicker = CommunityFiltersAction(this, 0),
        onReset = CommunityFiltersAction(this, 1),
        onSave = CommunityFiltersAction(this, 2),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, including recreation with saved state, so the
        // event can be tracked more than once per visit.
        analyticsManager.trackEvent(CommunityFilter.INSTANCE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CardListProgressBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val inset = windowInsets.getSystemWindowInsets()
            binding.root.apply {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // The sheet's top margin is the system top inset less the screen padding. For
                    // example, a 96px inset and 24px padding give 72. A padding larger than the
                    // inset gives a negative margin.
                    topMargin = inset.top - this@CommunityFiltersDialog.requireContext()
                        .resources
                        .getDimension(R.dimen.top_screen_padding)
                        .toInt()
                }
            }
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.list.adapter = filterAdapter
        StreamUtils.setClickListener({ hideBottomSheet() }, binding.image)

        // The picker writes its result into this entry's saved-state handle. Observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        findNavController().currentBackStackEntry?.let {
            it.savedStateHandle
                ?.getLiveData<LocationPickerResult?>("location_picker_result")
                ?.observe(
                    viewLifecycleOwner,
                    FunctionObserver { config ->
                        handleLocationPickerResult(config)
                    }
                )
        }

        viewModel.uiState
            .collectWithLifecycle(viewLifecycleOwner) { state ->
                val isLoading = state is ShowLoading
                // Visibility is set on every state, so leaving ShowLoading hides the bar again.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    binding.progress.isVisible = isLoading
                }
                if (state is ShowError) {
                    // Shows the error message; the remaining options use their defaults
                    this@CommunityFiltersDialog.showMessageDialog(state.message)
                } else if (state is DataUpdate) {
                    // The rows are cast without a check, so the view model must emit only
                    // FilterRow items. The differ compares them with the current list before the
                    // adapter updates.
                    @Suppress("UNCHECKED_CAST")
                    filterAdapter.differ.submitList(state.rows as List<FilterRow>)
                }
            }

        viewModel.effects
            .collectWithLifecycle(viewLifecycleOwner) {
                if (it is RefreshEvent) {
                    hideBottomSheet()
                } else if (it == ShowNoInternet) {
                    this@CommunityFiltersDialog.showMessageDialog("No internet connection")
                } else if (it is UpdateLocationState) {
                    // The current location is passed to the picker so it can open at that point.
                    val config = LocationPickerConfig(null, it.location, false, false)
                    val action = ToLocationPickerAction(config)
                    this@CommunityFiltersDialog.navigateSafely(action)
                } else if (it is FiltersApplied) {
                    // With no previous back-stack entry the config is dropped, but the sheet below
                    // still hides.
                    findNavController().let { controller ->
                        controller.previousBackStackEntry?.savedStateHandle?.set(
                            "filter_config",
                            it.config
                        )
                    }

                    hideBottomSheet()
                }
            }

        // Data is requested only after both collectors are registered.
        viewModel.getData()
    }

    private fun handleLocationPickerResult(config: LocationPickerResult?) {
        // A null result, such as one already cleared or never set, is ignored.
        config?.let { locationConfig ->
            viewModel.handleEvent(LocationChangedEvent(locationConfig.position))
        }
    }

    fun hideBottomSheet() {
        // Does nothing when the dialog is not showing. If the bottom-sheet view cannot be found,
        // the !! throws.
        dialog?.let { dialog ->
            val bottomSheet: View = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(bottomSheet).setState(
                BottomSheetBehavior.STATE_HIDDEN
            )
        }
    }
}
