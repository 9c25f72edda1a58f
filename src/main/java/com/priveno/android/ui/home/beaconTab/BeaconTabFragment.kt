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
import beacontab.BeaconTabState
import callbacks.ContinuationCallback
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
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.common.PermissionUtils

@AndroidEntryPoint
class BeaconTabFragment: Hilt_BeaconTabFragment() {
    val viewModel: BeaconTabViewModel by viewModels()

    override fun getSafeAreas(): SafeAreas = SafeAreas.Bottom

    lateinit var binding: FragmentBeaconTabBinding

    @Inject lateinit var emergencyHandler: EmergencyHandler
    @Inject lateinit var continuationCallback: ContinuationCallback

    private val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        registerBluetoothReceivers()
    }
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      setupObservers()
    }

    override fun onStop() {
        super.onStop()
        // A receiver that was never registered makes unregisterReceiver throw.
        // registerBluetoothReceivers skips registration when permissions are missing, so failures
        // are swallowed. The bond receiver lives until onStop.
        runCatching { requireContext().unregisterReceiver(bondStateReceiver) }
    }

    companion object {
        /**
         * Both current flow values are read on every call, so an emission from either chargeState
         * or batteryLevel redraws icon and text together. Each call also sends an analytics event,
         * and a null level is sent as an empty string.
         */
        private fun updateBatteryUi(fragment: BeaconTabFragment) {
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
                        // For example, null or 10 gives 2 bars, 11 to 25 gives 3, 26 to 50 gives
                        // 4, 51 to 75 gives 5, and 76 or more gives full.
                        level == null || level <= 10 -> R.drawable.outline_battery_2_bar_24
                        level <= 25 -> R.drawable.outline_battery_3_bar_24
                        level <= 50 -> R.drawable.outline_battery_4_bar_24
                        level <= 75 -> R.drawable.outline_battery_5_bar_24
                        else -> R.drawable.outline_battery_full_24
                    }
                )
                // Charged and Charging take precedence over the percentage. When neither applies,
                // 42 shows "42%" and null shows "--".
                batteryLevel.text =
                    when (chargeState) {
                        ChargeState.Charged -> fragment.getString(R.string.battery_status_charged)
                        ChargeState.Charging -> fragment.getString(R.string.battery_status_charging)
                        else -> level?.let { "%d%%".format(it) } ?: "--"
                    }
            }
        }
    }

    override fun onPause() {
        // The found receiver is dropped in onPause, but onResume registers it again.
        runCatching { requireContext().unregisterReceiver(foundReceiver) }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Check and consume extras
        val contactChosen = try {
            // remove() consumes the flag, so a contact choice is handled once per return. If
            // findNavController() throws IllegalStateException, the flag is treated as false.
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>("extra_single_contact_chosen")
        } catch (e: IllegalStateException) {
            null
        } ?: false

        // LoadDevice is emitted before Init when a contact was just chosen. ResetBluetooth is then
        // skipped, so the returning flow isn't reset.
        if (contactChosen)
            viewModel.emit(BeaconTabState.LoadDevice)

        analyticsManager.logScreen("Beacon Screen")
        viewModel.emit(BeaconTabState.Init)
        registerBluetoothReceivers()
        if (!contactChosen)
            viewModel.emit(BeaconTabState.ResetBluetooth)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBeaconTabBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()

        // Event listeners
        binding.bluetoothConfiguration.button.setClickListener {
            findNavController().navigate(R.id.action_home_to_bluetooth_configuration)
        }
        binding.singleContact.button.setClickListener {
            findNavController().navigate(R.id.action_home_to_select_single_contact)
        }
        binding.beaconSetup.button.setOnClickListener(DeviceConfigClickListener(this, 0))
        binding.deviceConfig.button.setOnClickListener(DeviceConfigClickListener(this, 1))
        binding.beaconUtilities.button.setClickListener {
            BeaconUtilsLauncher.openBeaconUtilities(requireContext())
        }
        binding.emergencyControls.button.setClickListener {
            emergencyHandler.active(Emergency.manual())
        }
        binding.stopEmergency.button.setClickListener {
            emergencyHandler.stop()
        }
        binding.stealthMode.primaryButton.setClickListener {
            // Delegates to the emergency button so both entry points share one handler.
            binding.emergencyControls.button.performClick()
        }
        binding.stealthMode.secondaryButton.setClickListener {
            analyticsManager.track(
                UnlabeledEvent("learn_more_stealth_mode", "Beacon Screen")
            )
            CustomTabsUtils.launchSilentModeLL(requireContext())
        }
        binding.emergencyInfo.primaryButton.setClickListener {
            // Delegates to the stop button so both entry points share one handler.
            binding.stopEmergency.button.performClick()
        }
        binding.emergencyInfo.secondaryButton.setClickListener {
            analyticsManager.track(
                UnlabeledEvent("learn_more_emergency", "Beacon Screen")
            )
            CustomTabsUtils.launchEmergencyLL(requireContext())
        }
    }

    private fun setupObservers() {
        viewModel.beaconEffect.onEach { event ->
            when (event) {
                BeaconTabEffect.OpenBluetoothSettings -> {
                    settingsLauncher.launch(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
                BeaconTabEffect.OpenLocationSettings -> {
                    settingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                BeaconTabEffect.RequestPermissions -> {
                    PermissionUtils.requestModernBlePermission(requireContext())
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        viewModel.viewState.onEach { viewState ->
            viewState?.let { state ->
                if (state.bluetoothDisabled) {
                    // A Snackbar appears on every viewState emission that has bluetoothDisabled
                    // set, not only on the first.
                    Snackbar.make(
                        requireView(),
                        getString(R.string.bluetooth_disabled),
                        Snackbar.LENGTH_LONG
                    )
                        .setAction(R.string.settings) {
                            settingsLauncher.launch(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                        }.show()
                }
                // The filter is cleared before updateUi, which sets it again only if the theme
                // resolves a colour.
                binding.beaconStatus.lockIcon.colorFilter = null
                updateUi(
                    state.isEmergency,
                    state.isPresent,
                    state.isScanning
                )
                updateFirmwareButtonVisibility()
            }
        }.collectWithLifecycle(viewLifecycleOwner)

        // Connected Devices
        deviceConnector.connectionState().onEach { state ->
            binding.beaconUtilities.button.isEnabled = state != ConnectionState.CONNECTING
            binding.deviceConfig.button.isEnabled = state != ConnectionState.CONNECTING
            // The adapter's enabled state is re-reported on every connection change.
            viewModel.emit(BeaconTabState.UpdateBluetoothState(bluetoothAdapter.isEnabled))
        }.collectWithLifecycle(viewLifecycleOwner)

        // Versions
        beaconStateProvider.versions.onEach {
            updateFirmwareButtonVisibility()
        }.collectWithLifecycle(viewLifecycleOwner)

        // Battery
        beaconStateProvider.chargeState.onEach {
            updateBatteryUi(this@BeaconTabFragment)
        }.collectWithLifecycle(viewLifecycleOwner)
        beaconStateProvider.batteryLevel.onEach {
            updateBatteryUi(this@BeaconTabFragment)
        }.collectWithLifecycle(viewLifecycleOwner)

        // Emergency
        beaconStateProvider.advertiseState.onEach { advertiseState ->
            Log.d("BeaconTab", "Advertise state updated: $advertiseState")
            val isEmergency = advertiseState == BeaconPresenceState.InEmergency
            val isStandby = advertiseState == BeaconPresenceState.PresentStandby
            val isPresent = isEmergency || isStandby
            // Connection state and OPC presence are snapshot reads here. A change in either one
            // alone does not re-run this computation.
            val isOpcDeviceConnected = deviceConnector.connectionState().value == ConnectionState.CONNECTED
            val opcPresence = beaconStateProvider.opcPresence.value
            // Busy means an OPC device is connected but its presence isn't PresentStandby, or the
            // beacon is Searching or Initializing. While busy, presence is never shown as secured.
            val isBusy = ((isOpcDeviceConnected && opcPresence != BeaconPresenceState.PresentStandby) ||
                    advertiseState == BeaconPresenceState.Searching ||
                    advertiseState == BeaconPresenceState.Initializing)
            updateUi(isEmergency, isPresent && !isBusy, advertiseState == BeaconPresenceState.Searching)
        }.collectWithLifecycle(viewLifecycleOwner)
        beaconStateProvider.opcPresence.onEach { state ->
            state.takeIf { it != BeaconPresenceState.Unknown }?.let {
                Log.d("BeaconTab", "OPC state updated: $state")
                val isEmergency = state == BeaconPresenceState.InEmergency
                val isStandby = state == BeaconPresenceState.PresentStandby
                val isPresent = isEmergency || isStandby
                binding.beaconStatus.run {
                    root.setCardBackgroundColor(
                        root.context.getColor(
                            when (state) {
                                BeaconPresenceState.PresentStandby -> R.color.success
                                BeaconPresenceState.InEmergency -> R.color.blood_red
                                else -> R.color.connecting
                            }
                        )
                    )
                    primaryIndicator.visibility = if (isPresent) View.GONE else View.VISIBLE
                    secondaryIndicator.visibility = if (!isPresent) View.GONE else View.VISIBLE
                    emergencyAnimation.visibility = if (state == BeaconPresenceState.InEmergency) View.VISIBLE else View.INVISIBLE
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
        // Only the scanning flag is new here. The connected and secured arguments are read back
        // from what the views currently show.
        beaconStateProvider.isScanning.onEach { isScanning ->
            updateUi(
                binding.beaconStatus.lockLabel.isEnabled,
                binding.beaconStatus.connectionStatus.text == resources.getText(R.string.beacon_connected),
                isScanning
            )
        }.collectWithLifecycle(viewLifecycleOwner)
        beaconStateProvider.beaconEvents
            .filter { it != null }
            .onEach {
                updateFirmwareButtonVisibility()
            }.collectWithLifecycle(viewLifecycleOwner)
        beaconStateProvider.beaconMessages.onEach {
            updateFirmwareButtonVisibility()
        }.collectWithLifecycle(viewLifecycleOwner)
        emergencyHandler.emergencyState.filterNotNull().onEach { emergencyState ->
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
                // The emergency animation runs only for BeaconInEmergency, matching the check in
                // updateUi.
                emergencyAnimation.visibility = if (emergencyState == EmergencyState.BeaconInEmergency) View.VISIBLE else View.INVISIBLE
            }
        }.collectWithLifecycle(viewLifecycleOwner)
    }

    private fun registerBluetoothReceivers() {
        // Receivers register only when every BLE permission is granted. Otherwise nothing is
        // registered and no error is raised.
        if (PermissionUtils.BLE_PERMISSIONS.all { requireContext().checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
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
            // Permissions are checked again on receive because they can be revoked after
            // registration.
            if (!PermissionUtils.hasModernBlePermissions(context)) return
            val device: BluetoothDevice? =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            device?.let {
                // The device is passed only when isSecured. Otherwise null is passed.
                deviceConnector.bondToSelectedDeviceAndEnableComms(
                    if (isSecured)
                        it
                    else
                        null
                ) {
                    deviceConnector.run {
                        // A secured connection unlocks commands. An unsecured one opens the
                        // scanner in DEFAULT_PASSWORD mode, but only when no component sync
                        // progress is being displayed.
                        if (isSecured) {
                            viewModel.emit(BeaconTabState.UnlockCommands)
                            componentUnlockCommands.init()
                        } else if (!displayComponentsSynchronizationProgress("") && !isSecured) {
                            navigateToScanner(ScannerMode.DEFAULT_PASSWORD)
                        }
                    }
                }
            } ?: run {
                if (BuildConfig.DEBUG) {
                    Log.d("BluetoothConfig", "Device discovered: $device, failed to bond")
                }
            }
        }
    }

    private val bondStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.emit(BeaconTabState.Init)
        }
    }

    private fun updateUi(connected: Boolean, secured: Boolean, scanning: Boolean) {
        // Indicator positions always use the V2 biases, whatever device is connected.
        val beaconVersion = BeaconVersion.V2
        binding.beaconStatus.primaryIndicator.updateLayoutParams<ConstraintLayout.LayoutParams> {
            val bias = beaconVersion.primaryIndicatorBias
            horizontalBias = bias.x
            verticalBias = bias.y
        }
        binding.beaconStatus.secondaryIndicator.updateLayoutParams<ConstraintLayout.LayoutParams> {
            val bias = beaconVersion.secondaryIndicatorBias
            horizontalBias = bias.x
            verticalBias = bias.y
        }
        binding.beaconStatus.run {
            connectionStatus.setText(2132017170)
            connectionStatus.setCompoundDrawablesWithIntrinsicBounds(
                if (connected) 2131230851 else 2131230852,
                0, 0, 0
            )
            warningText.visibility = if (!connected) View.VISIBLE else View.GONE
            pulseAnimation.visibility = View.INVISIBLE
            emergencyAnimation.visibility =
                if (emergencyHandler.emergencyState.value == EmergencyState.BeaconInEmergency) View.VISIBLE else View.INVISIBLE
            animationContainer.visibility = View.VISIBLE
            // If the theme or colour doesn't resolve, the lock icon keeps whatever filter it had
            // before.
            styler.theme?.resolveColor(if (connected) "\$primaryColor" else "\$descriptionColor")?.let {
                lockIcon.setColorFilter(it.toInt())
            }
            lockLabel.isEnabled = connected
            lockLabel.setText(if (connected) 2132017328 else 2132017319)
            warningIcon.visibility = if (!connected) View.VISIBLE else View.GONE
            statusDetail.text = ""
        }
        binding.beaconStatus.root.visibility = View.VISIBLE
        binding.beaconSetup.root.visibility = View.GONE

        // Silent mode is visible only when the beacon is both connected and secured.
        binding.silentMode.root.visibility = if (connected && secured) View.VISIBLE else View.GONE
        binding.silentMode.toggle.run {
            // The listener is detached before isChecked is set, so the change made here never
            // reaches SilentModeSwitchListener. It is attached again afterwards for user taps.
            setOnCheckedChangeListener(null)
            isEnabled = true
            isChecked = scanning
            setOnCheckedChangeListener(SilentModeSwitchListener(this@BeaconTabFragment))
        }
        binding.deviceConfig.root.visibility = if (!connected) View.VISIBLE else View.GONE
        binding.beaconUtilities.root.visibility = View.VISIBLE
        binding.emergencyControls.root.visibility = View.VISIBLE
        binding.emergencyControls.button.visibility = if (connected) View.VISIBLE else View.GONE
        binding.bluetoothConfiguration.root.visibility = View.VISIBLE
        binding.singleContact.root.visibility = View.VISIBLE
        binding.firmwareUpdate.root.visibility = View.GONE
        binding.scrollView.visibility = View.VISIBLE
        binding.stopEmergency.root.visibility = View.GONE
        binding.stealthMode.root.visibility = View.GONE
        binding.emergencyInfo.root.visibility = View.GONE

        updateFirmwareButtonVisibility()
    }

    private fun updateFirmwareButtonVisibility() {
        lifecycleScope.launch {
            // The firmware button shows only when there is at least one component version and
            // every version string is non-empty.
            binding.firmwareUpdate.root.visibility = if (deviceConnector.componentVersions.isEmpty() ||
                deviceConnector.componentVersions.any { it.versionString.isNullOrEmpty() }
            ) View.GONE else View.VISIBLE
        }
    }
}
