/*
 * Drives the beacon tab: each BeaconTabEvent is handled in its own coroutine and becomes either
 * screen state through emitState or a one-shot effect through emitEffect. A connect press tears
 * down the current beacon, saved data and scan; from an idle state, with Bluetooth ready and every
 * permission granted, it starts a name-filtered BLE scan instead. The helper classes in this
 * package read and write the public fields scanning, scanResults, scanCancelAction and
 * lastScanTime to pick a device and to apply connection states. Connection-state changes are
 * posted to a main-thread handler, and the first connect after a scan stores that device as the
 * saved beacon before pairing and initialization follow.
 */
package com.priveno.android.ui.home.beaconTab

import app.analytics.event.AnalyticsManager
import app.analytics.event.RemoveBeacon
import app.analytics.event.StoppedBeaconParing
import app.analytics.event.UnlabeledEvent
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import bluetooth.BleScanCallback
import com.polidea.rxandroidble2.RxBleClient
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.ble.features.button.model.BeaconButton
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.ble.features.BleFeatureListProvider
import com.priveno.android.ble.features.pairing.PairingHandlerImpl
import com.priveno.android.model.EmergencyState
import com.priveno.android.model.beacon.BeaconVersion
import com.priveno.android.useCases.beacon.BeaconUseCases
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.utils.BaseViewModel
import com.priveno.android.utils.premium.PremiumManager
import ble.model.ConnectionState
import events.BeaconTabEffect
import events.BeaconTabEvent
import events.BeaconTabState
import events.BeaconTabState.Screen
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import app.plans.FreePlan
import app.storage.AppPreferences
import util.BleDeviceFactory

class BeaconTabViewModel(
    val deviceConnector: DeviceConnector,
    private val beaconState: BeaconStateProvider,
    private val beaconUseCase: BeaconUseCases,
    val configUseCase: LoadDeviceConfigUseCase,
    val preferences: AppPreferences,
    private val premiumManager: PremiumManager,
    val analyticsManager: AnalyticsManager,
) : BaseViewModel<BeaconTabState, BeaconTabEvent, BeaconTabEffect>(BeaconTabState.Default) {
    /** Set when a scan is started; the beacon connected next is then stored in the preferences. */
    private var saveOnConnect = false
    /**
     * Stops the running scan. It is set when a scan starts and cleared by the teardown in
     * handleConnectButtonPressed or by ScanResultUpdate after the final scan result; it is null
     * while no scan runs.
     */
    var scanCancelAction: (() -> Unit)? = null
    /**
     * True from scan start until a connect, the final scan result or a teardown;
     * handleConnectButtonPressed reads it to choose between starting and tearing down.
     */
    var scanning = false
    var findingBeacon = false
    /**
     * Remembers which removal waits behind the subscription dialog: 0 for none, POWER_OFF_MODE for
     * disconnectDevice, FACTORY_RESET_MODE for factoryReset. RetryRequested reads it.
     */
    private var findBeaconMode: Int = 0
    /**
     * Flipped on every tick by FindBeaconTick and sent with each find-me view update.
     */
    var findBeaconBlinkState = false
    /**
     * Guards pairWithDevice against starting twice; while it is set, non-paired statuses are
     * ignored. A Paired status or a connect press clears it.
     */
    private var pairingRequested = false
    /**
     * Time the scan-picked beacon was connected to. For SCAN_TIMEOUT_MS after it, state changes
     * other than connect or a forgotten disconnect are dropped; 0 disables this window.
     */
    var lastScanTime = 0L
    private var tutorialDone: Boolean? = null
    /**
     * Once set, a non-paired status no longer emits PairingFailed.
     */
    private var fromPairingRequest = false
    /**
     * Candidates collected by ScanResultUpdate; it empties the list when it picks the strongest
     * one.
     */
    val scanResults = ArrayList<ScanResult>()
    /**
     * Posts connection-state runnables. removeCallbacksAndMessages(null) drops any still pending,
     * so only the newest posted state is applied.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        private const val SCAN_TIMEOUT_MS = 90_000
        private const val POWER_OFF_MODE = 1
        private const val FACTORY_RESET_MODE = 2
    }

    init {
        viewModelScope.launch {
            // Any emission from the four flows reruns updateBeaconInfo, which reads the current
            // values itself, so it does not matter which flow fired.
            merge(
                beaconState.isInSilentMode,
                beaconState.connectionState,
                beaconState.rssi,
                beaconState.pairStatus,
            ).collect {
                updateBeaconInfo()
            }
        }
    }

    private val findBeaconTimer = FindBeaconTimer(this)

    /**
     * Each event gets its own coroutine, so the 500 ms wait in DelayRequested does not hold back
     * other events.
     */
    override fun handleEvent(event: BeaconTabEvent) {
        viewModelScope.launch {
            when (event) {
                is BeaconTabEvent.ConnectButtonPressed -> {
                    handleConnectButtonPressed(
                        event.hasBleScanPermission,
                        event.hasBleConnectPermission,
                        event.hasLocationPermission,
                    )
                }

                is BeaconTabEvent.BluetoothStateChanged -> handleBleState(event.newState)
                is BeaconTabEvent.BluetoothPermissionGranted -> {
                    // Granting Bluetooth covers both the scan and the connect permission.
                    handleConnectButtonPressed(
                        true,
                        true,
                        event.hasLocationPermission,
                    )
                }

                is BeaconTabEvent.LocationPermissionGranted -> {
                    handleConnectButtonPressed(
                        event.hasBleScanPermission,
                        event.hasBleConnectPermission,
                        hasLocationPermission = true,
                    )
                }

                is BeaconTabEvent.ConnectionStateChanged -> {
                    // Example: with lastScanTime 1,000,000 a non-forgotten Disconnected at
                    // 1,050,000 is dropped because it is before 1,090,000; at 1,095,000 it is
                    // applied.
                    val newState = event.newState
                    // Within the scan timeout only a connect or a forced disconnect is applied.
                    if (newState != ConnectionState.Connected &&
                        System.currentTimeMillis() < lastScanTime + SCAN_TIMEOUT_MS &&
                        !(newState is ConnectionState.Disconnected && newState.forgotten)
                    ) {
                        return@launch
                    }

                    if (tutorialDone == null) {
                        tutorialDone = false
                    }

                    // The runnable is posted with zero delay, so it runs on the main looper after
                    // the current work; a newer state replaces any runnable not yet run.
                    mainHandler.removeCallbacksAndMessages(null)
                    mainHandler.postDelayed(
                        ConnectionStateRunnable(this@BeaconTabViewModel, newState),
                        0L,
                    )
                }

                is BeaconTabEvent.BluetoothDeviceFound -> {
                    val device = event.device
                    val itFromPairingRequest = event.fromPairingRequest
                    // "SB Alert" is accepted from any source; the other two names are accepted
                    // only when the device came from a pairing request.
                    if (device.name == "SB Alert" ||
                        (device.name == "Silent Beacon2" && itFromPairingRequest) ||
                        (device.name == "SB App" && itFromPairingRequest)
                    ) {
                        deviceConnector.bluetoothAdapter?.cancelDiscovery()
                        emitEffect(BeaconTabEffect.PairingStarted)
                        if (itFromPairingRequest) {
                            fromPairingRequest = true
                        }
                        // Only devices found outside a pairing request are bonded here;
                        // pairing-request devices are reported complete at once.
                        if (!itFromPairingRequest) {
                            device.createBond()
                        }
                        if (itFromPairingRequest) {
                            emitEffect(BeaconTabEffect.PairingComplete)
                        }
                    }
                }

                BeaconTabEvent.UiAction -> {
                    // An emergency blocks the action first; outside an emergency, footstep
                    // tracking blocks it.
                    if (preferences.getEmergencyState() == EmergencyState.NotInEmergency) {
                        if (preferences.isTrackingFootsteps()) {
                            emitEffect(BeaconTabEffect.TrackingBlocked)
                        } else {
                            emitEffect(BeaconTabEffect.FindBeaconAction)
                        }
                    } else {
                        emitEffect(BeaconTabEffect.EmergencyBlocked)
                    }
                }
                BeaconTabEvent.ShowSettingsRequested -> {
                    if (preferences.getEmergencyState() == EmergencyState.NotInEmergency) {
                        if (preferences.isTrackingFootsteps()) {
                            emitEffect(BeaconTabEffect.TrackingBlocked)
                        } else {
                            emitEffect(BeaconTabEffect.FindBeaconOff)
                        }
                    } else {
                        emitEffect(BeaconTabEffect.EmergencyBlocked)
                    }
                }
                is BeaconTabEvent.BeaconPairingStateReceived -> {
                    handlePairingStateChanged(event.pairStatus)
                }

                // A finished bond is handled exactly like a Paired status from the beacon.
                BeaconTabEvent.SilentBeaconBonded -> {
                    handlePairingStateChanged(PairStatus.Paired)
                }

                BeaconTabEvent.DisconnectRequested -> disconnectDevice(true)
                BeaconTabEvent.FactoryResetRequested -> factoryReset(true)
                BeaconTabEvent.OpenSettingsRequested -> emitEffect(BeaconTabEffect.SettingsScreen)
                BeaconTabEvent.ToggleFindBeaconRequested -> toggleFindBeacon()
                is BeaconTabEvent.BeaconButtonPressed -> {
                    // Button presses and emergency changes are ignored unless a beacon is
                    // connected.
                    if (!beaconState.isConnected) return@launch
                    when (event.button) {
                        BeaconButton.Left -> emitEffect(BeaconTabEffect.ButtonFirst)
                        BeaconButton.Right -> emitEffect(BeaconTabEffect.ButtonSecond)
                        BeaconButton.Both -> {
                            emitEffect(BeaconTabEffect.ButtonFirst)
                            emitEffect(BeaconTabEffect.ButtonSecond)
                        }
                    }
                }

                is BeaconTabEvent.EmergencyStateChanged -> {
                    if (!beaconState.isConnected) return@launch
                    if (event.emergencyState == EmergencyState.BeaconInEmergency) {
                        emitEffect(BeaconTabEffect.EmergencyScreen)
                    } else {
                        emitEffect(BeaconTabEffect.SafeScreen)
                    }
                }

                BeaconTabEvent.StopBleScanRequested -> scanCancelAction?.invoke()
                BeaconTabEvent.StopScanRequested -> scanCancelAction?.invoke()
                // Reruns the stored removal with confirmRequired false. With an active
                // subscription that call only clears findBeaconMode and returns.
                BeaconTabEvent.RetryRequested -> {
                    when (findBeaconMode) {
                        POWER_OFF_MODE -> disconnectDevice(false)
                        FACTORY_RESET_MODE -> factoryReset(false)
                    }
                }

                BeaconTabEvent.DelayRequested -> {
                    // After 500 ms, a connected beacon whose saved record is not yet paired gets
                    // the connect handling run again.
                    delay(500)
                    if (beaconState.currentState().connectionState ==
                        ConnectionState.Connected
                    ) {
                        val beacon = preferences.savedBeacon
                        if (beacon != null && !beacon.paired) {
                            handleOnBeaconConnected()
                        }
                    }
                }

                BeaconTabEvent.ResetRequested -> {
                    preferences.savedBeacon = null
                    preferences.savedDeviceConfig = null
                    emitEffect(BeaconTabEffect.ResetDone)
                    // Reset to 0 so the next connection state is applied without the scan-timeout
                    // filter.
                    lastScanTime = 0L
                    deviceConnector.disconnect()
                }
                BeaconTabEvent.ShowHelpDialog -> emitState { it.copy(screen = Screen.SHOW_HELP_DIALOG) }
                BeaconTabEvent.ShowLogDialog -> emitState { it.copy(screen = Screen.SHOW_LOG_DIALOG) }
                BeaconTabEvent.ShowInfoDialog -> emitState { it.copy(screen = Screen.SHOW_INFO_DIALOG) }
                BeaconTabEvent.TapRequested -> emitEffect(BeaconTabEffect.TapAction)
                BeaconTabEvent.PairWithDeviceRequested -> pairWithDevice()
            }
        }
    }

    /**
     * With an active subscription the confirmed call only stores POWER_OFF_MODE and asks for the
     * dialog, and the retry call only clears the mode. Without a subscription it stops find-me,
     * forgets the saved beacon and tutorial flag, disconnects, removes the beacon and reports
     * BeaconRemoved(false).
     */
    private suspend fun disconnectDevice(confirmRequired: Boolean) {
        analyticsManager.log(RemoveBeacon.INSTANCE)
        if (premiumManager.hasActiveSubscription()) {
            if (confirmRequired) {
                findBeaconMode = POWER_OFF_MODE
                emitEffect(BeaconTabEffect.ShowActiveSubscriptionDialog())
                return
            }
            findBeaconMode = 0
            return
        }
        stopFindMe()
        lastScanTime = 0L
        tutorialDone = true
        preferences.savedBeacon = null
        preferences.put("tutorial_displayed", false)
        if (beaconState.isConnected) {
            deviceConnector.disconnect()
        } else {
            // Not connected: the connect handler runs with no permissions. It tears down a running
            // scan; with no scan and a Disconnected state it checks Bluetooth and then asks for
            // permissions.
            handleConnectButtonPressed(false, false, false)
        }
        beaconUseCase.removeBeacon()
        emitEffect(BeaconTabEffect.BeaconRemoved(false))
    }

    /**
     * Gated by the subscription in the same two steps as disconnectDevice. It also clears the
     * saved config and the trial-popup flag, and reports BeaconRemoved(true).
     */
    private suspend fun factoryReset(confirmRequired: Boolean) {
        if (premiumManager.hasActiveSubscription()) {
            if (confirmRequired) {
                findBeaconMode = FACTORY_RESET_MODE
                emitEffect(BeaconTabEffect.ShowActiveSubscriptionDialog())
                return
            }
            findBeaconMode = 0
            return
        }
        lastScanTime = 0L
        tutorialDone = true
        preferences.savedBeacon = null
        preferences.savedDeviceConfig = null
        preferences.put("trial_popup_displayed", false)
        preferences.put("tutorial_displayed", false)
        if (!beaconState.isConnected) {
            deviceConnector.disconnect()
        } else {
            // The reset command is sent while the link is still up; only then is the beacon
            // disconnected.
            deviceConnector.features.factoryReset.reset()
            deviceConnector.disconnect()
        }
        beaconUseCase.removeBeacon()
        emitEffect(BeaconTabEffect.BeaconRemoved(true))
    }

    /**
     * Runs for a Connected state and from DelayRequested. A beacon that is not paired shows the
     * pairing-required screen; then the connect is logged with the saved address, if there is one.
     */
    suspend fun handleOnBeaconConnected() {
        if (beaconState.pairStatus.value == PairStatus.Paired) {
            updateBeaconInfo()
        } else {
            emitState { it.copy(screen = Screen.SHOW_PAIRING_REQUIRED) }
        }
        preferences.savedBeacon?.address?.let { macAddress ->
            analyticsManager.log(
                UnlabeledEvent("beacon_connected", "Beacon Screen", mapOf("macAddress" to macAddress)),
            )
        }
        // Set only by a scan start. The first connect afterwards stores the device as a V1 beacon
        // and returns early, before any pairing request or initialize.
        if (saveOnConnect) {
            saveOnConnect = false
            // Store the device of the established connection as a V1 beacon.
            val connection = deviceConnector.features.statusHandler.connector
            preferences.savedBeacon =
                if (connection != null && beaconState.isConnected) {
                    // The saved beacon becomes null when there is no connector, no device or no
                    // live connection.
                    connection.device?.let { BleDeviceFactory.toBleDevice(it, BeaconVersion.V1) }
                } else {
                    null
                }
            return
        }
        val beacon = preferences.savedBeacon
        // A saved, paired beacon refreshes the view, may show the trial popup and initializes. Any
        // other beacon first asks the beacon for its pair status.
        if (beacon != null && beacon.paired) {
            updateBeaconInfo()
            showTrialPopupIfNeeded()
            deviceConnector.initialize()
            return
        }
        deviceConnector.features.pairing.requestPairStatus()
        deviceConnector.initialize()
    }

    /**
     * Ignored when not connected. A non-paired status is also ignored while a pairing is in
     * progress; otherwise it shows the not-paired screen and logs the stop. Paired marks the saved
     * beacon paired and refreshes the connection.
     */
    private suspend fun handlePairingStateChanged(status: PairStatus) {
        if (!beaconState.isConnected) return
        if (status != PairStatus.Paired) {
            if (pairingRequested) return
            emitState { it.copy(screen = Screen.SHOW_NOT_PAIRED) }
            if (!fromPairingRequest) {
                emitEffect(BeaconTabEffect.PairingFailed)
            }
            analyticsManager.log(StoppedBeaconParing.INSTANCE)
            return
        }
        pairingRequested = false
        updateBeaconInfo()
        showTrialPopupIfNeeded()
        val beacon = preferences.savedBeacon
        if (beacon != null) {
            beacon.paired = true
            // Reassigned so the preferences setter receives the changed paired flag.
            preferences.savedBeacon = beacon
        }
        deviceConnector.requestDataInfo()
        deviceConnector.refreshConnection()
    }

    /**
     * Runs at most once until pairingRequested is cleared. A running discovery is cancelled before
     * a new one starts; the BluetoothDeviceFound branch cancels it again when a matching name is
     * seen.
     */
    private suspend fun pairWithDevice() {
        if (pairingRequested) return
        pairingRequested = true
        deviceConnector.features.pairing.startPairing()
        emitEffect(BeaconTabEffect.DiscoveryStarted)
        val adapter = deviceConnector.bluetoothAdapter
        if (adapter != null && adapter.isDiscovering) {
            deviceConnector.bluetoothAdapter?.cancelDiscovery()
        }
        adapter?.startDiscovery()
    }

    private suspend fun toggleFindBeacon() {
        // Turning off cancels the timer before stopFindMe; turning on sets the flag before the
        // beacon command, so timer ticks report finding as true.
        if (findingBeacon) {
            findBeaconTimer.cancel()
            stopFindMe()
        } else {
            emitEffect(BeaconTabEffect.FindBeaconStarted)
            findingBeacon = true
            deviceConnector.setFindMe(true)
            findBeaconTimer.start()
        }
    }

    /**
     * Changes state only while connected and paired; both silent-mode fields take the current
     * isInSilentMode value.
     */
    private fun updateBeaconInfo() {
        if (beaconState.isConnected) {
            val silentModeOn = beaconState.isInSilentMode.value
            val silentModeActive = beaconState.isInSilentMode.value
            if (beaconState.pairStatus.value == PairStatus.Paired) {
                emitState { it.copy(silentModeOn = silentModeOn, silentModeActive = silentModeActive) }
            }
        }
    }

    /**
     * READY, null and unlisted states emit nothing.
     */
    private fun handleBleState(state: RxBleClient.State?) {
        when (state) {
            RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> emitEffect(BeaconTabEffect.BluetoothNotAvailable)
            RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> emitEffect(BeaconTabEffect.RequestLocationPermission)
            RxBleClient.State.BLUETOOTH_NOT_ENABLED -> emitEffect(BeaconTabEffect.RequestEnableBluetooth)
            RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> emitEffect(BeaconTabEffect.RequestEnableLocation)
            else -> {}
        }
    }

    /**
     * Works as a toggle. Every call first drops pending connection updates, removes and clears the
     * saved beacon and config, and disconnects. A scan starts only if the beacon was disconnected,
     * no scan ran and no saved beacon existed; otherwise the screen is reset and any scan is
     * stopped.
     */
    private suspend fun handleConnectButtonPressed(
        hasBleScanPermission: Boolean,
        hasBleConnectPermission: Boolean,
        hasLocationPermission: Boolean,
    ) {
        mainHandler.removeCallbacksAndMessages(null)
        // Connecting and Disconnecting count as connected here.
        val isConnected = beaconState.connectionState.value !is ConnectionState.Disconnected
        pairingRequested = false
        tutorialDone = isConnected || scanning
        var removedBeacon = false
        if (preferences.savedBeacon != null) {
            beaconUseCase.removeBeacon()
            removedBeacon = true
        }
        preferences.savedBeacon = null
        preferences.savedDeviceConfig = null
        deviceConnector.disconnect()
        // Example: with a saved beacon, the first press only removes it and shows a reset screen;
        // the next press, now idle, starts the scan.
        if (!isConnected && !scanning && !removedBeacon) {
            val bleState = RxBleClient.create(deviceConnector.context).state
            if (bleState != RxBleClient.State.READY) {
                // Bluetooth not ready: the matching request effect is shown and no scan starts.
                handleBleState(bleState)
                return
            }
            if (hasBleConnectPermission && hasBleScanPermission && hasLocationPermission) {
                // Makes handleOnBeaconConnected store the next connected device as the saved
                // beacon.
                saveOnConnect = true
                emitState { it.copy(screen = Screen.SHOW_SCANNING) }
                scanning = true
                val adapter = deviceConnector.bluetoothAdapter
                val scanCallback = BleScanCallback(ScanResultCallback(this), adapter?.bluetoothLeScanner)
                val stopScan = { scanCallback.stopScan() }
                // The scan is stopped after six minutes at the latest.
                Handler(Looper.getMainLooper()).postDelayed({ stopScan() }, 360000L)
                // Only advertisers named "SB App" are reported, in low-latency mode.
                adapter?.bluetoothLeScanner?.startScan(
                    listOf(ScanFilter.Builder().setDeviceName("SB App").build()),
                    ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                    scanCallback,
                )
                // Kept so the stop events and the next teardown can end this scan.
                scanCancelAction = stopScan
                return
            }
            emitEffect(BeaconTabEffect.RequestPermissions)
            return
        }
        lastScanTime = 0L
        if (preferences.savedBeacon != null) {
            emitState { it.copy(screen = Screen.SHOW_SAVED_BEACON) }
        } else {
            emitState { it.copy(screen = Screen.SHOW_DISCONNECTED_SCREEN) }
        }
        // Stops any running scan and resets all scan flags so the next press can start fresh.
        scanCancelAction?.invoke()
        scanCancelAction = null
        scanning = false
        saveOnConnect = false
    }

    private fun showTrialPopupIfNeeded() {
        // Shown only on the free plan while the "trial_popup_displayed" flag is false;
        // factoryReset sets the flag back to false.
        if (premiumManager.currentPlan == FreePlan.FREE &&
            !preferences.getBoolean("trial_popup_displayed", false)
        ) {
            emitEffect(BeaconTabEffect.ShowTrialPopup)
        }
    }

    /**
     * Does nothing unless find-me is on. The flag is cleared at once, so repeated calls send
     * nothing more; the beacon command and the view update (not finding, no RSSI) run in a
     * launched coroutine because this method does not suspend.
     */
    fun stopFindMe() {
        if (!findingBeacon) return
        findingBeacon = false
        viewModelScope.launch {
            deviceConnector.setFindMe(false)
            emitEffect(BeaconTabEffect.UpdateFindBeaconView(findingBeacon, null, false))
        }
    }
}

/** The beacon's pairing handler in the feature list. */
private val BleFeatureListProvider.pairing
    get() = handlers.filterIsInstance<PairingHandlerImpl>().first()
