package com.priveno.android.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import com.priveno.android.ble.features.BleFeatureListProvider
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.model.beacon.BeaconVersion
import com.priveno.android.utils.OrganizationManager as OrganizationProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import dagger.Lazy
import app.ble.BleServiceRef
import app.storage.AppPreferences

class DeviceConnector(
    val context: Context,
    private val appPreferences: AppPreferences,
    private val organizationProvider: OrganizationProvider,
    val features: BleFeatureListProvider,
    private val beaconStateProvider: Lazy<BeaconStateProvider>,
) {
    private var bleServiceRef: BleServiceRef? = null
    val bluetoothAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    // Keeps the reference to the bound BLE service up to date.
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of another type leaves the reference null, and the calls below then do
            // nothing.
            bleServiceRef = service as? BleServiceRef
            // A start that came before the binding runs now.
            if (pendingStart) start()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bleServiceRef = null
        }
    }

    private var isFirmwareUpdate = false

    /** The link as the V1 firmware update uses it. */
    val link = DeviceLink(features)

    /** Set while the V1 firmware update holds the link. */
    var stopRequested: Boolean
        get() = isFirmwareUpdate
        set(value) { isFirmwareUpdate = value }

    /** Forgets the beacon on this side and drops the link (after the V1 screen's reset). */
    suspend fun reset() = features.factoryReset.reset()

    /** The V1 firmware screen is gone: the link goes back to the app, which reconnects. */
    fun release() = exitFirmwareUpdateAndReconnect()

    /** What MainActivity binds BleService with, and unbinds on destroy. */
    val connection: ServiceConnection get() = serviceConnection

    /** The bound service's binder; MainActivity drops it after unbinding. */
    var service: BleServiceRef?
        get() = bleServiceRef
        set(value) { bleServiceRef = value }

    /** Set when [start] ran before BleService was bound; the binding, or MainActivity's next resume, runs it. */
    var pendingStart = false

    /** Connects to the saved beacon through the bound service, or marks the start as pending. */
    fun start() {
        val bleService = bleServiceRef?.service
        pendingStart = bleService == null
        bleService?.refreshConnection()
    }

    /** Asks the connected beacon for its state (battery, firmware) once the service runs. */
    fun initialize() = requestDataInfo()

    fun refreshConnection() {
        // Any exception from the service is swallowed here. disconnect() does not do this.
        runCatching { bleServiceRef?.service?.refreshConnection() }
    }

    fun disconnect() {
        bleServiceRef?.service?.disconnect()
    }

    /**
     * Brings the beacon in line with the app's emergency state. The beacon's own command for it is
     * not in this code, so this re-checks the link; on a (re)connect the emergency feature reads
     * the beacon's state.
     */
    suspend fun syncState() = refreshConnection()

    /** Ends footsteps on the beacon; as with [syncState], only the link is re-checked. */
    suspend fun stopFootsteps() = refreshConnection()

    fun exitFirmwareUpdateAndReconnect() {
        isFirmwareUpdate = false
        withCoroutine {
            reconnect()
        }
    }

    fun observeBluetoothState(): Flow<Boolean> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing intent or extra falls back to ERROR, so every state other than
                // STATE_ON, including the turning-on and turning-off steps, is sent as false.
                val state = intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                trySend(state == BluetoothAdapter.STATE_ON)
            }
        }
        // Emits the current adapter state before registering, so a collector gets a value at once.
        // A device with no adapter reports false.
        trySend(bluetoothAdapter?.isEnabled == true)
        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        // Unregisters when the collector cancels, so the receiver does not outlive the flow.
        awaitClose { context.unregisterReceiver(receiver) }
    }

    suspend fun reconnect() {
        features.reconnectHandler.reconnect()
    }

    // Falls back to the last stored version when the beacon can't report one.
    suspend fun getBeaconVersion(): BeaconVersion? {
        // The cached state wins. The model number is only queried while connected, and the stored
        // version covers a null answer.
        val cachedV = beaconStateProvider.get().beaconVersion.value
        if (cachedV != null) return cachedV
        if (!beaconStateProvider.get().isConnected) return appPreferences.getLastBeaconVersion()

        val version = features.modelNumber.getModelNumber()
        return version ?: appPreferences.getLastBeaconVersion()
    }

    fun requestDataInfo() {
        // Skipped with no error while disconnected, so callers get no signal.
        if (!beaconStateProvider.get().isConnected) return
        withCoroutine {
            features.dataInfoHandler.requestDataInfoAsync()
        }
    }

    suspend fun updateState(enabled: Boolean) {
        features.stateHandler.update(enabled)
    }

    suspend fun resetAuthentication() {
        features.authenticator.checkBeaconHasCorrectPin()
    }

    suspend fun setFindMe(shouldStartFindMe: Boolean) {
        val findMeHandler = features.findMeHandler
        if (shouldStartFindMe) {
            findMeHandler.startFindMe()
        } else {
            findMeHandler.stopFindMe()
        }
    }

    /** The firmware-update dialog is up while [show]; the beacon link is then left to the updater. */
    suspend fun setFirmwareDialog(show: Boolean) {
        isFirmwareUpdate = show
    }

    /** Organization (and so emergency contacts) changed: the service reloads them on a refreshed link. */
    fun organizationChanged() {
        refreshConnection()
    }

    /** The organization's dispatcher groups were reloaded; handled like an organization change. */
    fun onGroupsUpdated() = organizationChanged()
}
