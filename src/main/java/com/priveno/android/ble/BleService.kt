package com.priveno.android.ble

import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.core.content.ContextCompat
import app.ble.CharacteristicChangeHandler
import app.ble.BleServiceRef
import com.priveno.android.R
import generated.ComponentMarker as ServiceComponentProvider
import service.ForegroundServiceHelper
import com.priveno.android.ble.features.BleFeatureListProvider
import com.priveno.android.model.beacon.BeaconVersion
import dagger.Lazy
import app.di.component.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.internal.DoubleCheck
import util.BleDeviceFactory
import app.di.ServiceComponent
import bluetooth.BluetoothLogger
import ble.model.BleDevice
import ble.model.ConnectionState.Connected
import ble.model.ConnectionState.Connecting
import notifications.NotificationHelper
import app.common.PermissionUtils
import service.ServiceHelper
import app.storage.AppPreferences
import android.content.BroadcastReceiver

/**
 * A Bluetooth Low Energy (BLE) service that manages the lifecycle of BLE connections
 * and associated functionalities.
 *
 * This class acts as a central communication point for managing Bluetooth connections, handling
 * foreground service operations, wake locks, and interacting with various modules such as notifications,
 * device state changes, and feature management.
 *
 * Functionalities:
 * - Manages a foreground service to handle BLE device connections.
 * - Maintains a wake lock to ensure operations can execute in low-power mode where needed.
 * - Groups and manages Bluetooth device connections using a `CharacteristicChangeHandler` instance.
 * - Provides methods for establishing, managing, and disconnecting from BLE devices.
 */
public class BleService : Service(), GeneratedComponentManager<Any> {
    public override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                // Checked again under the lock so two threads racing past the first check cannot
                // both create a manager.
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Invoked when the associated Service is created.
     * This method ensures that the service and its dependencies are initialized.
     * It registers the Bluetooth state change receiver; registration failures are ignored.
     */
    public override fun onCreate() {
        // initialize() also calls super.onCreate(), so this method does not call it again.
        initialize()
        // Registration errors are swallowed. The service then runs without adapter state updates,
        // and onDestroy must tolerate the receiver never having been registered.
        runCatching {
            ContextCompat.registerReceiver(
                /* context = */ this,
                /* receiver = */ stateReceiver,
                /* filter = */ IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
                /* flags = */ ContextCompat.RECEIVER_EXPORTED
            )
        }
    }

    /**
     * Called when the service is destroyed. This method cleans up resources and unregisters
     * any receivers or components associated with the service to prevent resource leaks.
     *
     * Ensures that:
     * - Any active wake locks are released if held.
     * - Bluetooth state change receivers are unregistered.
     */
    public override fun onDestroy() {
        super.onDestroy()
        // Releasing a wake lock that is not held throws, so it is released only while held. A null
        // lock, when the service was never connected, is skipped.
        wakeLock?.takeIf { it.isHeld }?.release()
        deviceConnector?.let {
            it.forgotten = true
            it.disconnect()
            deviceConnector = null
        }
        // unregisterReceiver throws if the receiver was never registered, for example when
        // registration failed in onCreate.
        runCatching {
            unregisterReceiver(stateReceiver)
        }
    }

    /**
     * Returns the binder through which clients access this service.
     */
    public override fun onBind(intent: Intent?): IBinder = binder

    /**
     * Called by the system every time a client starts the service by calling `startService`.
     * Asks the system to recreate the service if it is killed.
     *
     * @param intent The Intent supplied to `startService`, as given.
     * @param flags Additional data about this start request.
     * @param startId A unique integer representing this specific request to start.
     * @return A flag indicating how the system should continue the service if it is killed.
     */
    public override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int =
        Service.START_STICKY

    /**
     * Initializes the necessary components, dependencies, and state for the service to function.
     * This method acts as the entry point for setting up the core logic of the BLE service.
     *
     * Functionalities covered:
     * - Resolves the dependencies of the service from the generated component.
     * - Sets the required preferences and loggers.
     * - Sets up the provider of the BLE feature list.
     * - Ensures that the dependencies are set up only once.
     * - Calls [Service.onCreate].
     */
    public fun initialize() {
        // The flag is set before any dependency is resolved, so a repeated call never rebuilds the
        // dependencies, even if the first attempt threw partway.
        if (!initialized) {
            initialized = true
            val serviceComponent =
                (generatedComponent() as ServiceComponentProvider) as ServiceComponent
            // The feature list provider is wrapped in DoubleCheck.lazy below, so every later get()
            // returns the same cached instance.
            val appComponent = serviceComponent.appComponent

            // Inject preferences
            val appPreferences =
                appComponent.appPreferencesProvider.get() as AppPreferences
            preferences = appPreferences
            bluetoothLogger = BluetoothLogger(
                appPreferences,
                appComponent.applicationModule
            )

            // Set up feature provider
            bleFeatureListProvider = DoubleCheck.lazy<BleFeatureListProvider>(appComponent.featureListProvider as dagger.internal.Provider<BleFeatureListProvider>)
        }
        // This runs on every call, outside the guard, so each call to initialize() reaches
        // Service.onCreate().
        super.onCreate()
    }

    /**
     * The `connect` method is responsible for managing the connection to a BLE (Bluetooth Low Energy) device.
     *
     * It performs several operations including checking permissions, managing foreground notifications,
     * and ensuring that the correct device gets connected to the service.
     */
    public fun connect(handle: BleDevice) {
        // If any BLE permission is missing, the call returns silently: no foreground start, no
        // wake lock, no connection attempt.
        if (PermissionUtils.BLE_PERMISSIONS.any { permission ->
                ContextCompat.checkSelfPermission(
                    applicationContext,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            }) {
            return
        }

        // The notification, foreground start and wake lock are set up once per foreground period.
        // disconnect() clears the flag so the next connect repeats this setup.
        if (!foregroundStarted) {
            // Notification channels exist only from API 26. Older versions post the notification
            // without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationHelper.createChannel(
                    context = applicationContext,
                    channelId = "BleServiceNotification",
                    channelName = R.string.ble_channel_name,
                    channelDescription = R.string.ble_channel_description,
                    importance = NotificationManager.IMPORTANCE_LOW,
                    setSound = false
                )
            }
            val notification = NotificationHelper.buildNotification(
                context = applicationContext,
                channelId = "BleServiceNotification",
                titleRes = R.string.ble_notification_title,
                textRes = R.string.ble_notification_text
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceHelper.startForeground(
                    service = this,
                    notification = notification
                )
            } else {
                // On versions below Q the notification uses id 1.
                startForeground(1, notification)
            }

            // Any held lock is released first, so the acquire below always starts from an unheld
            // lock.
            if (wakeLock?.isHeld == true) {
                wakeLock?.release()
            }

            if (wakeLock == null) {
                // If the power service cannot be cast, wakeLock stays null and the later null-safe
                // calls do nothing.
                wakeLock = (getSystemService(Context.POWER_SERVICE) as? PowerManager)?.run {
                    newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "ExampleApp:BleServiceWakeLock"
                    )
                }
            }
            if (wakeLock?.isHeld == false) {
                // Long.MAX_VALUE acts as no timeout. The lock stays held until disconnect() or
                // onDestroy releases it.
                wakeLock?.acquire(Long.MAX_VALUE)
            }

            // Set only after the notification and wake lock are in place.
            foregroundStarted = true
        }

        // The current device counts as the requested one only when the connector reports
        // STATE_CONNECTED and its device, wrapped as a V1 BleDevice, equals handle. A null
        // connector gives false, so a connection is started.
        val isAlreadyConnected =
            deviceConnector?.takeIf { it.getStatus() == Connected && it.device != null }
                ?.device?.let {
                BleDeviceFactory.toBleDevice(
                    device = it,
                    version = BeaconVersion.V1
                )
            } == handle
        if (!isAlreadyConnected) {
            deviceConnector?.let {
                // The old connector is marked forgotten and set to disconnected before
                // disconnect() runs. The feature list is then detached before the new connector is
                // built.
                it.forgotten = true
                it.handleConnectionStateChanged(BluetoothProfile.STATE_DISCONNECTED)
                it.disconnect()
                deviceConnector = null
                bleFeatureListProvider.get().onConnected(null)
            }
            // Create and connect
            val newDeviceConnector =
                CharacteristicChangeHandler(
                    applicationContext,
                    bluetoothLogger::logBeaconLog,
                    preferences,
                    bleFeatureListProvider.get()
                )
            deviceConnector = newDeviceConnector
            // The feature list gets the new connector before the connection attempt starts.
            bleFeatureListProvider.get().onConnected(newDeviceConnector)
            deviceConnector?.let {
                it.forgotten = false
                // getRemoteDevice throws IllegalArgumentException for an address that is not a
                // valid Bluetooth address.
                val dev = it.bluetoothAdapter.getRemoteDevice(handle.address)
                // autoConnect = false requests a direct connection attempt instead of waiting in
                // the background.
                it.connect(dev, autoConnect = false)
            }
        }
    }

    /**
     * Stops the foreground state and disconnects from the currently connected device.
     */
    public fun disconnect() {
        // Leaving the foreground here means the next connect() posts the notification again.
        if (foregroundStarted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ForegroundServiceHelper.stopAndRemove(service = this)
            } else {
                // true also removes the notification.
                stopForeground(true)
            }
            wakeLock?.takeIf { it.isHeld }?.release()
            foregroundStarted = false
        }
        deviceConnector?.let {
            it.forgotten = true
            it.handleConnectionStateChanged(BluetoothProfile.STATE_DISCONNECTED)
            it.disconnect()
            deviceConnector = null
            bleFeatureListProvider.get().onConnected(null)
        }
    }

    /**
     * Refreshes the BLE connection by verifying the current state of the BLE device
     * and ensuring that the connection matches the saved beacon.
     * If the connection state does not match or is not connected, attempts to reconnect.
     *
     * This method performs the following:
     * - Fetches the currently saved beacon from preferences.
     * - Verifies the currently connected BLE device, if any.
     * - Compares the connected device address to the saved beacon address.
     * - Check if actually connected to the saved/registered beacon
     * - If not, reconnects to the saved beacon.
     */
    public fun refreshConnection() {
        // preferences is lateinit, so calling this before initialize() throws.
        val savedBeacon = preferences.getSavedBeacon()

        val devConnector = deviceConnector
        val device =
            if (devConnector != null) {
                // Only the address is compared below, so the V1 version used here does not affect
                // the result.
                devConnector.device?.let {
                    BleDeviceFactory.toBleDevice(
                        device = it,
                        version = BeaconVersion.V1
                    )
                }
            } else {
                null
            }

        // Check if actually connected to the saved/registered beacon
        val isActuallyConnected =
            savedBeacon != null && device != null && device.address == savedBeacon.address

        // No action is taken while the saved beacon is connected or a connection to it is in
        // progress.
        if (isActuallyConnected && deviceConnector?.getStatus() == Connected) return
        if (isActuallyConnected && deviceConnector?.getStatus() == Connecting) return

        // Without a saved beacon nothing changes, even if another device is connected. Otherwise
        // disconnect() drops the foreground state, and connect() restores it.
        if (savedBeacon != null) {
            disconnect()
            connect(handle = savedBeacon)
        }
    }

    /**
     * The [binder] instance provides access to the BLE service operations for client components.
     * It acts as a bridge between the client and the [BleService].
     */
    private val binder = BleServiceRef(this)

    /**
     * A receiver for Bluetooth adapter state-change broadcasts.
     *
     * It is registered in [onCreate] and unregistered in [onDestroy].
     */
    private val stateReceiver = BleStateReceiver(this)

    /**
     * Lazily created manager that resolves the generated component.
     */
    @Volatile
    private var componentManager: ServiceComponentManager? = null

    /**
     * The `componentLock` object is used as a synchronization lock to ensure thread-safe
     * creation of the [componentManager].
     */
    private val componentLock = Any()

    /**
     * Lazily provides the BLE feature list.
     */
    public lateinit var bleFeatureListProvider: Lazy<BleFeatureListProvider>

    /**
     * Responsible for handling the connection state and data management for a BLE (Bluetooth Low Energy) device.
     * This variable serves as the central manager for BLE communication on behalf of the service.
     * It performs operations such as connecting and disconnecting.
     * A null value indicates no device is currently managed or connected.
     */
    private var deviceConnector: CharacteristicChangeHandler? = null

    /** The link held now; the V2 firmware update takes its device. */
    val activeConnection: CharacteristicChangeHandler? get() = deviceConnector

    /**
     * The [preferences] is a lateinit variable of type [AppPreferences] used to manage
     * application-specific preferences and settings related to Bluetooth operations and features.
     * It is initialized in [initialize].
     */
    public lateinit var preferences: AppPreferences

    /**
     * Indicates whether the foreground service has been started successfully.
     *
     * This property is used to keep track of the foreground service state
     * to ensure proper handling of service lifecycle events such as
     * initialization, startup, and teardown processes. It helps in managing
     * tasks that depend on whether the foreground service is active or not.
     */
    private var foregroundStarted = false

    /**
     * Partial wake lock that keeps the CPU running while a device is managed.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Logger instance
     */
    public lateinit var bluetoothLogger: BluetoothLogger

    /**
     * Initialized on [initialize]
     */
    private var initialized: Boolean = false
}

/** Drops the BLE link when Bluetooth turns off and reconnects the saved beacon when it comes back on. */
private class BleStateReceiver(private val service: BleService) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_OFF -> service.disconnect()
            BluetoothAdapter.STATE_ON -> service.refreshConnection()
        }
    }
}
