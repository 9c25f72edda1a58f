/*
 * Runs the community tab, which shows events either as pins on a map or as a list, switched by two
 * mode tabs, with a separate events/alerts toggle. Every click, pin tap and lifecycle resume
 * becomes an action passed to viewModel.handleEvent. The fragment then draws viewModel.viewState
 * (progress, which container is visible, pins, list rows) and carries out the one-off commands on
 * viewModel.eventsFlow (navigation, share, report, photo viewer, location dialogs). Other screens
 * send results back through the current back-stack entry's savedStateHandle. The map view is
 * created in createContentView, and binding must be assigned there before onViewCreated uses it.
 */
package com.priveno.android.ui.home.communityTab

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.communityFilter.CommunityFilterConfig
import app.map.model.EventPin
import com.priveno.android.R
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.ui.BaseFragment
import com.priveno.android.ui.SafeAreas
import com.priveno.android.utils.inappropriate.InappropriateManager
import sharing.createShareIntent
import navigation.navigateTo
import app.ui.action.*
import app.imageviewer.ImageDialog
import dagger.hilt.android.AndroidEntryPoint
import databinding.CommunityTabBinding
import directions.OpenEventDetailDirections
import directions.OpenEventsDirections
import directions.OpenFilterDirections
import event.list.EventAdapter
import event.list.EventDiffCallback
import event.list.ItemSpacingDecoration
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import app.common.PermissionUtils.hasLocationPermissions as hasLocationPermission
import geo.isLocationEnabled
import model.key.EventKey
import util.StreamUtils.setOnClick

@AndroidEntryPoint
class CommunityTabFragment : Hilt_CommunityTabFragment() {

    /**
     * Assigned only in createContentView. onSaveInstanceState and onLowMemory can run when no view
     * exists, so they check isInitialized before touching the map.
     */
    lateinit var binding: CommunityTabBinding
    @Inject
    lateinit var inappropriateManager: InappropriateManager
    override val safeAreas: SafeAreas = SafeAreas.Bottom
    val viewModel: CommunityTabViewModel by viewModels()
    /**
     * Every row action from the list goes straight into the view model, so the adapter holds no
     * event logic of its own.
     */
    private val adapter by lazy {
        EventAdapter(onEventAction = { action -> viewModel.handleEvent(action) })
    }
    /**
     * Reading adapter here forces the lazy during construction, so both names refer to one
     * instance. The list is attached through eventAdapter and diffed through adapter, and these
     * must be the same object.
     */
    private val eventAdapter = adapter


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment host attaches the returned root itself.
        val binding = CommunityTabBinding.inflate(
            inflater,
            container,
            false
        )
        this.binding = binding

        // Receives the bundle that onSaveInstanceState filled through
        // binding.map.onSaveInstanceState, so the map can restore its own state.
        binding.map.onCreate(savedInstanceState)
        // Bound to viewLifecycleOwner rather than the fragment, so the map follows each view's
        // lifetime and a recreated view registers a fresh observer.
        viewLifecycleOwner.lifecycle.addObserver(binding.map.lifecycleObserver)
        binding.map.showUserLocation()
        return binding.root
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        with(
            binding
        ) {
            setOnClick({
                viewModel.handleEvent(ListTabClickedAction)
            }, firstModeTab)

            setOnClick({
                viewModel.handleEvent(MapTabClickedAction)
            }, secondModeTab)

            // Pins that are not EventPin reach the view model as PinClickedAction(null). The
            // listener returns null in every case.
            map.onPinClick { _, pin ->
                viewModel.handleEvent(PinClickedAction(pin as? EventPin))
                null
            }

            setOnClick({
                viewModel.handleEvent(FilterButtonClickedAction)
            }, primaryButton)

            setOnClick({
                viewModel.handleEvent(RefreshClickedAction)
            }, secondaryButton)

            setOnClick({
                viewModel.handleEvent(LocationPermissionClickedAction)
            }, card.button)

            list.adapter = eventAdapter
            list.layoutManager = LinearLayoutManager(
                requireContext()
            )
            list.addItemDecoration(
                ItemSpacingDecoration()
            )
            // Any checked id other than tab_mode_events counts as the alerts tab, including -1
            // when the group has no checked button.
            viewStyle.setOnCheckedChangeListener { group, checkedId ->
                viewModel.handleEvent(if (checkedId == R.id.tab_mode_events) EventsTabClickedAction else AlertsTabClickedAction)
            }
        }

        // If there is no current back-stack entry, resultHandle is null and no detail request is
        // observed.
        val resultHandle = findNavController().currentBackStackEntry?.savedStateHandle
        val detailDialogResult = resultHandle?.getLiveData<String>("detail_dialog_request")
        // Drop observers left from a previous view before observing again.
        detailDialogResult?.removeObservers(viewLifecycleOwner)
        detailDialogResult?.observe(viewLifecycleOwner) {
            // The request is cleared on this screen's entry, so coming back here opens nothing. The
            // sheet sends it while it is still closing, so the detail opens after the sheet has left.
            if (it != null) {
                resultHandle?.set<String>("detail_dialog_request", null)
                // The action is handled on a later main-thread pass, not inside the LiveData
                // callback.
                view.post { viewModel.handleEvent(DetailRequestedAction(it)) }
            }
        }

        // Each state is drawn in full when it arrives. Collection is tied to the view lifecycle,
        // so states emitted while the view is gone are not drawn into a dead binding.
        viewModel.viewState.onEach { state ->

            if (state is AlertsLoadingState || state is EventsLoadingState) {
                showProgress()
            } else {
                hideProgress()
            }
            when (state) {

                is AlertsLoadingState -> {
                    // Passes an empty pin list while keeping the user location, which clears old
                    // pins while alerts load.
                    showOnMap(
                        locations = emptyList(),
                        userLocation = state.userLocation
                    )
                }

                // Nothing changes beyond the progress shown above.
                EventsLoadingState -> {
                }

                is MapVisibleState -> {
                    binding.mapContainer.isVisible = true
                    binding.listContainer.isVisible = false
                    showOnMap(
                        locations = state.locations,
                        userLocation = state.userLocation
                    )
                }

                is EventsLoadedState -> {
                    binding.mapContainer.isVisible = false
                    binding.listContainer.isVisible = true

                    // adapter.events is the adapter's own mutable list, so oldList is a live
                    // reference and not a copy.
                    val newList = state.events
                    val oldList = adapter.events

                    // The diff must be computed before oldList is mutated. Doing it afterwards
                    // would compare the new list with itself and dispatch no changes. For example,
                    // old [A, B] and new [B, C] yield removing A and inserting C.
                    val diff = DiffUtil.calculateDiff(
                        EventDiffCallback(
                            oldList = oldList,
                            newList = newList
                        )
                    )

                    // The backing list is refilled before dispatching, so the adapter already
                    // holds the new rows when the update notifications bind them.
                    oldList.clear()
                    oldList.addAll(newList)
                    diff.dispatchUpdatesTo(
                        adapter
                    )
                }

                // The active tab is disabled and drawn black, and the other tab stays enabled and
                // white. Only the inactive tab can be pressed.
                MapHiddenState -> {
                    binding.mapContainer.isVisible = false
                    binding.listContainer.isVisible = true
                    binding.firstModeTab.isEnabled = false
                    binding.secondModeTab.isEnabled = true
                    binding.firstModeTab.setBackgroundColor(Color.BLACK)
                    binding.secondModeTab.setBackgroundColor(Color.WHITE)
                }

                // Mirror of MapHiddenState: the map tab is active, disabled and black, while the
                // list tab stays pressable.
                MapTabState -> {
                    binding.mapContainer.isVisible = true
                    binding.listContainer.isVisible = false
                    binding.firstModeTab.isEnabled = true
                    binding.secondModeTab.isEnabled = false
                    binding.firstModeTab.setBackgroundColor(Color.WHITE)
                    binding.secondModeTab.setBackgroundColor(Color.BLACK)
                }

                else -> {
                    // Any other state is only evaluated and draws nothing.
                    state.toString()
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        // Carries one-off commands rather than state, so each is acted on once as it arrives while
        // the view is alive.
        viewModel
            .eventsFlow
            .onEach { action ->
                when (action) {
                    is ShowFilterDialogAction -> {
                        navigateTo(OpenFilterDirections(action.config))
                    }

                    is ShowAlertDialogAction -> {
                        navigateTo(OpenEventsDirections(action.hash))
                    }

                    is OpenEventDetailsAction -> {
                        navigateTo(OpenEventDetailDirections(action.hash))
                    }

                    is ShowEventReportIncidentScreenAction -> {
                        // Reports the event by the eventId inside action.hash.
                        inappropriateManager.report(
                            requireContext(),
                            EventKey(action.hash.eventId)
                        )
                    }

                    is ShowShareScreenAction -> {
                        // The chooser lets the user pick the target app for the share intent built
                        // from action.event.
                        startActivity(
                            Intent.createChooser(
                                createShareIntent(action.event),
                                "Share with..."
                            )
                        )
                    }

                    is OpenFullscreenPhotoAction -> {
                        ImageDialog(requireContext(), action.url).show()
                    }

                    // Jumps to the first row without animating.
                    ScrollToTopEvent -> binding.list.scrollToPosition(0)

                    // Sent back in as a tab click, so switching to the map goes through the same
                    // path as pressing the map tab.
                    ShowMapEvent -> viewModel.handleEvent(MapTabClickedAction)

                    RequestLocationPermissionEvent -> {
                        // Permission is checked before the location setting, so at most one dialog
                        // shows. Nothing shows when both checks pass.
                        if (!hasLocationPermission(requireContext())) {
                            val title = getString(R.string.location_permission_rationale_title)
                            val message = getString(R.string.location_permission_rationale_message)
                            val positive = getString(R.string.open_settings)
                            val negative = getString(R.string.cancel)
                            showConfirmDialog(title, message, positive, negative, {
                                val context = requireContext()
                                // Failure to start the settings screen is swallowed, so the dialog
                                // simply closes.
                                runCatching {
                                    val intent = Intent()
                                    // This action with a package URI opens this app's own details
                                    // page, where its permissions can be granted.
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    intent.data = Uri.fromParts("package", context.packageName, null)
                                    context.startActivity(intent)
                                }
                            })
                        } else if (!requireContext().isLocationEnabled()) {
                            val title = getString(R.string.location_disabled_title)
                            val message = getString(R.string.location_disabled_message)
                            val positive = getString(R.string.open_settings)
                            val negative = getString(R.string.cancel)
                            showConfirmDialog(title, message, positive, negative, {
                                val context = requireContext()
                                runCatching {
                                    // Opens the general settings screen instead of the app's page,
                                    // since here the device location setting is off.
                                    context.startActivity(Intent("android.settings.SETTINGS"))
                                }
                            })
                        }
                    }
                }
            }.collectWithLifecycle(viewLifecycleOwner)

        // Receives the config the filter screen writes under filter_config and forwards every
        // delivered value as FilterAppliedAction.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<CommunityFilterConfig>("filter_config")
            ?.observe(viewLifecycleOwner) {
                viewModel.handleEvent(FilterAppliedAction(it))
            }
    }

    /**
     * Runs on every resume, including a return from a settings screen opened by the location
     * dialogs. RefreshStateClickedAction is sent before ReloadClickedAction.
     */
    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(
            RefreshStateClickedAction
        )
        viewModel.handleEvent(
            ReloadClickedAction
        )
    }

    /**
     * Forwards map state into outState, where createContentView's binding.map.onCreate reads it
     * back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::binding.isInitialized) {
            binding.map.onSaveInstanceState(outState)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (::binding.isInitialized) {
            binding.map.onLowMemory()
        }
    }

    /**
     * Shows the user location again, then passes the pins and user location to addItems. The
     * AlertsLoadingState branch calls this with an empty list.
     */
    fun showOnMap(
        locations: List<EventPin>,
        userLocation: LatLng?
    ) {
        with(
            binding.map
        ) {
            showUserLocation()

            addItems(
                locations,
                userLocation,
                null
            )
        }
    }
}
