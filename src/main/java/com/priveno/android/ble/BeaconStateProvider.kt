/*
 * Keeps the beacon's observable state as StateFlows, with battery, firmware, version, RSSI, silent
 * mode and pairing seeded from the saved beacon in AppPreferences, plus SharedFlows for events,
 * status events and button presses. Every update method follows one order: snapshot
 * currentState(), persist the value where it is saved, emit it, then pass the before and after
 * snapshots to each feature handler. updateFirmwareVersion also derives and applies a beacon
 * version, so handlers hear of a firmware change twice. The lock flag sits outside the flows and
 * outside the snapshots.
 */
package com.priveno.android.ble

import com.priveno.android.ble.features.BleFeatureListProvider
import com.priveno.android.ble.features.battery.model.ChargeState
import com.priveno.android.ble.features.button.model.BeaconButton
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.model.beacon.BeaconVersion
import dagger.Lazy
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ble.model.BeaconState
import ble.model.ConnectionState
import app.storage.AppPreferences

/** Provides the current state of the beacon device. */
class BeaconStateProvider(
    private val appPreferences: AppPreferences,
    private val bleStateProvider: Lazy<BleFeatureListProvider>,
) {
    /**
     * Not persisted, so every new instance starts disconnected whatever the last session ended
     * with.
     */
    private val mutableConnectionState = MutableStateFlow<ConnectionState>(
        ConnectionState.Disconnected(true)
    )

    /** Connection state of the beacon. */
    val connectionState = mutableConnectionState.asStateFlow()

    /**
     * Null when no beacon is saved or none has a stored battery value.
     */
    private val mutableBatteryLevel = MutableStateFlow(
        appPreferences.savedBeacon?.battery
    )

    /** The battery level of the beacon, if available. */
    val batteryLevel = mutableBatteryLevel.asStateFlow()

    /**
     * Not persisted; each instance starts at NotCharging until updateChargeState runs.
     */
    private val mutableChargeState = MutableStateFlow(
        ChargeState.NotCharging
    )

    /** The charge state of the beacon. */
    val chargeState = mutableChargeState.asStateFlow()

    /**
     * No replay or buffer: emit suspends until every current collector has taken the event, and an
     * event emitted with no collectors is lost.
     */
    private val mutableEvents = MutableSharedFlow<BeaconEvent>()

    /** Stream of [BeaconEvent]. */
    val events = mutableEvents.asSharedFlow()

    private val mutableButtonPresses = MutableSharedFlow<BeaconButton>()

    /** Buttons pressed on the beacon, as ButtonHandlerImpl reads them; dropped while nobody collects. */
    val buttonPresses = mutableButtonPresses.asSharedFlow()

    /** Where ButtonHandlerImpl hands each pressed button. */
    val buttonActions get() = this

    /**
     * Suspends the caller until each active collector of buttonPresses has received the button.
     */
    suspend fun handleButton(button: BeaconButton) = mutableButtonPresses.emit(button)

    /**
     * Empty string stands for no known firmware, matching what updateFirmwareVersion emits for
     * null.
     */
    private val mutableFirmwareVersion = MutableStateFlow(
        appPreferences.savedBeacon?.firmware ?: ""
    )

    /** Version of the currently running firmware on the beacon. */
    val firmwareVersion = mutableFirmwareVersion.asStateFlow()

    private val mutableBeaconVersion = MutableStateFlow(
        appPreferences.savedBeacon?.version
    )

    /** Version of the beacon. */
    val beaconVersion = mutableBeaconVersion.asStateFlow()

    private val mutableRssi = MutableStateFlow(
        appPreferences.savedBeacon?.rssi
    )

    /** Received Signal Strength Indicator. */
    val rssi = mutableRssi.asStateFlow()

    /**
     * Not seeded from the saved beacon even though updateSerialNumber persists it, so it reads
     * empty until that method runs.
     */
    private val mutableSerialNumber = MutableStateFlow("")

    /** Serial number of the beacon. */
    val serialNumber = mutableSerialNumber.asStateFlow()

    /**
     * Not persisted; each instance starts unauthenticated.
     */
    private val mutableIsAuthenticated = MutableStateFlow(false)

    /** Whether the beacon is authenticated. */
    val isAuthenticated = mutableIsAuthenticated.asStateFlow()

    private val mutableIsInSilentMode = MutableStateFlow(
        appPreferences.savedBeacon?.isInSilentMode ?: false
    )

    /** Whether the beacon is in silent mode. */
    val isInSilentMode = mutableIsInSilentMode.asStateFlow()

    /**
     * Same delivery rules as mutableEvents; nothing in this class emits to it.
     */
    private val mutableStatusEvents = MutableSharedFlow<BeaconStatusEvent>()

    /** Stream of [BeaconStatusEvent]. */
    val statusEvents = mutableStatusEvents.asSharedFlow()

    /**
     * The saved beacon stores pairing as a Boolean; null or false maps to NotPaired.
     */
    private val mutablePairStatus = MutableStateFlow(
        if (appPreferences.savedBeacon?.paired == true) PairStatus.Paired else PairStatus.NotPaired
    )

    /** Status of pairing of the beacon. */
    val pairStatus = mutablePairStatus.asStateFlow()

    /** Whether the beacon last reported a lock; cleared when the link drops. */
    private var deviceLocked = false

    /**
     * Not part of BeaconState, so changing it notifies no feature handler.
     */
    fun setDeviceLocked(value: Boolean) {
        deviceLocked = value
    }

    fun isDeviceLocked() = deviceLocked

    /** Tells the collectors of [events] that the beacon holds another password than the saved one. */
    suspend fun onBeaconPinMismatch(savedPassword: String, beaconPassword: String) {
        // Like every emit on this flow, the mismatch is dropped if nobody collects events.
        mutableEvents.emit(BeaconPinMismatch(savedPassword, beaconPassword))
    }

    /**
     * Reads every exposed flow at once; the lock flag is not included.
     */
    fun currentState() = BeaconState(
        connectionState = connectionState.value,
        batteryLevel = batteryLevel.value,
        chargeState = chargeState.value,
        firmwareVersion = firmwareVersion.value,
        beaconVersion = beaconVersion.value,
        rssi = rssi.value,
        serialNumber = serialNumber.value,
        isAuthenticated = isAuthenticated.value,
        isInSilentMode = isInSilentMode.value,
        isPaired = pairStatus.value,
    )

    /**
     * True only for the Connected state; any Disconnected value, including the initial one, gives
     * false.
     */
    val isConnected: Boolean
        get() = connectionState.value == ConnectionState.Connected

    /**
     * dagger Lazy resolves the feature list provider on the first call, not at construction;
     * handlers run in list order inside the caller's coroutine.
     */
    fun notifyStateChanged(previousState: BeaconState, currentState: BeaconState) {
        bleStateProvider.get().featureHandlers.forEach {
            it.onDeviceStateChanged(previousState, currentState)
        }
    }

    /**
     * Snapshot is taken before emitting so previousState holds the old value; handlers are
     * notified even when the value is unchanged, as then both snapshots are equal.
     */
    suspend fun updateBatteryLevel(value: Int) {
        val previousState = currentState()
        // Persisted before the flow changes, so a collector reacting to the new value already
        // finds it saved.
        appPreferences.updateSavedBeacon { it.battery = value }
        mutableBatteryLevel.emit(value)
        notifyStateChanged(previousState, currentState())
    }

    suspend fun updateBeaconVersion(value: BeaconVersion) {
        val previousState = currentState()
        appPreferences.updateSavedBeacon { it.version = value }

        val preferences = appPreferences.sharedPreferences
        // Kotlin apply puts the JSON string into the editor; Editor.apply then writes it
        // asynchronously.
        preferences.edit().apply {
            putString("last_beacon_version", Json.encodeToString(value))
        }.apply()
        appPreferences.invalidate("last_beacon_version")

        mutableBeaconVersion.emit(value)
        notifyStateChanged(previousState, currentState())
    }

    /**
     * Charge state is never persisted, only emitted and reported.
     */
    suspend fun updateChargeState(value: ChargeState) {
        val previousState = currentState()
        mutableChargeState.emit(value)
        notifyStateChanged(previousState, currentState())
    }

    suspend fun updateConnectionState(value: ConnectionState) {
        val previousState = currentState()
        mutableConnectionState.emit(value)
        notifyStateChanged(previousState, currentState())
    }

    /**
     * Null clears the saved firmware and shows as an empty string.
     */
    suspend fun updateFirmwareVersion(value: String?) {
        val previousState = currentState()
        appPreferences.updateSavedBeacon { it.firmware = value }

        if (value != null) {
            mutableFirmwareVersion.emit(value)
        } else {
            mutableFirmwareVersion.emit("")
        }
        // Handlers see the firmware change first; the derived version change reaches them in a
        // second notification.
        notifyStateChanged(previousState, currentState())

        // Derive the beacon version from the firmware version.
        val beaconVersion = if (value?.contains("1.0.1") == true)
            // Substring test: "1.0.1" or "1.0.15" gives V1, while "2.0.0" or null gives V2.
            BeaconVersion.V1 else BeaconVersion.V2
        updateBeaconVersion(beaconVersion)
    }

    suspend fun updateIsAuthenticated(value: Boolean) {
        val previousState = currentState()
        mutableIsAuthenticated.emit(value)
        notifyStateChanged(previousState, currentState())
    }

    suspend fun updateIsInSilentMode(value: Boolean) {
        val previousState = currentState()
        appPreferences.updateSavedBeacon { it.isInSilentMode = value }
        mutableIsInSilentMode.emit(value)
        notifyStateChanged(previousState, currentState())
    }

    suspend fun updatePairStatus(value: PairStatus) {
        val previousState = currentState()
        // Only Paired is saved as true; every other status is saved as false and so reloads as
        // NotPaired.
        appPreferences.updateSavedBeacon { it.paired = value == PairStatus.Paired }
        mutablePairStatus.emit(value)
        notifyStateChanged(previousState, currentState())
    }

    suspend fun updateRssi(value: Int) {
        val previousState = currentState()
        appPreferences.updateSavedBeacon { it.rssi = value }
        mutableRssi.emit(value)
        notifyStateChanged(previousState, currentState())
    }

    /**
     * Null is persisted as null but shown as an empty string.
     */
    suspend fun updateSerialNumber(value: String?) {
        val previousState = currentState()
        appPreferences.updateSavedBeacon { it.serialNumber = value }

        if (value != null) {
            mutableSerialNumber.emit(value)
        } else {
            mutableSerialNumber.emit("")
        }
        notifyStateChanged(previousState, currentState())
    }
}
