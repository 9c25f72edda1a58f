/*
 * Routes one broadcast to one of several owner objects, chosen by the index given at construction.
 * referenceObj is cast to the type that index expects, so a mismatched pair throws
 * ClassCastException on the first broadcast. Some branches only hand work to an executor or
 * callback and ignore the intent. Others read adapter, bond, location or capability data and turn
 * it into calls on the owner. The receiver keeps no state beyond the pair it was built with.
 */
package app.broadcast

import app.dispatch.ActionRunnable
import app.contacts2.AnalyticsCore
import app.contacts2.FlagRegistry
import app.bluetooth2.BluetoothServiceActivity
import app.ble.log.BleLog
import app.ble.mappers.toBleDevice
import app.ble.state.BleAdapterState
import app.capabilities.Capabilities
import app.capabilities.CapabilitiesMonitor
import app.events.ReceiverCallback
import app.rx.StateEmitter
import app.tasks.ContextRunnable
import app.work.TaskExecutorHolder
import com.priveno.android.ble.BleService
import com.priveno.android.model.beacon.BeaconVersion
import com.priveno.android.utils.LocationProvider
import com.google.android.gms.internal.measurement.zzqp
import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

// The index selects which broadcast this receiver handles for its owner object.
class BluetoothStateReceiver(val referenceObj: Any, val index: Int) : BroadcastReceiver() {

    // The flag is not used.
    constructor(index: Int, referenceObj: Any, flag: Boolean) : this(referenceObj, index)

    /**
     * Branches 1, 3, 4 and the last one assert with !! that the intent is non-null, and 3 and 4
     * also assert that its action is non-null.
     */
    override fun onReceive(
        context: Context,
        intent: Intent?,
    ) {
        // Any index outside 0 to 8, negatives included, falls to the last branch, which treats the
        // owner as a BleService.
        when (index) {
            0 -> {
                val filterFromDateEvent = referenceObj as FilterFromDateEvent
                // The intent is not read. A ReceiverTask built from the owner with selector 2 runs
                // on the executor held by FilterFromDateEvent's companion.
                FilterFromDateEvent.executor.execute(ReceiverTask(filterFromDateEvent, 2))
            }
            1 -> {
                // A missing EXTRA_STATE reads as -1 and, like STATE_OFF or any unknown value, maps
                // to STATE_OFF; for example, STATE_TURNING_ON becomes
                // BleAdapterState.STATE_TURNING_ON, while -1 becomes STATE_OFF.
                val state = when (intent!!.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    -1,
                )) {
                    BluetoothAdapter.STATE_TURNING_ON -> BleAdapterState.STATE_TURNING_ON
                    BluetoothAdapter.STATE_ON -> BleAdapterState.STATE_ON
                    BluetoothAdapter.STATE_TURNING_OFF -> BleAdapterState.STATE_TURNING_OFF
                    else -> BleAdapterState.STATE_OFF
                }
                // Subscribers of the owner's emitter only ever receive these four mapped values,
                // never the raw adapter integer.
                BleLog.log(4, null, "Adapter state changed: %s", state)
                (referenceObj as StateEmitter).emit(state)
            }

            2 -> {
                val appMeasurement = referenceObj as AnalyticsCore
                // A null intent and a null action each end with a warning and no further work, so
                // only a non-null action reaches the switch below.
                if (intent == null) {
                    val logger = appMeasurement.logger
                    AnalyticsCore.checkInitialized(logger)
                    logger.warn.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        val logger = appMeasurement.logger
                        AnalyticsCore.checkInitialized(logger)
                        logger.warn.log("App receiver called with null action")
                    } else {
                        when (action) {
                            "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                                zzqp.zza()
                                // Task 17 is posted only when the triggers flag is enabled; with
                                // the flag off the broadcast is dropped without logging, although
                                // zzqp.zza() has already run.
                                if (appMeasurement.config.isEnabled(null, FlagRegistry.TRIGGERS_FLAG)) {
                                    val logger = appMeasurement.logger
                                    AnalyticsCore.checkInitialized(logger)
                                    logger.verbose.log("App receiver notified triggers are available")
                                    val scheduler = appMeasurement.scheduler
                                    AnalyticsCore.checkInitialized(scheduler)
                                    scheduler.post(ActionRunnable(appMeasurement, 17))
                                }
                            }
                            "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                                // This action is not gated by any flag and always posts task 16.
                                val logger = appMeasurement.logger
                                AnalyticsCore.checkInitialized(logger)
                                logger.verbose.log("[sgtm] App Receiver notified batches are available")
                                val scheduler = appMeasurement.scheduler
                                AnalyticsCore.checkInitialized(scheduler)
                                scheduler.post(ActionRunnable(this, 16))
                            }
                            else -> {
                                val logger = appMeasurement.logger
                                AnalyticsCore.checkInitialized(logger)
                                logger.warn.log("App receiver called with unknown action")
                            }
                        }
                    }
                }
            }
            3 -> {
                val activity = referenceObj as BluetoothServiceActivity
                // A missing EXTRA_STATE reads as BluetoothAdapter.ERROR, which matches neither
                // branch and is ignored, as are the transitional states.
                if (intent!!.action!! == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    // On STATE_OFF the adapter is checked again: if it already reports enabled,
                    // the service is bound at once; otherwise the user is asked to enable
                    // Bluetooth and the answer returns to the activity with request code 101.
                    if (state == BluetoothAdapter.STATE_OFF) { if (activity.bluetoothAdapter?.isEnabled == true) activity.bindBleService() else activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 101) }
                    else if (state == BluetoothAdapter.STATE_ON) activity.bindBleService()
                }
            }
            4 -> {
                val gaiagattbleService = referenceObj as GAIAGATTBLEService
                // A bond change is forwarded only when both the device and the bond state are
                // present; the -1 default marks a missing state, and state > -1 filters it out.
                if (intent!!.action!! == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                    if (device != null && state > -1) {
                        gaiagattbleService.onBondStateChanged(device, state)
                    }
                } else if (intent.action!! == BluetoothDevice.ACTION_PAIRING_REQUEST) {
                    // A pairing request carries no bond state, so it is reported to the service as
                    // BOND_BONDING for the device in the extra.
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (device != null) {
                        gaiagattbleService.onBondStateChanged(device, BluetoothDevice.BOND_BONDING)
                    }
                }
            }

            5 -> {
                val systemSettings = referenceObj as TaskExecutorHolder
                // The intent is ignored; task 11 runs on the owner's executor with this receiver
                // and the context.
                systemSettings.executor.execute(ContextRunnable(11, this, context))
            }

            6 -> {
                val receiver = referenceObj as LocationProvider
                // A null intent or any other action compares unequal and publishes nothing;
                // otherwise the enabled flag is read from the provider itself, not from the
                // intent.
                if (LocationManager.PROVIDERS_CHANGED_ACTION == intent?.action) {
                    val enabled = receiver.isLocationProviderEnabled()
                    receiver.providerEnabledState.j(null, enabled)
                }
            }

            7 -> (referenceObj as ReceiverCallback).onBroadcastReceived()
            8 -> {
                // The sticky broadcast replayed at registration is skipped, so the monitor sees
                // only later changes, each turned into Capabilities with the monitor's own
                // attributes and routed device.
                if (!isInitialStickyBroadcast) {
                    val monitor = referenceObj as CapabilitiesMonitor
                    monitor.onReceiveResult(Capabilities.fromIntent(context, intent, monitor.attributes, monitor.routedDevice))
                }
            }
            else -> {
                val service = referenceObj as BleService
                if (intent!!.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    when (state) {
                        // When the adapter turns off, the connector is marked forgotten, set to
                        // disconnected and then disconnected; without a connector nothing happens.
                        BluetoothAdapter.STATE_OFF -> {
                            val connector = service.deviceConnector
                            if (connector != null) {
                                connector.forgotten = true
                                connector.setConnectionState(BluetoothProfile.STATE_DISCONNECTED)
                                connector.disconnect()
                            }
                        }
                        // When the adapter comes back on, the connector's last device, mapped with
                        // BeaconVersion.V1, gives an address. forgotten is cleared, and a
                        // BluetoothDevice for that address, fetched from the connector's adapter,
                        // is connected with false. Without a connector or device nothing happens.
                        BluetoothAdapter.STATE_ON -> {
                            val current = service.deviceConnector?.device?.toBleDevice(BeaconVersion.V1)
                            if (current != null) {
                                val connector = service.deviceConnector
                                if (connector != null) {
                                    connector.forgotten = false
                                    val remoteDevice = connector.bluetoothAdapter.getRemoteDevice(current.address)
                                    connector.connect(remoteDevice, false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
