/*
 * Drives the home tab screen, which holds an emergency card with a countdown touch area, a premium
 * card, footstep and nudge Compose cells, and a map card that can be swapped for a
 * swipe-to-refresh list. Three flows from HomeTabViewModel are collected against the view
 * lifecycle: `state` redraws the cards, map and list; `events` opens dialogs, permission requests
 * and navigation; and `mapReloadRequests` is sent back to the view model as `ReloadMap`.
 * `LoadData` is sent on every resume, on pull-to-refresh and when a location permission is
 * granted. `pulseAnimator` is shared by `initMapForPulse` and the pause and destroy-view
 * callbacks, which end it so that a later live map status starts a fresh one.
 */
package com.priveno.android.ui.home.homeTab

import app.contacts.adapter.CellAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.extensions.showMessageDialog
import com.priveno.android.extensions.showToast
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.ui.SafeAreas
import com.priveno.android.ui.authorization.AuthorizationViewModel
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeMode
import com.priveno.android.ui.confirmDialog.NudgeConfirmDialogFragment
import com.priveno.android.ui.countDownDialog.CountdownDialogFragment
import com.priveno.android.ui.home.HomeFragment
import com.priveno.android.widget.CountdownTouchLayout
import com.priveno.android.widget.map.MapViewWrapper
import com.pelreno.view.StyledTextView
import databinding.FragmentHomeTabBinding
import databinding.MapCardBinding
import app.styler.view.ViewStyler.dpToPx
import directions.ToAuthorizationPassCode
import app.home.map.MapDataReady as Content
import hometab.DisableAlarm
import app.home.map.HomeTabCallback
import app.home.map.HomeTabClickListener as HomeTabClickAction
import app.home.map.HomeTabAction as HomeTabFragmentAction
import app.home.map.HomeTabCountdownListener
import app.home.map.HomeTabUnitEvent
import app.home.map.ListDataReady as ListContent
import app.map.model.ContactPin
import hometab.MapModeSelected
import hometab.LoadData
import hometab.HomeTabLoading as Loading
import app.home.map.MapReady as MapLocations
import hometab.OpenLiveMap
import hometab.OpenMapTab
import hometab.OpenSubscription
import app.home.map.RefreshMapItems
import hometab.ReloadMap
import hometab.RequestLocationPermission
import hometab.ShowBeaconPermissionDialog
import hometab.ShowEnableDataDialog
import hometab.ShowErrorToast
import hometab.ShowFootstepInfo
import hometab.ShowGeofencePermissionDialog
import hometab.ShowInfoMessage
import hometab.ShowNudgeConfirm
import hometab.ShowUserLocation
import kotlinx.coroutines.flow.onEach
import app.home.map.MapStatus as MapStatuses
import navigation.navigateSafe
import navigation.navigateToDeepLink
import app.common.PermissionUtils
import app.home.map.MapStatus
import app.systemui.ColorAnimationListener

/**
 * Extends the Hilt-generated base class, so the view models below are supplied through Hilt
 * injection.
 */
class HomeTabFragment : Hilt_HomeTabFragment() {
    val viewModel: HomeTabViewModel by viewModels()
    /**
     * Scoped to the activity, so the `flow` value set before the pass-code navigation stays
     * visible to screens outside this fragment that share the activity.
     */
    private val authViewModel: AuthorizationViewModel by activityViewModels()

    /**
     * Holds a value only while the live-status pulse runs. The null check in `initMapForPulse`
     * uses it so that repeated live states do not stack extra animators.
     */
    private var pulseAnimator: ValueAnimator? = null

    override val safeAreas: SafeAreas = SafeAreas.Bottom
    lateinit var binding: FragmentHomeTabBinding
    /**
     * Created once per fragment instance, so it outlives view recreation and is attached to the
     * current RecyclerView again in `initMapAndAdapter`.
     */
    private val adapter = CellAdapter(HomeTabCallback(this, 0))

    @JvmField
    var countdownDialog: CountdownDialogFragment? = null

    var countdownShown: Boolean = false

    /**
     * Limits the automatic request in `onResume` to once per fragment instance. The system
     * permission dialog pauses and resumes the fragment, so without this flag a denial would
     * prompt again on every return.
     */
    private var permissionRequested: Boolean = false

    /**
     * Registered as a property initializer, which satisfies the rule that launchers are registered
     * before the fragment is created.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grantResults ->
            if (grantResults.any { it.value }) {
                viewModel.onAction(LoadData)
            }
        }

    private val countdownListener = HomeTabCountdownListener(this)

    override fun createContentView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        binding = FragmentHomeTabBinding.inflate(inflater, viewGroup, false)
        // The saved bundle is handed to the map view here. The observer added next receives this
        // view's lifecycle events.
        binding.mapCard.mapView.onCreate(bundle)
        viewLifecycleOwner.lifecycle.addObserver(binding.mapCard.mapView.lifecycleObserver)
        // Also run on the `ShowUserLocation` event, so the user's position is requested again
        // after the view model asks for it.
        binding.mapCard.mapView.showUserLocation()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ending the animator here, and in onPause, leaves `pulseAnimator` null, so the next live
        // status emitted after the resume reload builds a new one.
        pulseAnimator?.end()
        pulseAnimator = null
    }

    override fun onPause() {
        super.onPause()
        pulseAnimator?.end()
        pulseAnimator = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only the first, so data changed on other screens shows up
        // when the user returns.
        viewModel.onAction(LoadData)

        analyticsManager.trackScreen("Home Screen")

        // Checked on each resume, but `permissionRequested` lets the launch happen only once. The
        // `RequestLocationPermission` event launches without that flag.
        if (!PermissionUtils.hasLocationPermissions(requireContext()) && !permissionRequested) {
            permissionRequested = true
            permissionLauncher.launch(PermissionUtils.LOCATION_PERMISSIONS)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // These callbacks can arrive before `createContentView` has set the lateinit binding, and
        // reading it then would throw UninitializedPropertyAccessException.
        if (::binding.isInitialized) {
            binding.mapCard.mapView.onLowMemory()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (::binding.isInitialized) {
            binding.mapCard.mapView.onSaveInstanceState(outState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.onAction(LoadData)
        }

        // Enabled until the first `Content` state sets the real value from the emergency config.
        binding.emergencyCard.root.isEnabled = true
        binding.emergencyCard.countdownTouchLayout.listener = countdownListener

        binding.premiumCard.closeButton.setOnClickListener(HomeTabClickAction(this, 0))
        binding.premiumCard.ctaButton.setOnClickListener(HomeTabClickAction(this, 1))
        binding.mapCard.statusText.setOnClickListener(HomeTabClickAction(this, 2))

        // The map click callback is set only if the location permission is already held when the
        // view is created.
        if (PermissionUtils.hasLocationPermissions(requireContext())) {
            binding.mapCard.mapView.setMapClickCallback { HomeTabFragmentAction(this, 0)() }
        }

        // Only the map tab's id gives true. Any other checked id, including the -1 that RadioGroup
        // reports when it is cleared, gives false.
        binding.tabsGroup.setOnCheckedChangeListener { _, checkedId -> viewModel.onEvent(MapModeSelected(checkedId == com.priveno.android.R.id.mapTab)) }

        viewModel.state.onEach {
            // Runs for every state before the `when`, so any state other than `Loading` hides the
            // progress indicator.
            if (it is Loading) {
                showProgress()
            } else {
                hideProgress()
            }
            when (it) {
                is MapLocations -> {
                    initMapAndAdapter()
                    binding.mapCard.mapView.addItems(it.locations, it.userLocation, null)
                }

                is Content -> {
                    with(binding) {
                        val showMap = it.showMap
                        val isEmergencyRunning = it.emergencyConfig.isEmergencyRunning
                        val canViewList = it.canViewList
                        // The two flags are exact complements, so only one of list and map is
                        // visible. showMap=true shows the map. showMap=false with canViewList=true
                        // shows the list. canViewList=false shows the map whatever showMap is.
                        swipeRefresh.isVisible = !showMap && canViewList
                        mapLayout.isVisible = showMap || !canViewList
                        val emergencyEnabled = it.emergencyConfig.isEnabled
                        emergencyCard.root.isEnabled = emergencyEnabled
                        emergencyCard.root.isSelected = isEmergencyRunning
                        with(it.emergencyConfig) {
                            emergencyCard.headerTextView.setText(emergencyHeaderRes)
                            emergencyCard.infoTextView.setText(emergencyInfoRes)
                            emergencyCard.alertTextView.text = alertText
                        }

                        with(it.footstepConfig) {
                            // The config values are copied to locals before `setContent`, so the
                            // composable captures plain values. Each `Content` emission replaces
                            // the composition, and the strategy disposes it when the view tree's
                            // lifecycle is destroyed.
                            val isFootstepEnabled = isFootstepOn
                            val isFootstepClickable = !isDisabled
                            val isPremium = isFootstepsPro
                            footstepCompose.setViewCompositionStrategy(
                                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                            )
                            footstepCompose.setContent {
                                HomeTabContent(
                                    isFootstepEnabled = isFootstepEnabled,
                                    isFootstepClickable = isFootstepClickable,
                                    isPremium = isPremium,
                                    viewModel = viewModel
                                )
                            }
                        }

                        with(it) {
                            val isNudgeActive = isNudgeEnabled
                            val isEnabled = isNudgeClickable
                            nudgeCompose.setViewCompositionStrategy(
                                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                            )
                            nudgeCompose.setContent {
                                ScreenContent(isNudgeActive, isEnabled, viewModel)
                            }
                        }

                        // Precedence: a running emergency reacts to a click even when the config
                        // is disabled; otherwise a disabled card reacts to a disabled click, and
                        // an enabled idle card to a long press. For example, running=true with
                        // enabled=false gives Click.
                        emergencyCard.countdownTouchLayout.reactOn =
                            if (isEmergencyRunning) CountdownTouchLayout.ReactOn.Click else
                                if (!emergencyEnabled) CountdownTouchLayout.ReactOn.DisabledClick
                                else CountdownTouchLayout.ReactOn.LongPress

                        with(mapCard) {
                            // Updates the status text, icon and pulse before the map items are
                            // replaced below.
                            initMapForPulse(statusText, mapView, it.mapConfig.mapStatus)
                        }
                        initMapAndAdapter()
                        mapCard.mapView.addItems(
                            it.mapConfig.mapItems,
                            it.mapConfig.userLocation,
                            null
                        )

                        premiumCard.root.isVisible = it.displayPremiumCell
                        footstepCompose.isVisible = it.displayFootstepCell
                        nudgeCompose.isVisible = it.displayNudgeCell
                    }
                }

                is ListContent -> {
                    // A list state always shows the list and hides the map, whatever flags the
                    // last `Content` state held.
                    binding.swipeRefresh.isVisible = true
                    binding.mapLayout.isVisible = false

                    // Null items are dropped before the adapter receives the list.
                    with(adapter) { setItems(it.items.filterNotNull()) }
                    if (it.forceScrollToTop) {
                        // Posted so the scroll runs after the work already queued on the view, by
                        // which time the adapter has the new items.
                        binding.root.post { binding.recyclerView.scrollToPosition(0) }
                    }
                }

                is RefreshMapItems -> {
                    initMapAndAdapter()
                    // Only this state passes a selected pin. The other map states pass null.
                    binding.mapCard.mapView.addItems(it.locations, it.userLocation, it.selectedPin)
                }

                else -> {
                    it.toString()
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        // One-shot events, each turned into a dialog, a permission request or a navigation call.
        viewModel.events.onEach {
            when (it) {
                ShowNudgeConfirm -> {
                    val onConfirm = HomeTabFragmentAction(this, 4)
                    val onDismiss = {}
                    val dialog = NudgeConfirmDialogFragment()
                    dialog.onConfirm = onConfirm
                    dialog.onDismiss = onDismiss
                    // Added to the activity's fragment manager. `commitAllowingStateLoss` keeps
                    // the commit from throwing after state has been saved, but the dialog is then
                    // not restored.
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setCustomAnimations(com.priveno.android.R.anim.slide_in, com.priveno.android.R.anim.slide_out)
                        .add(dialog, "NudgeConfirmDialog")
                        .commitAllowingStateLoss()
                }

                RequestLocationPermission -> permissionLauncher.launch(PermissionUtils.LOCATION_PERMISSIONS)

                ShowErrorToast -> showToast(R.string.error_try_again, this)

                ShowInfoMessage -> {
                    val message = getString(R.string.feature_unavailable)
                    showMessageDialog(message)
                }

                OpenLiveMap -> navigateToDeepLink("sbapp://liveMap?contactPhone=")

                OpenSubscription -> navigateToSubscription()

                DisableAlarm -> {
                    authViewModel.flow = AuthorizationFlow.DisableAlarm
                    navigateSafe(ToAuthorizationPassCode(AuthorizationPassCodeMode.Create))
                }

                ShowFootstepInfo -> {
                    val title = getString(R.string.footsteps_info_title)
                    val text = getString(R.string.attention)
                    showConfirmDialog(title = title, message = text, onConfirm = HomeTabFragmentAction(this, 5))
                }

                OpenMapTab -> {
                    selectHomeTab()
                }

                ShowEnableDataDialog -> {
                    val title = getString(R.string.enable_location_title)
                    val text = getString(R.string.location_disabled_title)
                    val ctaText = getString(R.string.open_settings)
                    val cancelText = getString(R.string.cancel)
                    showConfirmDialog(title, text, ctaText, cancelText, HomeTabFragmentAction(this, 6))
                }

                ShowUserLocation -> {
                    binding.mapCard.mapView.showUserLocation()
                }

                ShowGeofencePermissionDialog -> {
                    val text = getString(R.string.geofence_permission_message)
                    val title = getString(R.string.location_access_needed)
                    val ctaText = getString(R.string.allow)
                    val cancelText = getString(R.string.later)
                    showConfirmDialog(title, text, ctaText, cancelText, HomeTabFragmentAction(this, 7))
                }

                ShowBeaconPermissionDialog -> {
                    val text = getString(R.string.beacon_permission_message)
                    val title = getString(R.string.beacon_permission_title)
                    val ctaText = getString(R.string.allow)
                    val cancelText = getString(R.string.later)
                    showConfirmDialog(title, text, ctaText, cancelText, HomeTabFragmentAction(this, 8))
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        // The Boolean value is ignored, and every emission asks the view model to reload the map.
        viewModel.mapReloadRequests.onEach { _: Boolean ->
            viewModel.onAction(ReloadMap)
        }.collectWithLifecycle(viewLifecycleOwner)
    }

    // Pulses the map card background while the map status is live, otherwise shows a plain card.
    private fun MapCardBinding.initMapForPulse(
        textView: StyledTextView,
        mapView: MapViewWrapper,
        mapStatus: MapStatus
    ) {
        if (mapStatus == MapStatuses.Live) {
            if (pulseAnimator == null) {
                val cardColor = ContextCompat.getColor(requireContext(), R.color.card_background)
                val accentColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
                // ArgbEvaluator blends the card colour into the accent colour over 1000 ms.
                // REVERSE with INFINITE then runs card→accent→card in 1-second legs until `end()`
                // is called.
                val anim = ValueAnimator.ofObject(ArgbEvaluator(), cardColor, accentColor)
                anim.setDuration(1000)

                // A 10 dp rounded shape filled with the card colour becomes the map view
                // background, and the same drawable is passed to the update listener.
                val drawable = MaterialShapeDrawable(
                    ShapeAppearanceModel.builder().setAllCornerSizes(dpToPx(10f)).build()
                )
                drawable.fillColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.card_background))
                mapView.background = drawable
                anim.addUpdateListener(
                    ColorAnimationListener(
                        1,
                        this,
                        drawable
                    )
                )

                anim.repeatMode = ValueAnimator.REVERSE
                anim.repeatCount = ValueAnimator.INFINITE
                anim.start()

                pulseAnimator = anim
            }
        } else {
            // A status that is not live stops the pulse, hides the indicator image and resets the
            // background to a plain card colour with the same 10 dp corners.
            pulseAnimator?.end()
            pulseAnimator = null

            indicatorImage.isVisible = false

            val drawable = MaterialShapeDrawable(
                ShapeAppearanceModel.builder().setAllCornerSizes(dpToPx(10f)).build()
            )
            drawable.fillColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.card_background))
            mapView.background = drawable
        }
        // Runs for every status, so the text and leading icon always follow the current
        // `mapStatus`.
        textView.setText(mapStatus.textRes)
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(mapStatus.iconRes, 0, 0, 0)
    }

    /**
     * Moves the parent's pager to page index 2 with a smooth scroll. If the parent is not a
     * HomeFragment, nothing happens.
     */
    fun selectHomeTab() {
        (parentFragment as? HomeFragment)?.let {
            it.binding.pager.setCurrentItem(2, true)
        }
    }

    /**
     * Called on each map-related state, so it sets the map and pin click handlers again and
     * attaches the same adapter each time.
     */
    fun initMapAndAdapter() {
        binding.mapCard.mapView.onMapClick { HomeTabFragmentAction(this, 1)() }
        binding.mapCard.mapView.onPinClick { _, tag ->
            viewModel.onEvent(HomeTabUnitEvent(tag as? ContactPin))
            // A contact's pin opens that contact's live map.
            (tag as? ContactPin)?.let { navigateToDeepLink("sbapp://liveMap?contactPhone=${it.phone}") }
            // The pin click callback's return value, which is always null here.
            null
        }
        binding.recyclerView.adapter = adapter
    }
}
