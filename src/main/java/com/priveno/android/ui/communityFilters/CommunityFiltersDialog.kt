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
import com.bumptech.glide.d_2
import com.priveno.android.extensions.showMessageDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.locationPicker.LocationPickerConfig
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
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.navigateSafely
import util.StreamUtils

@AndroidEntryPoint
class CommunityFiltersDialog : BaseThemedBottomSheetDialog() {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    private lateinit var binding: CardListProgressBinding

    private val viewModel: CommunityFilterViewModel by viewModels()

    /**
     * The adapter is built before any view exists. The view model is reached only when a row is
     * clicked.
     */
    private val filterAdapter = FilterAdapter(
        onAllFilterRowTypeAudienceDropdownClickedListener = { distributionGroupQc ->
            StreamUtils.navigate(
                this,
                CommunityFiltersDialogDirections.actionCommunityFiltersDialogToDistributionGroupDialog(
                    DistributionGroupType.TARGET,
                    distributionGroupQc,
                    DistributionGroupRequestType.FILTERS,
                    true
                )
            )
        },
        onAllFilterRowTypeAudienceEditClickedListener = {

            StreamUtils.navigate(
                this,
                CommunityFiltersDialogDirections.actionCommunityFiltersDialogFull(
                    DistributionGroupType.TARGET,
                    it,
                    DistributionGroupRequestType.FILTERS,
                    true
                )
            )
        },
        onAllFilterRowTypeAudienceCloseClickedListener = {
            viewModel.handleClear()
        },
        onAllFilterRowTypeLocationDropdownClickedListener = {
            viewModel.navigateToLocationFilterScreen()
        },
        onAllFilterRowTypeLocationEditClickedListener = {
            viewModel.navigateToLocationFilterScreen()
        },
        onAllFilterRowTypeLocationCloseClickedListener = {
            viewModel.handleClear()
        },
        onRowButtonClickListener = { actionButtonType, data ->
            when (actionButtonType) {
                ActionButtonType.Clear -> viewModel.handleClear()
                ActionButtonType.ShowAll -> viewModel.handleShowAll()
                // Only applying filters passes along the row data.
                ActionButtonType.ApplyFilters -> viewModel.handleApplyFilters(data)
            }
        },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event fires on each fragment creation, including recreation from saved state.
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
        // This listener is registered on every start; binding already exists because onCreateView
        // has run by then.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val inset = windowInsets.getSystemWindowInsets()
            binding.root.apply {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // Margin is the system top inset minus the screen padding; with a 72 px inset
                    // and 24 px padding the sheet sits 48 px down. A larger padding than the inset
                    // gives a negative margin.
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

        // Listens under "location_picker_result" on this dialog's own back stack entry, so a
        // location picker result set there reaches the view model.
        findNavController().currentBackStackEntry?.let {
            it.savedStateHandle
                ?.getLiveData<LocationPickerConfig?>("location_picker_result")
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
                // Each state launches a separate main-thread job just to toggle the progress bar.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    binding.progress.isVisible = isLoading
                }
                if (state is ShowError) {
                    // Shows the error message; the remaining options use their defaults
                    this@CommunityFiltersDialog.showMessageDialog(state.message)
                } else if (state is DataUpdate) {
                    // Rows are diffed against the current list instead of replacing it.
                    filterAdapter.differ.submitList(state.rows)
                }
            }

        viewModel.effects
            .collectWithLifecycle(viewLifecycleOwner) {
                if (it is RefreshEvent) {
                    hideBottomSheet()
                } else if (it == ShowNoInternet) {
                    d_2.m0(this@CommunityFiltersDialog)
                } else if (it is UpdateLocationState) {
                    val config = LocationPickerConfig(null, it.locationPickerConfig, false, false)
                    val action = CommunityFiltersDialogDirections.actionCommunityFiltersDialogPopUpToLocationPickerDialog(
                        locationPickerConfig = config,
                    )
                    this@CommunityFiltersDialog.navigateSafely(action)
                } else if (it is FiltersApplied) {
                    // With no previous back stack entry the filter config is silently dropped. The
                    // key "filter_config" must match what the earlier screen reads. It is stored
                    // before the sheet hides.
                    findNavController().let { controller ->
                        controller.previousBackStackEntry?.savedStateHandle?.set(
                            "filter_config",
                            it.filterConfig
                        )
                    }

                    hideBottomSheet()
                }
            }

        // This runs on every view creation, so rebuilding the view reloads the rows.
        viewModel.getData()
    }

    private fun handleLocationPickerResult(config: LocationPickerConfig?) {
        // A null result is ignored and the current location state stays unchanged.
        config?.let { locationConfig ->
            viewModel.handleUpdateLocationPickerState(locationConfig)
        }
    }

    private fun hideBottomSheet() {
        // This does nothing while no dialog exists, for example after dismissal.
        dialog?.let { dialog ->
            val bottomSheet: View = dialog.findViewById(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet).setState(
                BottomSheetBehavior.STATE_HIDDEN
            )
        }
    }
}
