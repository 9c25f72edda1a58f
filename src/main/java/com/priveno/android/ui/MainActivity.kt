/*
 * Hosts the home screen: it inflates a layout holding a media player view and a navigation
 * fragment host, then wires the view model's managers and collects their flows for the lifetime of
 * the activity. Contact changes, contact refreshes and the B2B emergency flow all feed one
 * recomputation that drives the beacon blinker. Changes in access level move navigation to or away
 * from the contact chooser through a deep link or back-stack pops. Broadcast receivers are
 * registered and unregistered in matching lifecycle pairs (onStart/onStop, onResume/onPause), and
 * the companion's isVisible and INSTANCE track whether a started instance exists. The Bluetooth
 * service is started and bound only after a delay, and only if the activity is still visible by
 * then.
 */
package com.priveno.android.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.media3.ui.PlayerView
import androidx.navigation.findNavController
import util.ViewLookup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ble.BleService
import com.priveno.android.ble.checkFirmwareVersion
import ble.model.ConnectionState as BleConnectionState
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.model.EmergencyState
import com.priveno.android.model.TrackerStartResult
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.model.home.HomeTab
import app.plans.Plan as AccessLevel
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import com.priveno.android.ui.splash.SplashActivity
import app.ui.binding.PlayerBinding
import flavor.Flavor
import app.ui.callbacks.InjectableActivity
import app.ui.callbacks.TrackerStateReceiver
import app.common.PermissionUtils
import screen.applyAppSettings
import screen.setCrashHandler
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Most work is delegated to MainActivityViewModel. The activity owns the view binding, its
 * receivers and a few one-shot flags that are consumed in onResume.
 */
class MainActivity : InjectableActivity() {

    /**
     * Read from the launching intent in onCreate and consumed once in onResume, which clears it
     * before opening the beacon tab dialog.
     */
    var showBeaconPopup = false

    /**
     * A plain field, so the POST_NOTIFICATIONS prompt is launched at most once per activity
     * instance, and the count starts again after the activity is recreated.
     */
    var notificationPermissionRequested = false

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the activity reaches STARTED. The result of this request is ignored.
     */
    val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }

    /**
     * The callback ignores the grant result, so the emergency call is attempted as soon as the
     * permission dialog returns.
     */
    val requestCallPermissionForEmergencyLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        withCoroutine { viewModel.emergencyHandler.startEmergencyCall() }
    }

    /**
     * As with the emergency launcher, the footsteps call is attempted whatever the user answered.
     */
    val requestCallPermissionForFootstepsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        withCoroutine { viewModel.emergencyHandler.startFootstepsProCall() }
    }
    /**
     * Read and cleared in onResume. If pendingResume is also set, that flag wins and this one is
     * kept for a later resume.
     */
    var pendingPause: Boolean = false

    val viewModel: MainActivityViewModel by viewModels()

    /**
     * Assigned in onCreate only when both required views are found. Otherwise onCreate throws
     * before this field is ever set.
     */
    lateinit var binding: PlayerBinding
    var startResult: TrackerStartResult = TrackerStartResult.Ok
    var lastStartResult: TrackerStartResult = TrackerStartResult.Ok


    /**
     * Registered in onResume and unregistered in onPause.
     */
    val trialEndsReceiver = TrackerStateReceiver(this, 2)

    /**
     * The decision rests on premiumManager.hasAccess(), not on the level that was passed in. With
     * access and the chooser on the back stack, it pops back to the chooser and keeps it. With
     * access and no chooser, it navigates to it with canGoBack=false. Without access, it pops the
     * chooser and everything above it, if it is present. Without access and without the chooser,
     * it does nothing.
     */
    private suspend fun accessLevelChanged(accessLevel: AccessLevel) {
        val navController = binding.fragmentContainer.findNavController()
        // getBackStackEntry throws when the destination is not on the back stack, so runCatching
        // turns that case into null.
        val backStackEntry = runCatching {
            navController.getBackStackEntry(R.id.chooseContactFragment)
        }.getOrNull()
        if (viewModel.premiumManager.hasAccess() && backStackEntry != null) {
            navController.popBackStack(R.id.chooseContactFragment, false)
            return
        }

        if (viewModel.premiumManager.hasAccess()) {
            openUrl("sbapp://chooseContactFragment?canGoBack=%s".format(false))
        } else if (backStackEntry != null) {
            navController.popBackStack(R.id.chooseContactFragment, true)
        }
    }
    /**
     * Null when the extra is missing, has the wrong type or cannot be read.
     */
    var homeTab: HomeTab? = null

    /** Opens an app deep link (sbapp://...) in the main navigation graph. */
    private fun openUrl(url: String) {
        binding.fragmentContainer.findNavController().navigate(android.net.Uri.parse(url))
    }
    var pendingResume: Boolean = false

    /**
     * The blinker turns on if any beacon-alert contact currently has the InEmergency status, or if
     * the B2B emergency flag is true. The map is locked while it is scanned. Because of the ||
     * short-circuit, the B2B flag is read only when no contact matches.
     */
    private suspend fun syncContactsBeaconAlert() {
        updateBeaconBlinker(
            synchronized(viewModel.contactManager.contactsByKey) {
                viewModel.contactManager.contactsByKey.any {
                    it.value.isBeaconAlert && viewModel.contactManager.statusOf(it.value) == ContactStatus.InEmergency
                }
            } || viewModel.b2BHandler.emergencyFlow.value
        )
    }

    // Add receivers for status changes
    val emergencyStatusReceiver = TrackerStateReceiver(this, 0)
    /**
     * Registered together with emergencyStatusReceiver in onStart and unregistered in onStop.
     */
    val footstepStatusReceiver = TrackerStateReceiver(this, 1)

    /**
     * The view must be bound and set as content before any collector or navigation call runs,
     * since those use binding. A layout without player_view or fragment_container makes this throw
     * NullPointerException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        // On API 33 and above the typed getSerializableExtra is used. Older versions cast the
        // untyped result with as?, and any exception while reading also yields null.
        homeTab = try {
            if (intent != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(
                    "extra_home_tab",
                    HomeTab::class.java
                ) else intent.getSerializableExtra("extra_home_tab") as? HomeTab
            } else {
                null
            }

        } catch (e: java.lang.Exception) {
            null
        }
        showBeaconPopup = intent?.getBooleanExtra("extra_show_beacon_popup", false) ?: false
        // Inflated with no parent, so the layout root becomes the content view directly.
        val view = layoutInflater.inflate(R.layout.activity_home, null, false)
        val playerView: PlayerView? =
            ViewLookup.findChildViewById(R.id.player_view, view) as PlayerView?
        if (playerView != null) {
            val fragmentContainer: FragmentContainerView? =
                ViewLookup.findChildViewById(R.id.fragment_container, view) as FragmentContainerView?
            if (fragmentContainer != null) {
                // Throws ClassCastException if the layout root is not a ConstraintLayout.
                val root = view as ConstraintLayout
                binding = PlayerBinding(
                    root,
                    playerView,
                    fragmentContainer
                )

                setContentView(root)
                setCrashHandler()
                applyAppSettings(viewModel.styler)

                // Initialize device connector
                viewModel.deviceConnector.start()

                // Check firmware version
                viewModel.deviceConnector.features.checkFirmwareVersion.apply {
                    // Reset on every creation, so scheduleFirmwareCheck below always starts from
                    // an unchecked flag.
                    checked = false

                }
                viewModel.deviceConnector.features.checkFirmwareVersion.scheduleFirmwareCheck()

                // Handle connection state changes
                viewModel.beaconStateProvider.connectionState.collectWithLifecycle(this) { state ->
                    handleConnectionStateChanged(state)
                }

                // Observe access level changes
                viewModel.premiumManager.accessLevelFlow.collectWithLifecycle(this) {
                    accessLevelChanged(it)
                }

                // Only true emissions reach logout, so a false value on the logout flow has no
                // effect.
                viewModel.subscriptionManager.logoutFlow.filter { it }.collectWithLifecycle(this@MainActivity) {
                    logout()
                }

                // These three collectors all call the same function, which rereads the current
                // state rather than using the emitted value, so the order in which they fire does
                // not matter.
                viewModel.contactManager.contactsFlow.collectWithLifecycle(this) { syncContactsBeaconAlert() }

                viewModel.contactManager.refreshFlow.collectWithLifecycle(this) { syncContactsBeaconAlert() }

                viewModel.b2BHandler.emergencyFlow.collectWithLifecycle(this) {
                    syncContactsBeaconAlert()
                }
                viewModel.footstepsProHandler.start()
                // Runs in a new scope on Dispatchers.Default, separate from the activity's
                // lifecycle.
                CoroutineScope(Dispatchers.Default).launch {
                    viewModel.userUseCase.updateUserActivity()
                }
                viewModel.locationProvider.checkLocationSettings(this@MainActivity)
                viewModel.premiumManager.startObserving()

                // Every optional transport button is hidden, the player view starts out hidden,
                // and fullscreen clicks go to an empty listener.
                binding.player.apply {
                    setShowFastForwardButton(false)
                    setShowNextButton(false)
                    setShowPreviousButton(false)
                    setShowRewindButton(false)
                    setShowShuffleButton(false)
                    setShowVrButton(false)
                    setShowSubtitleButton(false)
                    visibility = 8
                    setFullscreenButtonClickListener { isFullScreen -> }
                }

                viewModel.emergencyHandler.restoreEmergencyState()

                viewModel.b2BHandler.startObserving()

                // Update user status
                withCoroutine {
                    // Registers the server-side offline write that Firebase performs if this
                    // client's connection drops.
                    updateUserStatusOnDisconnect()
                }

                // Runs on Dispatchers.IO because the sync is a network call.
                withCoroutine(Dispatchers.IO) { syncWithRapid() }

                // Delay heavy Bluetooth operations
                withCoroutine {
                    performDelayedBluetoothOperations()
                }

                // Both branches below throw, so this return is the only normal exit from onCreate.
                return

            } else {
                // getResourceName gives the full "package:id/name" form, which ends up in the
                // exception message.
                val resourceName = view.resources.getResourceName(R.id.fragment_container)

                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }

        } else {
            val resourceName = view.resources.getResourceName(R.id.player_view)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }


    /**
     * Only Connected has an effect: it clears the after_firmware_update preference. All other
     * states are ignored.
     */
    private fun handleConnectionStateChanged(state: BleConnectionState) {
        when (state) {
            BleConnectionState.Connected -> {
                // Reset any flags that indicate firmware update is needed
                viewModel.preferences.put("after_firmware_update", false)
            }
            else -> {}
        }
    }

    /**
     * Navigation happens only when logoutUser succeeds. It clears the whole task, starts
     * SplashActivity with the extra_cause extra and finishes every activity in the affinity. On
     * failure the user stays on this screen.
     */
    private fun logout() {
        CoroutineScope(Dispatchers.Default).launch {
            viewModel.authorizationUseCase.logoutUser().onSuccess {
                val intent = Intent(this@MainActivity, SplashActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.putExtra("extra_cause", "logged_in_time")
                startActivity(intent)
                finishAffinity()
            }
        }
    }

    /**
     * Skipped when no Firebase user is signed in, so status is never written for a signed-out
     * session.
     */
    suspend private fun updateUserOfflineStatus() {
        if (FirebaseAuth.getInstance().currentUser != null) {
            viewModel.contactStatusUseCase.updateStatus(ContactStatus.Offline)
        }
    }

    /**
     * Priority runs emergency, then footsteps, then online. For example, a stored emergency state
     * other than NotInEmergency while footsteps are also tracked still publishes InEmergency.
     */
    suspend private fun updateUserOnlineStatus() {
        if (FirebaseAuth.getInstance().currentUser != null) {
            when {
                viewModel.preferences.getEmergencyState() != EmergencyState.NotInEmergency -> {
                    viewModel.contactStatusUseCase.updateStatus(ContactStatus.InEmergency)
                }
                viewModel.preferences.isTrackingFootsteps() -> {
                    viewModel.contactStatusUseCase.updateStatus(ContactStatus.TrackingFootstepsOn)
                }
                else -> {
                    viewModel.contactStatusUseCase.updateStatus(ContactStatus.Online)
                }
            }
        }
    }

    private suspend fun updateUserStatusOnDisconnect() {
        // The cast throws ClassCastException if memberRepository is another implementation,
        // because getPhoneKey is read from this concrete class.
        val repository = viewModel.memberRepository as MemberServiceRepositoryImpl
        // The server switches the status to offline once this client disconnects
        FirebaseDatabase.getInstance().getReference("users")
            .child(repository.getPhoneKey())
            .child("user_status")
            .onDisconnect()
            .setValue(ContactStatus.Offline.level)
    }

    private suspend fun syncWithRapid() {
        viewModel.syncRapidUser.invoke()
    }

    /**
     * Waits BLE_DELAY (5000 ms) and gives up if the activity was stopped meanwhile. The bind uses
     * flags 0, without BIND_AUTO_CREATE, so it relies on the startService call just before it to
     * create the service. A bind failure is printed and ignored, and the remaining steps still
     * run.
     */
    private suspend fun performDelayedBluetoothOperations() {
        delay(BLE_DELAY)
        if (!isVisible) return

        viewModel.deviceConnector.let { connector ->
            // Start and bind to service
            connector.context.startService(Intent(connector.context, BleService::class.java))
            try {
                connector.context.bindService(
                    Intent(connector.context, BleService::class.java),
                    connector.connection,
                    0
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Start connection if it is pending
            if (connector.pendingStart) {
                connector.start()
            }

            // Check for beacon state
            withCoroutine {
                checkForBeaconState()
            }
        }
    }

    /**
     * Waits BLE_NOTIFICATION_DELAY (300 ms) before initializing the device connector. onResume
     * calls this on every resume.
     */
    private suspend fun checkForBeaconState() {
        delay(BLE_NOTIFICATION_DELAY)
        viewModel.deviceConnector.initialize()
    }

    /**
     * Status and last-seen updates are launched before super.onDestroy. The B2B jobs are cancelled
     * only in the Main flavor.
     */
    override fun onDestroy() {
        // Update offline status
        withCoroutine { updateUserOfflineStatus() }

        // Send last seen time
        CoroutineScope(Dispatchers.Default).launch {
            if (FirebaseAuth.getInstance().currentUser != null) {
                viewModel.userSessionUseCase.updateUserActivity()
            }
        }

        // Cancel premium job
        viewModel.premiumManager.job?.cancel()

        // Clean up B2B handler
        viewModel.b2BHandler.apply {
            if (Flavor.current == Flavor.Main) {
                observeJob?.cancel()
                contactJobs.forEach { it.cancel() }
                contactJobs.clear()
            }
        }

        // Clean up device connector
        viewModel.deviceConnector.apply {
            try {
                // Unbinds only while a service reference is held and then nulls it, so a second
                // pass skips the unbind. Errors from unbinding are printed and ignored.
                if (service != null) {
                    context.unbindService(connection)
                    service = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        super.onDestroy()
    }

    /**
     * Each subscription job is cancelled and its field nulled, leaving no reference to a finished
     * job. unregisterReceiver throws if the receiver is not registered, which runCatching absorbs.
     */
    override fun onPause() {
        super.onPause()

        // Unregister receiver safely
        runCatching {
            unregisterReceiver(trialEndsReceiver)
        }
        viewModel.subscriptionManager.apply {
            loginObserverJob?.cancel()
            loginObserverJob = null
            deviceConfigJob?.cancel()
            deviceConfigJob = null
            userJob?.cancel()
            userJob = null
        }

    }

    /**
     * Undoes onPause: it restarts the subscription observers and re-registers the trial receiver.
     * It also replays any pending connector start and pending footstep change.
     */
    override fun onResume() {
        super.onResume()

        // Handle pending states
        viewModel.deviceConnector.apply {
            if (pendingStart) {
                start()
            }
        }

        // Only one pending action is handled per resume, with resume taking precedence over pause.
        if (pendingResume) {
            pendingResume = false
            viewModel.emergencyHandler.startFootstepTracking(false, false)
        } else if (pendingPause) {
            pendingPause = false
            viewModel.emergencyHandler.stopFootstepTracking(false)
        }

        // Start observers
        viewModel.subscriptionManager.startObserving()

        // Register receiver safely
        runCatching {
            ContextCompat.registerReceiver(
                this,
                trialEndsReceiver,
                IntentFilter("com.priveno.android.TRIAL_ENDS_ACTION"),
                2
            )
        }

        viewModel.premiumManager.startObserving()

        // Send current location
        CoroutineScope(Dispatchers.Default).launch { viewModel.locationUseCase.execute() }

        // Request notification permission if needed (Android 13+)
        if (Build.VERSION.SDK_INT >= 33) {
            val hasPerm = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasPerm && !notificationPermissionRequested) {
                notificationPermissionLauncher.launch(PermissionUtils.NOTIFICATION_PERMISSIONS)
                notificationPermissionRequested = true
            }
        }

        // Check beacon state
        withCoroutine {
            checkForBeaconState()
        }


        // Show beacon popup if requested
        if (showBeaconPopup) {
            showBeaconPopup = false
            openUrl("sbapp://beaconTabDialog")
        }

        // The callback is tied to this activity as its lifecycle owner.
        onBackPressedDispatcher.addCallback(this) {
            // Back leaves an inner screen; on the first screen (nothing below it to pop) it sends
            // the whole task to the background instead of finishing this activity.
            val nav = binding.fragmentContainer.findNavController()
            if (nav.previousBackStackEntry != null) nav.popBackStack() else moveTaskToBack(true)
        }
    }

    /**
     * INSTANCE and isVisible are set before anything else so that delayed work started in onCreate
     * sees the activity as visible.
     */
    override fun onStart() {
        super.onStart()
        INSTANCE = WeakReference(this)
        isVisible = true

        // Update online status
        withCoroutine {
            updateUserOnlineStatus()
        }

        // Register receivers safely
        runCatching {
            ContextCompat.registerReceiver(
                this,
                emergencyStatusReceiver,
                IntentFilter("com.priveno.android.utils.consts.Actions.ACTION_EMERGENCY_STATUS_CHANGED"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            ContextCompat.registerReceiver(
                this,
                footstepStatusReceiver,
                IntentFilter("com.priveno.android.utils.consts.Actions.ACTION_FOOTSTEP_STATUS_CHANGED"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        viewModel.locationProvider.apply {
            // The flow is seeded with the current provider state before the change receiver is
            // registered, so it holds a value before the first broadcast arrives.
            providerEnabledFlow.value = isLocationProviderEnabled()
            runCatching {
                ContextCompat.registerReceiver(
                    context,
                    onTimeout,
                    IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
                    2
                )
            }

        }

    }

    /**
     * Both unregistrations share one runCatching, so if the first one throws, the second receiver
     * is not unregistered.
     */
    override fun onStop() {
        super.onStop()
        isVisible = false

        // Unregister receivers safely
        runCatching {
            unregisterReceiver(emergencyStatusReceiver)
            unregisterReceiver(footstepStatusReceiver)
        }

        viewModel.locationProvider.apply {

            runCatching {
                context.unregisterReceiver(onTimeout)
            }

        }

        // Clears the shared WeakReference, so every holder of instance sees null until the next
        // onStart.
        INSTANCE.clear()
    }

    /**
     * The positive button opens the system location settings, and the negative button only
     * dismisses the dialog.
     */
    fun showLocationDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.location_not_found_title))
            .setMessage(R.string.location_is_needed)
            .setPositiveButton(
                getString(R.string.settings)
            ) { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .also { builder ->
                builder.setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            }
            .show()
    }

    /**
     * startBlinking is called on every true update, even while the blinker is already blinking.
     * stopBlinking is called only if it is blinking.
     */
    suspend fun updateBeaconBlinker(
        anyInEmergency: Boolean
    ) {
        if (anyInEmergency) {
            viewModel.deviceConnector.features.blinker.startBlinking()
        } else {
            viewModel.deviceConnector.features.blinker.apply {
                if (blinking) {
                    stopBlinking()
                }
            }
        }
    }

    companion object {
        /**
         * 5 s wait before the Bluetooth service is started and bound after creation.
         */
        private const val BLE_DELAY = 5000L
        /**
         * 300 ms wait before device connector initialization.
         */
        private const val BLE_NOTIFICATION_DELAY = 300L
        /**
         * True between onStart and onStop of the most recent instance. It is shared by all
         * instances, since it lives in the companion.
         */
        var isVisible: Boolean = false
        /**
         * Holds the started activity weakly, so a stopped activity can still be garbage collected.
         */
        var INSTANCE: WeakReference<MainActivity> = WeakReference(null)

        /** The started MainActivity, if any (the same reference as [INSTANCE]). */
        val instance: WeakReference<MainActivity> get() = INSTANCE
    }
}
