/*
 * Drives the beacon tab screen. View-model state and effects, beacon-provider flows and the
 * emergency state become card visibilities, colours and texts. Clicks, Bluetooth broadcasts and
 * permission results go back to the view model as BeaconTabEvents, and the view model answers
 * through effectFlow (one-off actions such as settings launches, permission prompts and dialogs)
 * and stateFlow (screen texts). Many collectors call updateUi, which resets nearly the whole
 * layout from three flags, so the pair-status and emergency collectors adjust indicators on top of
 * whatever it last set. The found receiver is registered in onResume and released in onPause, the
 * bond receiver in onStop, and factoryResetRequested links the popup menu to the removal
 * confirmation.
 */
package com.priveno.android.ui.home.beaconTab

import app.analytics.event.UnlabeledEvent
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import android.os.Build
import android.widget.PopupMenu
import app.ble.events.BeaconTabClickListener
import app.ble.events.BeaconTabPermissionCallback
import app.ui.callbacks.BeaconTabAction
import ble.model.ConnectionState
import callbacks.ContinuationCallback
import com.polidea.rxandroidble2.RxBleClient
import com.priveno.android.extensions.showActionDialog
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.extensions.showToast
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.ui.MainActivity
import events.BeaconTabEffect
import events.BeaconTabEvent
import events.BeaconTabState
import com.google.android.material.snackbar.Snackbar
import com.priveno.android.BuildConfig
import com.priveno.android.R
import com.priveno.android.ble.features.battery.model.ChargeState
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.EmergencyState
import com.priveno.android.model.beacon.BeaconVersion
import com.priveno.android.ui.SafeAreas
import com.priveno.android.utils.EmergencyHandler
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentBeaconTabBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import com.priveno.android.extensions.showMessageDialog
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.common.PermissionUtils

@AndroidEntryPoint
class BeaconTabFragment: Hilt_BeaconTabFragment() {
    /**
     * ownerProducer picks the ViewModelStoreOwner, so the instance lives in the store of the owner
     * the producer objects return, not by default in this fragment's own store.
     */
    val viewModel: BeaconTabViewModel by viewModels(
        ownerProducer = BeaconTabFragmentSpecialViewModelsDefault2(BeaconTabFragmentSpecialViewModelsDefault1(this))
    )

    override val safeAreas: SafeAreas = SafeAreas.Bottom

    /**
     * Assigned in createContentView; any collector, receiver or listener that touches it before
     * then throws UninitializedPropertyAccessException, which is why all observers start from
     * onViewCreated.
     */
    lateinit var binding: FragmentBeaconTabBinding

    /**
     * Source of the emergency state that updateUi and several collectors read synchronously, and
     * the target of the start and stop buttons.
     */
    @Inject lateinit var emergencyHandler: EmergencyHandler
    @Inject lateinit var continuationCallback: ContinuationCallback

    /** Whether the last removal asked for is a factory reset; picks the confirmation's text. */
    private var factoryResetRequested = false

    // The BLE permission request (RequestPermissions); BeaconTabPermissionCallback registers the
    // receivers again and reports BluetoothPermissionGranted.
    val pickerLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), BeaconTabPermissionCallback(this, 0))
    // The location permission request (RequestLocationPermission), reported as LocationPermissionGranted.
    val locationLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), BeaconTabPermissionCallback(this, 1))
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      // Back from the Bluetooth or location settings, the adapter's state is reported again.
      sendBluetoothState(RxBleClient.create(requireContext()).state)
    }

    /**
     * unregisterReceiver throws when the receiver was never registered (for example when BLE
     * permissions were missing at resume); runCatching swallows that, so the call is harmless in
     * every case.
     */
    override fun onStop() {
        super.onStop()
        runCatching { requireContext().unregisterReceiver(bondStateReceiver) }
    }

    companion object {
        /**
         * Reads both current values from the provider instead of the emitted one, so the
         * chargeState and batteryLevel collectors produce the same result whichever fires; each
         * call also sends a battery_level event, with an empty level when the value is null.
         */
        internal fun updateBatteryUi(fragment: BeaconTabFragment) {
            val chargeState = fragment.beaconStateProvider.chargeState.value
            val level = fragment.beaconStateProvider.batteryLevel.value

            fragment.analyticsManager.track(
                UnlabeledEvent(
                    "battery_level",
                    "Beacon Screen",
                    mapOf("level" to (fragment.beaconStateProvider.batteryLevel.value?.toString() ?: ""))
                )
            )
            fragment.binding.beaconStatus.run {
                batteryIcon.setImageResource(
                    when {
                        // Thresholds are inclusive upper bounds: 10 gives two bars, 11 to 25
                        // three, 26 to 50 four, 51 to 75 five, and 76 or more full; an unknown
                        // level shows the lowest icon.
                        level == null || level <= 10 -> R.drawable.outline_battery_2_bar_24
                        level <= 25 -> R.drawable.outline_battery_3_bar_24
                        level <= 50 -> R.drawable.outline_battery_4_bar_24
                        level <= 75 -> R.drawable.outline_battery_5_bar_24
                        else -> R.drawable.outline_battery_full_24
                    }
                )
                // Charged or Charging text replaces the percentage; otherwise a level of 42 shows
                // "42%" and a null level shows "--".
                batteryLevel.text =
                    when (chargeState) {
                        ChargeState.Charged -> fragment.getString(R.string.battery_status_charged)
                        ChargeState.Charging -> fragment.getString(R.string.battery_status_charging)
                        else -> level?.let { "%d%%".format(it) } ?: "--"
                    }
            }
        }
    }

    /**
     * Only the discovery receiver is released here; the bond receiver stays until onStop, so a
     * bond that completes while the fragment is paused but still started is still reported.
     */
    override fun onPause() {
        runCatching { requireContext().unregisterReceiver(foundReceiver) }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Check and consume extras
        val contactChosen = try {
            // remove() consumes the flag, so it acts on one resume only; findNavController throws
            // IllegalStateException outside a navigation host, which is caught and read as no
            // contact chosen.
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>("extra_single_contact_chosen")
        } catch (e: IllegalStateException) {
            null
        } ?: false

        // The device is loaded again (DelayRequested reruns the connect handling of a connected,
        // unpaired beacon) before the Bluetooth state is reported when a contact was just chosen.
        // Stopping the scan is then skipped, so the returning flow isn't reset.
        if (contactChosen)
            viewModel.handleEvent(BeaconTabEvent.DelayRequested)

        analyticsManager.logScreen("Beacon Screen")
        // The adapter state is reported on every resume, before the receivers are registered and
        // before any scan stop, so the view model sees the current Bluetooth state first.
        sendBluetoothState(RxBleClient.create(requireContext()).state)
        registerBluetoothReceivers()
        if (!contactChosen)
            viewModel.handleEvent(BeaconTabEvent.StopBleScanRequested)
    }

    /**
     * Creates the binding and stores it in the field before returning the root, so everything in
     * onViewCreated can use it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBeaconTabBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers start before the click listeners are set, and every collection is bound to
        // viewLifecycleOwner, so each one stops when the view is destroyed.
        setupObservers()

        // Event listeners
        binding.bluetoothConfiguration.button.setOnClickListener {
            findNavController().navigate(R.id.action_home_to_bluetooth_configuration)
        }
        binding.singleContact.button.setOnClickListener {
            findNavController().navigate(R.id.action_home_to_select_single_contact)
        }
        binding.beaconSetup.button.setOnClickListener(DeviceConfigClickListener(this, 0))
        binding.deviceConfig.button.setOnClickListener(DeviceConfigClickListener(this, 1))
        binding.beaconUtilities.button.setOnClickListener {
            openBeaconUtilities(it)
        }
        binding.firmwareUpdate.root.setOnClickListener { openFirmwareUpdateFlow() }
        binding.emergencyControls.button.setOnClickListener {
            // A manual emergency: raised from the app, not by the beacon's switch.
            emergencyHandler.startEmergency(false, false)
        }
        binding.stopEmergency.button.setOnClickListener {
            emergencyHandler.stop()
        }
        // performClick runs the emergency button's listener even when updateUi has hidden that
        // button, so the stealth card can start a manual emergency while disconnected.
        binding.stealthMode.primaryButton.setOnClickListener {
            binding.emergencyControls.button.performClick()
        }
        binding.stealthMode.secondaryButton.setOnClickListener {
            analyticsManager.track(
                UnlabeledEvent("learn_more_stealth_mode", "Beacon Screen")
            )
            // Learn more: the help dialog of the beacon tab's state.
            viewModel.handleEvent(BeaconTabEvent.ShowHelpDialog)
        }
        // Reuses the stop button's listener, so both buttons end the emergency through the same
        // emergencyHandler.stop() call.
        binding.emergencyInfo.primaryButton.setOnClickListener {
            binding.stopEmergency.button.performClick()
        }
        binding.emergencyInfo.secondaryButton.setOnClickListener {
            analyticsManager.track(
                UnlabeledEvent("learn_more_emergency", "Beacon Screen")
            )
            viewModel.handleEvent(BeaconTabEvent.ShowInfoDialog)
        }
    }

    /**
     * Registers every collector of the tab; each one writes to binding, and several call updateUi,
     * so the last emission processed decides the shared visibilities.
     */
    private fun setupObservers() {
        viewModel.effectFlow.onEach { event ->
            when (event) {
                BeaconTabEffect.OpenBluetoothSettings -> {
                    settingsLauncher.launch(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
                BeaconTabEffect.OpenLocationSettings -> {
                    settingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                BeaconTabEffect.RequestPermissions -> {
                    // Android 12 and later ask for the Bluetooth permissions; earlier versions need
                    // only fine location, and with it held the grant is reported straight back.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || !PermissionUtils.hasFineLocationPermission(requireContext())) {
                        pickerLauncher.launch(PermissionUtils.BLE_PERMISSIONS)
                    } else {
                        viewModel.handleEvent(BeaconTabEvent.BluetoothPermissionGranted(true))
                    }
                }
                BeaconTabEffect.RequestLocationPermission -> {
                    // From Android 12 RxBleClient reports a missing Bluetooth scan permission as
                    // LOCATION_PERMISSION_NOT_GRANTED: with location held, the Bluetooth permissions are
                    // asked (asking for location again is granted at once and reports the same state).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionUtils.hasFineLocationPermission(requireContext())) {
                        pickerLauncher.launch(PermissionUtils.BLE_PERMISSIONS)
                    } else {
                        locationLauncher.launch(PermissionUtils.LOCATION_PERMISSIONS)
                    }
                }
                BeaconTabEffect.RequestEnableBluetooth -> {
                    // A Snackbar appears on every report of Bluetooth being off, not only on the
                    // first.
                    Snackbar.make(
                        requireView(),
                        getString(R.string.bluetooth_disabled),
                        Snackbar.LENGTH_LONG
                    )
                        .setAction(R.string.settings) {
                            settingsLauncher.launch(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                        }.show()
                }
                // The safe cast means nothing happens when the host activity is not MainActivity.
                BeaconTabEffect.RequestEnableLocation -> (activity as? MainActivity)?.showLocationDialog()
                BeaconTabEffect.BluetoothNotAvailable -> showToast(R.string.notSupportedMessage, this)
                BeaconTabEffect.ShowTrialPopup -> showTrialDialog()
                is BeaconTabEffect.ShowActiveSubscriptionDialog -> showConfirmDialog(
                    getString(R.string.removePairedBluetoothDevice),
                    getString(if (factoryResetRequested) R.string.bluetoothFactoryReset else R.string.bluetoothUnpair),
                    getString(R.string.unpair),
                    onConfirm = { BeaconTabAction(this, 4).invoke() },
                )
                is BeaconTabEffect.BeaconRemoved, BeaconTabEffect.ResetDone -> updateUi(false, false, false)
                // Progress shows for both pairing and discovery; only PairingComplete and
                // PairingFailed hide it.
                BeaconTabEffect.PairingStarted, BeaconTabEffect.DiscoveryStarted -> showProgress()
                BeaconTabEffect.PairingComplete -> hideProgress()
                // A failed pairing hides the progress and offers the pairing dialog again, whose
                // confirmation runs BeaconTabAction 1.
                BeaconTabEffect.PairingFailed -> {
                    hideProgress()
                    showPairingDialog()
                }
                BeaconTabEffect.TrackingBlocked -> showToast(R.string.status_tracking_footsteps, this)
                BeaconTabEffect.EmergencyBlocked -> showToast(R.string.in_emergency, this)
                // These effects are turned straight back into events, so the view model decides
                // what follows.
                BeaconTabEffect.FindBeaconAction -> viewModel.handleEvent(BeaconTabEvent.ToggleFindBeaconRequested)
                BeaconTabEffect.FindBeaconOff -> viewModel.handleEvent(BeaconTabEvent.OpenSettingsRequested)
                BeaconTabEffect.SettingsScreen -> findNavController().navigate(R.id.action_home_to_bluetooth_configuration)
                BeaconTabEffect.FindBeaconStarted -> binding.beaconStatus.pulseAnimation.visibility = View.VISIBLE
                // The pulse blinks while the beacon rings; the last RSSI shows under the status.
                is BeaconTabEffect.UpdateFindBeaconView -> binding.beaconStatus.run {
                    // With finding true the pulse shows when blink is false and hides when it is
                    // true, so alternating blink values make it flash; an rssi of -70 shows "-70
                    // dBm", and a null rssi or finding false clears the text.
                    pulseAnimation.visibility = if (event.finding && !event.blink) View.VISIBLE else View.INVISIBLE
                    statusDetail.text = if (event.finding) event.rssi?.let { "$it dBm" } ?: "" else ""
                }
                // The left and right buttons flash their marks on the beacon picture; Both sends both.
                BeaconTabEffect.ButtonFirst -> flashIndicator(binding.beaconStatus.primaryIndicator)
                BeaconTabEffect.ButtonSecond -> flashIndicator(binding.beaconStatus.secondaryIndicator)
                BeaconTabEffect.EmergencyScreen, BeaconTabEffect.SafeScreen -> {
                    // One branch serves both effects: EmergencyScreen shows the stop button and
                    // the emergency info, while SafeScreen hides both.
                    val inEmergency = event == BeaconTabEffect.EmergencyScreen
                    binding.stopEmergency.root.visibility = if (inEmergency) View.VISIBLE else View.GONE
                    binding.emergencyInfo.root.visibility = if (inEmergency) View.VISIBLE else View.GONE
                }
                // Opens the same menu as the utilities button, anchored to that button.
                BeaconTabEffect.TapAction -> openBeaconUtilities(binding.beaconUtilities.button)
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        viewModel.stateFlow.onEach { viewState ->
            viewState.let { state ->
                binding.beaconStatus.lockIcon.colorFilter = null
                // The connected and paired flags come from the provider at the moment of the
                // emission, not from the state; only the silent-mode flag comes from the state
                // itself.
                updateUi(
                    beaconStateProvider.isConnected,
                    beaconStateProvider.pairStatus.value == PairStatus.Paired,
                    state.silentModeOn
                )
                // This overwrites the empty text that updateUi just wrote, so the screen text
                // survives; screens not listed leave it empty.
                binding.beaconStatus.statusDetail.text = when (state.screen) {
                    BeaconTabState.Screen.SHOW_SCANNING -> getString(R.string.beacon_tab_scanning)
                    BeaconTabState.Screen.SHOW_LOADER -> getString(R.string.beacon_tab_connecting)
                    BeaconTabState.Screen.SHOW_DISCONNECTING -> getString(R.string.beacon_tab_disconnecting)
                    BeaconTabState.Screen.SHOW_BEACON_NOT_FOUND -> getString(R.string.beacon_tab_not_found)
                    BeaconTabState.Screen.SHOW_DISCONNECTED_SCREEN -> getString(R.string.beacon_status_disconnected)
                    else -> ""
                }
                updateFirmwareButtonVisibility()
            }
        }.collectWithLifecycle(viewLifecycleOwner)
        // Dialogs open once per screen change, not on every state emission.
        viewModel.stateFlow.map { it.screen }.distinctUntilChanged().onEach { screen ->
            when (screen) {
                // Because of distinctUntilChanged, a dialog reopens only after the screen has
                // changed to something else and come back.
                BeaconTabState.Screen.SHOW_PAIRING_REQUIRED, BeaconTabState.Screen.SHOW_NOT_PAIRED -> showPairingDialog()
                BeaconTabState.Screen.SHOW_HELP_DIALOG -> showMessageDialog(getString(R.string.beaconPairingTips), getString(R.string.beaconPairing))
                BeaconTabState.Screen.SHOW_INFO_DIALOG -> showMessageDialog(getString(R.string.bluetoothUnpair), getString(R.string.removePairedBluetoothDevice))
                else -> {}
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        // Connected Devices
        beaconStateProvider.connectionState.onEach { state ->
            binding.beaconUtilities.button.isEnabled = state != ConnectionState.CONNECTING
            // While connecting, the utilities menu and the device config button are disabled, so
            // no second action starts mid-connection.
            binding.deviceConfig.button.isEnabled = state != ConnectionState.CONNECTING
            // Every connection change is reported to the view model.
            sendConnectionState(state)
        }.collectWithLifecycle(viewLifecycleOwner)

        // Versions
        beaconStateProvider.firmwareVersion.onEach {
            updateFirmwareButtonVisibility()
        }.collectWithLifecycle(viewLifecycleOwner)
        // Null versions are dropped, so onBeaconVersion only ever receives a known version.
        beaconStateProvider.beaconVersion.filterNotNull().onEach { onBeaconVersion(it) }.collectWithLifecycle(viewLifecycleOwner)

        // Battery
        beaconStateProvider.chargeState.onEach {
            // Both battery flows call the same function, which reads both values itself.
            updateBatteryUi(this@BeaconTabFragment)
        }.collectWithLifecycle(viewLifecycleOwner)
        beaconStateProvider.batteryLevel.onEach {
            updateBatteryUi(this@BeaconTabFragment)
        }.collectWithLifecycle(viewLifecycleOwner)

        // Emergency
        // The beacon is present while connected, or while it raised an emergency; connecting and
        // disconnecting count as busy. A change of the connection or of the pair status re-runs this.
        beaconStateProvider.connectionState.combine(beaconStateProvider.pairStatus) { state, _ -> state }.onEach { advertiseState ->
            Log.d("BeaconTab", "Connection state updated: $advertiseState")
            // Trace: Connected, paired and no emergency gives present true and busy false, so
            // updateUi(true, true, …) shows the silent card. Connected but unpaired makes busy
            // true, so secured is false and the silent card hides.
            val isEmergency = emergencyHandler.emergencyState.value == EmergencyState.BeaconInEmergency
            val isStandby = advertiseState == ConnectionState.Connected
            val isPresent = isEmergency || isStandby
            // The busy check uses the provider's isConnected, not the emitted connectionState.
            val isOpcDeviceConnected = beaconStateProvider.isConnected
            val opcPresence = beaconStateProvider.pairStatus.value
            // Busy means the beacon is connected but not paired, or it is connecting or
            // disconnecting. While busy, presence is never shown as secured.
            val isBusy = ((isOpcDeviceConnected && opcPresence != PairStatus.Paired) ||
                    advertiseState == ConnectionState.Connecting ||
                    advertiseState == ConnectionState.Disconnecting)
            // A beacon in emergency counts as present even when not connected; if it is also not
            // busy, it is treated as secured.
            updateUi(isPresent, isPresent && !isBusy, beaconStateProvider.isInSilentMode.value)
        }.collectWithLifecycle(viewLifecycleOwner)
        // The pair status reaches the view model on every emission, while the card changes only
        // while a beacon is connected.
        beaconStateProvider.pairStatus.onEach { state ->
            sendPairStatus(state)
            // The card shows the pair status of a connected beacon only.
            state.takeIf { beaconStateProvider.isConnected }?.let {
                Log.d("BeaconTab", "Pair status updated: $state")
                val isEmergency = emergencyHandler.emergencyState.value == EmergencyState.BeaconInEmergency
                val isStandby = state == PairStatus.Paired
                val isPresent = isEmergency || isStandby
                binding.beaconStatus.run {
                    // Emergency takes precedence over paired: red in an emergency, success when
                    // paired, and the connecting colour otherwise.
                    root.setCardBackgroundColor(
                        root.context.getColor(
                            when {
                                isEmergency -> R.color.blood_red
                                isStandby -> R.color.success
                                else -> R.color.connecting
                            }
                        )
                    )
                    // Example: paired with no emergency hides the primary indicator and shows the
                    // secondary; unpaired does the opposite.
                    primaryIndicator.visibility = if (isPresent) View.GONE else View.VISIBLE
                    secondaryIndicator.visibility = if (!isPresent) View.GONE else View.VISIBLE
                    emergencyAnimation.visibility = if (isEmergency) View.VISIBLE else View.INVISIBLE
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
        // Only the silent-mode flag is new here. The connected and secured arguments are read back
        // from what the views currently show: the silent card shows while connected and secured.
        beaconStateProvider.isInSilentMode.onEach { isScanning ->
            updateUi(
                binding.beaconStatus.lockLabel.isEnabled,
                binding.silentMode.root.visibility == View.VISIBLE,
                isScanning
            )
        }.collectWithLifecycle(viewLifecycleOwner)
        // Any beacon event or status event re-runs the firmware-button check.
        beaconStateProvider.events
            .onEach {
                updateFirmwareButtonVisibility()
            }.collectWithLifecycle(viewLifecycleOwner)
        beaconStateProvider.statusEvents.onEach {
            updateFirmwareButtonVisibility()
        }.collectWithLifecycle(viewLifecycleOwner)
        // The beacon's Left, Right and Both presses go to the view model.
        beaconStateProvider.buttonPresses.onEach { onSetupObserversButton(it) }.collectWithLifecycle(viewLifecycleOwner)
        // Null states are skipped, so the indicators change only on a known emergency state.
        emergencyHandler.emergencyState.filterNotNull().onEach { emergencyState ->
            onSetupObserversEmergency(emergencyState)
            binding.beaconStatus.run {
                // No emergency swaps the indicators. An emergency raised in the app hides only the
                // secondary indicator and leaves the primary as it was.
                when (emergencyState) {
                    EmergencyState.NotInEmergency -> {
                        secondaryIndicator.visibility = View.VISIBLE
                        primaryIndicator.visibility = View.INVISIBLE
                    }
                    EmergencyState.AppInEmergency -> {
                        secondaryIndicator.visibility = View.INVISIBLE
                    }
                    EmergencyState.BeaconInEmergency -> {
                        secondaryIndicator.visibility = View.INVISIBLE
                        primaryIndicator.visibility = View.VISIBLE
                    }
                }
                // Only a beacon-raised emergency shows the animation; an emergency raised in the
                // app leaves it hidden.
                emergencyAnimation.visibility = if (emergencyState == EmergencyState.BeaconInEmergency) View.VISIBLE else View.INVISIBLE
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }

    /**
     * Nothing is registered unless every BLE permission is granted; the unregister calls in
     * onPause and onStop tolerate that case.
     */
    fun registerBluetoothReceivers() {
        if (PermissionUtils.BLE_PERMISSIONS.all { requireContext().checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            // Each registration has its own runCatching, so a failure registering one receiver
            // does not skip the other.
            kotlin.runCatching {
                ContextCompat.registerReceiver(
                    requireContext(),
                    bondStateReceiver,
                    IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED),
                    ContextCompat.RECEIVER_EXPORTED
                )
            }
            kotlin.runCatching {
                ContextCompat.registerReceiver(
                    requireContext(),
                    foundReceiver,
                    IntentFilter(BluetoothDevice.ACTION_FOUND).apply {
                        // One receiver handles both discovery and pairing requests; the action is
                        // checked in onReceive.
                        addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
                    },
                    ContextCompat.RECEIVER_EXPORTED
                )
            }
        }
    }

    private val foundReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            // Without the Bluetooth connect permission the broadcast is ignored, which is why the
            // MissingPermission lint check is suppressed above.
            if (!PermissionUtils.hasBluetoothConnectPermission(context)) return
            val device: BluetoothDevice? =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            // A broadcast without a device extra sends no event and is only logged in debug
            // builds.
            device?.let {
                // The view model bonds a found beacon; a pairing request reports the pairing as
                // complete.
                viewModel.handleEvent(
                    BeaconTabEvent.BluetoothDeviceFound(it, intent.action == BluetoothDevice.ACTION_PAIRING_REQUEST)
                )
            } ?: run {
                if (BuildConfig.DEBUG) {
                    Log.d("BluetoothConfig", "Device discovered: $device, failed to bond")
                }
            }
        }
    }

    private val bondStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A completed bond is reported like a Paired status.
            if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE) == BluetoothDevice.BOND_BONDED)
                viewModel.handleEvent(BeaconTabEvent.SilentBeaconBonded)
        }
    }

    /**
     * Rebuilds almost the whole tab from three flags. Every call hides the pulse and clears
     * statusDetail, so any caller that wants status text sets it afterwards, as the state
     * collector does.
     */
    private fun updateUi(connected: Boolean, secured: Boolean, scanning: Boolean) {
        val beaconVersion = BeaconVersion.V2
        // The indicator marks are placed at BeaconVersion.V2's start and end points, whose x and y
        // become the constraint biases.
        binding.beaconStatus.primaryIndicator.updateLayoutParams<ConstraintLayout.LayoutParams> {
            val bias = beaconVersion.imageStartPoint
            horizontalBias = bias.x
            verticalBias = bias.y
        }
        binding.beaconStatus.secondaryIndicator.updateLayoutParams<ConstraintLayout.LayoutParams> {
            val bias = beaconVersion.imageEndPoint
            horizontalBias = bias.x
            verticalBias = bias.y
        }
        binding.beaconStatus.run {
            connectionStatus.setText(R.string.beacon_connection)
            connectionStatus.setCompoundDrawablesWithIntrinsicBounds(
                if (connected) R.drawable.beacon_state_connected else R.drawable.beacon_state_disconnected,
                0, 0, 0
            )
            // The warning text and icon show only while disconnected.
            warningText.visibility = if (!connected) View.VISIBLE else View.GONE
            pulseAnimation.visibility = View.INVISIBLE
            emergencyAnimation.visibility =
                if (emergencyHandler.emergencyState.value == EmergencyState.BeaconInEmergency) View.VISIBLE else View.INVISIBLE
            animationContainer.visibility = View.VISIBLE
            // The lock icon takes the primary colour while connected, the description colour otherwise.
            (if (connected) R.color.colorPrimary else R.color.textColorNeutralLighten).let {
                lockIcon.setColorFilter(root.context.getColor(it))
            }
            lockLabel.isEnabled = connected
            lockLabel.setText(if (connected) R.string.beacon_lock_connected else R.string.beacon_lock_disconnected)
            warningIcon.visibility = if (!connected) View.VISIBLE else View.GONE
            statusDetail.text = ""
        }
        binding.beaconStatus.root.visibility = View.VISIBLE
        binding.beaconSetup.root.visibility = View.GONE

        // The silent card shows only when connected and secured; the silent-mode collector reads
        // this visibility back as its secured flag.
        binding.silentMode.root.visibility = if (connected && secured) View.VISIBLE else View.GONE
        binding.silentMode.toggle.run {
            // The listener is removed before isChecked is set, so the programmatic change does not
            // reach SilentModeSwitchListener; a fresh listener is attached afterwards.
            setOnCheckedChangeListener(null)
            isEnabled = true
            isChecked = scanning
            setOnCheckedChangeListener(SilentModeSwitchListener(this@BeaconTabFragment))
        }
        // Device config is offered only while disconnected.
        binding.deviceConfig.root.visibility = if (!connected) View.VISIBLE else View.GONE
        binding.beaconUtilities.root.visibility = View.VISIBLE
        binding.emergencyControls.root.visibility = View.VISIBLE
        // The emergency button itself shows only while connected, though its card stays visible.
        binding.emergencyControls.button.visibility = if (connected) View.VISIBLE else View.GONE
        binding.bluetoothConfiguration.root.visibility = View.VISIBLE
        binding.singleContact.root.visibility = View.VISIBLE
        // The firmware card is hidden here; the asynchronous check launched at the end of this
        // method decides again.
        binding.firmwareUpdate.root.visibility = View.GONE
        binding.scrollView.visibility = View.VISIBLE
        // The stop button and the emergency info show while an emergency runs.
        binding.stopEmergency.root.visibility = if (emergencyHandler.isInEmergency()) View.VISIBLE else View.GONE
        binding.stealthMode.root.visibility = View.GONE
        // Emergency info copies the stop button's visibility, so the two always match after this
        // call.
        binding.emergencyInfo.root.visibility = binding.stopEmergency.root.visibility

        updateFirmwareButtonVisibility()
    }

    /**
     * Each call launches a separate coroutine in the fragment's lifecycleScope, so several calls
     * in a row each run the check.
     */
    internal fun updateFirmwareButtonVisibility() {
        lifecycleScope.launch {
            // The firmware button shows only when the beacon's firmware differs from the target
            // that the device config allows (CheckFirmwareVersionHandlerImpl).
            applyFirmwareButtonVisibility()
        }
    }

    /** The beacon menu: connect or pair, find the beacon, remove it, or reset it to factory settings. */
    private fun openBeaconUtilities(anchor: View) {
        // Item ids 4, 3, 6 and 8 are passed on as codes; the last argument orders the entries.
        PopupMenu(requireContext(), anchor).apply {
            menu.add(0, 4, 0, R.string.beacon_tab_connect)
            menu.add(0, 3, 1, R.string.beacon_tab_find)
            menu.add(0, 6, 2, R.string.removePairedBluetoothDevice)
            menu.add(0, 8, 3, R.string.beacon_tab_factory_reset)
            setOnMenuItemClickListener { item ->
                factoryResetRequested = item.itemId == 8
                // The flag is set on every pick, so after a factory reset, a later plain removal
                // again shows the unpair text. A factory reset goes to the view model; other items
                // go to BeaconTabClickListener with their item id.
                if (factoryResetRequested) viewModel.handleEvent(BeaconTabEvent.FactoryResetRequested)
                else BeaconTabClickListener(this@BeaconTabFragment, item.itemId).onClick(anchor)
                true
            }
        }.show()
    }

    /** Asks to pair the connected beacon; BeaconTabAction 1 starts the pairing. */
    private fun showPairingDialog() {
        showActionDialog(R.string.beaconPairing, R.string.areYouSure, R.string.pair) { BeaconTabAction(this, 1).invoke() }
    }

    /** A beacon button press flashes its mark on the beacon picture. */
    private fun flashIndicator(indicator: View) {
        // The mark drops to 20% opacity and fades back to full over 500 ms; a new press restarts
        // the fade from 0.2.
        indicator.alpha = 0.2f
        indicator.animate().alpha(1f).setDuration(500).start()
    }
}
