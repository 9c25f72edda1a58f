/*
 * Routes ServiceConnection callbacks to one of four owners, chosen by the integer kind fixed at
 * construction: 0 is a RemoteServiceClient, 1 is a BluetoothServiceActivity held weakly, 2 is a
 * BillingConnection's override service, and any other value is a DeviceConnector. On connect, each
 * branch stores the binder or service it receives and starts follow-up work. On disconnect, it
 * clears what it stored. The target is cast according to kind, so the two must match when the
 * general constructor is used.
 */
package app.service.connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import billing.BillingConnection
import billing.BillingLogEvents
import bleservice.LocalBinder
import app.bluetooth2.BluetoothServiceActivity
import app.gaia2.GaiaBinder
import com.google.android.gms.internal.play_billing.zzat
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzil
import com.google.android.gms.internal.play_billing.zzis
import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService
import com.priveno.android.ble.DeviceConnector

import java.lang.ref.WeakReference
import java.util.Objects

/**
 * Handler to handle different service connection callbacks, based on given [kind] and [target].
 */
class ServiceConnectionHandler : ServiceConnection {

    /**
     * Selects the branch in both callbacks and never changes after construction.
     */
    private val kind: Int
    private val target: Any

    /** Bluetooth service connection handler. */
    constructor(activity: BluetoothServiceActivity) {
        kind = 1
        // A WeakReference means this handler alone does not keep the activity alive; both
        // callbacks dereference it.
        target = WeakReference(activity)
    }

    /** Service connection handler of the given [kind] for [target]. */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onServiceConnected(
        componentName: ComponentName?,
        iBinder: IBinder?,
    ) {
        when (kind) {
            0 -> {
                val client = target as RemoteServiceClient
                client.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", componentName)
                // The binder is handed over on the client's handler.
                client.handler().post(ServiceConnectedRunnable(this, iBinder))
            }

            1 -> {
                val activity = (target as WeakReference<BluetoothServiceActivity>).get()!!
                val name = componentName!!.className
                // Only a binder from the GAIA GATT BLE service is unwrapped; for other components
                // bleService keeps its earlier value, and the steps below still run if it was
                // already set.
                if (name == GAIAGATTBLEService::class.java.name) {
                    val binder = iBinder as GaiaBinder
                    activity.bleService = binder.service
                }

                // Connecting to the device and the ready notice run only once a service is
                // available, and in that order.
                if (activity.bleService != null) {
                    activity.connectToDevice()
                    activity.onServiceReady()
                }
            }

            2 -> {
                zzc.zzm("BillingClientTesting", "Billing Override Service connected.")
                val client = target as BillingConnection
                client.overrideService = zzat.zzc(iBinder)
                // State 2 marks the override service as connected; the disconnect path resets it
                // to 0.
                client.overrideServiceState = 2
                val apiSuccess = BillingLogEvents.createApiSuccess(
                    26,
                    zzil.BROADCAST_ACTION_UNSPECIFIED
                )
                Objects.requireNonNull(apiSuccess, "ApiSuccess should not be null")
                val logger = client.billingLogger
                // A failure while logging is caught here, so it cannot break the connect callback
                // after the service has already been stored.
                try {
                    logger.logApiSuccess(apiSuccess, logger.logDetails as zzis)
                } catch (e: Throwable) {
                    zzc.zzo("BillingLogger", "Unable to log.", e)
                }
            }

            else -> {
                val connector = target as DeviceConnector
                connector.binder = iBinder as LocalBinder

                // Connect is started only when no token value is stored or the stored one reports
                // itself invalid; a valid token skips it.
                val creationFactor = connector.tokenStore.token.value
                if (creationFactor == null || !creationFactor.isValid) {
                    connector.connect()
                }
            }
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName?) {
        when (kind) {
            0 -> {
                val client = target as RemoteServiceClient
                client.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName)
                // As on the connect path, the disconnect work is posted to the client's handler
                // instead of running inside this callback.
                client.handler().post(ServiceConnectionRunnable(this, 0))
            }

            1 -> {
                val name = componentName!!.className
                // Disconnects from other components are ignored; only the GAIA service clears
                // bleService and notifies the activity.
                if (name == GAIAGATTBLEService::class.java.name) {
                    val activity = (target as WeakReference<BluetoothServiceActivity>).get()!!
                    activity.bleService = null
                    activity.onServiceDetached()
                }
            }

            2 -> {
                zzc.zzn("BillingClientTesting", "Billing Override Service disconnected.")
                val client = target as BillingConnection
                client.overrideService = null
                client.overrideServiceState = 0
            }

            else -> {
                val connector = target as DeviceConnector
                // Only the stored binder is cleared here.
                connector.binder = null
            }
        }
    }

}
