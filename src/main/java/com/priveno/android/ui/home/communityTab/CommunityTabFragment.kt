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
import com.bumptech.glide.h0
import com.bumptech.glide.i0
import com.bumptech.glide.l0
import com.google.android.gms.maps.model.LatLng
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.communityFilter.CommunityFilterConfig
import com.priveno.android.model.event.EventGeoHash
import com.priveno.android.ui.BaseFragment
import com.priveno.android.ui.SafeAreas
import com.priveno.android.utils.inappropriate.InappropriateManager
import com.priveno.android.utils.videoPlayer.VideoPlayer
import common.createShareIntent
import common.navigateTo
import community.CommunityTabAction
import app.ui.action.EventsLoadedState
import community.FirstMapModeState
import app.ui.action.MapVisibleState
import community.SecondMapModeState
import community.UiAction
import community.ViewStateEmpty
import community.ViewStateLoading
import dagger.hilt.android.AndroidEntryPoint
import databinding.CommunityTabBinding
import dialogs.EventInfoDialog
import directions.OpenEventDetailDirections
import directions.OpenEventsDirections
import directions.OpenFilterDirections
import event.list.EventAdapter
import event.list.EventDiffCallback
import event.list.ItemSpacingDecoration
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach
import mapmode.FirstMapMode
import mapmode.SecondMapMode
import permissions.hasLocationPermission
import reporting.ReportRequest
import utils.isLocationEnabled
import util.StreamUtils.setOnClick

/**
 * This fragment renders view states on either the map or the list. It turns one-off actions from
 * eventsFlow into navigation, dialogs and system intents, and Hilt injects its dependencies.
 */
@AndroidEntryPoint
class CommunityTabFragment : Hilt_CommunityTabFragment() {

    lateinit var binding: CommunityTabBinding
    @Inject
    lateinit var inappropriateManager: InappropriateManager
    override val safeArea: SafeAreas = SafeAreas.Bottom
    val viewModel: CommunityTabViewModel by viewModels()
    private val adapter by lazy {
        // Every item action from the list is forwarded to the view model unchanged.
        EventAdapter(onEventAction = { action -> viewModel.handleEvent(action) })
    }
    /**
     * Reading adapter here runs the lazy initializer while the fragment is constructed, so
     * eventAdapter and adapter are always the same instance.
     */
    private val eventAdapter = adapter


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached here, because the returned root is attached by the fragment
        // framework.
        val binding = CommunityTabBinding.inflate(
            inflater,
            container,
            false
        )
        this.binding = binding

        binding.map.onCreate(savedInstanceState)
        // The observer drives the map's lifecycle callbacks. Saving state and low memory are not
        // lifecycle events, so they are forwarded by hand below.
        lifecycle.addObserver(binding.map.lifecycleObserver)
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
            }, firstModeTab)

            setOnClick({
            }, secondModeTab)

            map.setOnItemClickListener {
            }

            setOnClick({
            }, primaryButton)

            setOnClick({
            }, secondaryButton)

            setOnClick({
            }, card.button)

            list.adapter = eventAdapter
            list.layoutManager = LinearLayoutManager(
                requireContext()
            )
            list.addItemDecoration(
                ItemSpacingDecoration()
            )
            viewStyle.setOnCheckedChangeListener { group, checkedId ->
            }
        }

        val detailDialogResult = findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Boolean>("detail_dialog_request")
        // Drop observers left from a previous view before observing again.
        detailDialogResult?.removeObservers(viewLifecycleOwner)
        detailDialogResult?.observe(viewLifecycleOwner) {
        }

        viewModel.viewState.onEach { state ->

            if (state is ViewStateLoading || state is ViewStateEmpty) {
                hideProgress()
            } else {
                showProgress()
            }
            when (state) {

                is ViewStateLoading -> {
                    // While loading, the map is given no event locations, but the user's position
                    // is still passed on.
                    showOnMap(
                        locations = emptyList(),
                        userLocation = state.userLocation
                    )
                }

                is ViewStateEmpty -> {
                }

                is MapVisibleState -> {
                    // The map and list containers are shown one at a time. Each state that
                    // displays content sets both containers.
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

                    val newList = state.events
                    val oldList = adapter.events

                    val diff = DiffUtil.calculateDiff(
                        EventDiffCallback(
                            oldList = oldList,
                            newList = newList
                        )
                    )

                    // The diff is computed against the adapter's current contents before they are
                    // replaced. The backing list is then cleared, refilled, and only then are the
                    // updates dispatched, so bind calls see the new items. For example, old [A, B]
                    // and new [B, C] yield a removal of A and an insertion of C, applied to a list
                    // that already holds [B, C].
                    oldList.clear()
                    oldList.addAll(newList)
                    diff.dispatchUpdatesTo(
                        adapter
                    )
                }

                // The active mode's tab is disabled and drawn black, and the other tab stays
                // enabled and white. Only the tab for the inactive mode can be pressed.
                FirstMapModeState -> {
                    binding.map.setMapMode(FirstMapMode)
                    binding.firstModeTab.isEnabled = false
                    binding.secondModeTab.isEnabled = true
                    binding.firstModeTab.setBackgroundColor(Color.BLACK)
                    binding.secondModeTab.setBackgroundColor(Color.WHITE)
                }

                SecondMapModeState -> {
                    binding.map.setMapMode(SecondMapMode)
                    binding.firstModeTab.isEnabled = true
                    binding.secondModeTab.isEnabled = false
                    binding.firstModeTab.setBackgroundColor(Color.WHITE)
                    binding.secondModeTab.setBackgroundColor(Color.BLACK)
                }

                else -> {
                    state.toString()
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        viewModel
            .eventsFlow
            .onEach { action ->
                when (action) {
                    CommunityTabAction.ShowToast -> {
                        i0(2132017714, this@CommunityTabFragment)
                    }

                    CommunityTabAction.ShowMessage -> {
                        h0(getString(2132017716))
                    }

                    is CommunityTabAction.OpenFilter -> {
                        navigateTo(OpenFilterDirections(action.config))
                    }

                    is CommunityTabAction.OpenEvents -> {
                        navigateTo(OpenEventsDirections(action.geoHash))
                    }

                    CommunityTabAction.None -> {
                    }

                    is CommunityTabAction.OpenEventDetail -> {
                        navigateTo(OpenEventDetailDirections(action.geoHash))
                    }

                    is CommunityTabAction.ReportEvent -> {
                        // The report is built from the event's id alone.
                        inappropriateManager.report(
                            requireContext(),
                            ReportRequest(action.event.id)
                        )
                    }

                    is CommunityTabAction.ShareEvent -> {
                        // The chooser makes the user pick a share target each time instead of
                        // reusing a default.
                        startActivity(
                            Intent.createChooser(
                                createShareIntent(action.content),
                                "Share with..."
                            )
                        )
                    }

                    is CommunityTabAction.ShowEventInfo -> {
                        EventInfoDialog(requireContext(), action.info).show()
                    }

                    CommunityTabAction.StopVideo -> {
                        VideoPlayer.stop(requireActivity())
                    }

                    CommunityTabAction.CheckLocation -> {
                        // Permission is checked before the location setting, so at most one action
                        // is sent. Nothing is sent when both checks pass.
                        if (!hasLocationPermission(requireContext())) {
                            viewModel.handleEvent(UiAction.LocationPermissionMissing)
                        } else if (!isLocationEnabled(requireContext())) {
                            viewModel.handleEvent(UiAction.LocationDisabled)
                        }
                    }

                    CommunityTabAction.ShowPermissionRationale -> {
                        val title = getString(2132017737)
                        val message = getString(2132017733)
                        val positive = getString(2132017388)
                        val negative = getString(2132017188)
                        l0(message, title, positive, negative, {
                        })
                    }

                    CommunityTabAction.OpenAppSettings -> {
                        val context = requireContext()
                        // Any failure to start the settings screen, such as no matching activity,
                        // is swallowed, and the action does nothing.
                        runCatching {
                            val intent = Intent()
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            // The package URI makes the details screen open for this app rather
                            // than the generic app list.
                            intent.data = Uri.fromParts("package", context.packageName, null)
                            context.startActivity(intent)
                        }
                    }

                    CommunityTabAction.OpenSettings -> {
                        val context = requireContext()
                        // A failure here is also swallowed silently.
                        runCatching {
                            context.startActivity(Intent("android.settings.SETTINGS"))
                        }
                    }

                    CommunityTabAction.ShowLocationDisabled -> {
                        val title = getString(2132017735)
                        val message = getString(2132017734)
                        val positive = getString(2132017388)
                        val negative = getString(2132017188)
                        l0(message, title, positive, negative, {
                        })
                    }
                }
            }.collectWithLifecycle(viewLifecycleOwner)

        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<CommunityFilterConfig>("filter_config")
            ?.observe(viewLifecycleOwner) {
            }
    }

    override fun onResume() {
        super.onResume()
        // The resumed action is sent before the refresh, so the view model sees them in that order
        // on every resume.
        viewModel.handleEvent(
            UiAction.CommunityTabResumedUiAction
        )
        viewModel.handleEvent(
            UiAction.CommunityTabRefresh
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onSaveInstanceState can run before createContentView has assigned binding. Without this
        // check, reading the lateinit property would throw.
        if (::binding.isInitialized) {
            binding.map.onSaveInstanceState(outState)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // This is guarded for the same reason as saving state: there may be no view yet.
        if (::binding.isInitialized) {
            binding.map.onLowMemory()
        }
    }

    fun showOnMap(
        locations: List<EventGeoHash>,
        userLocation: LatLng?
    ) {
        with(
            binding.map
        ) {
            // The user location layer is requested again on every render, not only when the view
            // is created.
            showUserLocation()

            addItems(
                items = locations,
                currentUserLocation = userLocation,
                onContentClicked = null
            )
        }
    }
}
