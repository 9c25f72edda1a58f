/*
 * Tracks a beacon's battery. On connect it reads the level through the connector's request queue,
 * and it also handles level notifications and a charge-state frame, writing the results into
 * BeaconStateProvider. Both level paths call sendLowBatteryNotificationIfNeeded, which limits the
 * low-battery notification to one per hour using a timestamp kept in preferences.
 */
package com.priveno.android.ble.features.battery

import com.priveno.android.ble.model.request
import battery.uuid.BatteryWithDescriptor
import battery.uuid.BatteryWithCharacteristic
import battery.uuid.BatteryUuids
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.getLastLowBatteryNotificationSendTimestamp
import com.priveno.android.ble.saveLastLowBatteryNotificationSendTimestamp
import com.priveno.android.ble.features.battery.model.ChargeState
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.useCases.notification.NotificationActions
import app.ble.device.BaseFeatureHandler
import kotlinx.coroutines.Dispatchers
import app.storage.AppPreferences
import java.util.UUID

class BatteryHandlerImpl(
    private val notificationUseCase: NotificationActions,
    private val preferences: AppPreferences,
    beaconStateProvider: BeaconStateProvider,
) : BaseFeatureHandler(beaconStateProvider) {
    override val characteristics: List<Any> = listOf(BatteryWithDescriptor.batteryService)

    override suspend fun onConnected() {
        getBatteryLevel()
    }

    override fun onDataReceived(
        data: ByteArray?,
        characteristic: UUID,
    ) {
        if (characteristic == BatteryUuids.CHARACTERISTIC_BATTERY_LEVEL) {
            // Only the first byte is used; a null or empty payload yields null, and then neither
            // the state nor the notification is touched.
            val batteryLevel = data?.firstOrNull()?.toInt()
            if (batteryLevel != null) {
                withCoroutine { beaconStateProvider.updateBatteryLevel(batteryLevel) }
                sendLowBatteryNotificationIfNeeded(batteryLevel)
            }
        } else if (data?.firstOrNull() == 0x85.toByte()) {
            // 0x85 - Notifies charging state.
            withCoroutine {
                // A missing second byte, or one matching no ChargeState code, falls back to
                // NotCharging.
                val chargeState =
                    data.getOrNull(1)?.let { byte ->
                        ChargeState.entries.firstOrNull { it.code == byte }
                    } ?: ChargeState.NotCharging
                beaconStateProvider.updateChargeState(chargeState)
            }
        }
    }

    suspend fun getBatteryLevel(): Int? {
        // Returns null without reading when no connector is attached.
        val connector = bleConnector ?: return null
        val batteryLevel =
            connector.requestQueue.request(BatteryWithCharacteristic.batteryCharacteristic)?.firstOrNull()?.toInt()
        // A null reading is passed on and ignored by the helper, and it leaves the stored level
        // unchanged.
        sendLowBatteryNotificationIfNeeded(batteryLevel)
        batteryLevel?.let { beaconStateProvider.updateBatteryLevel(it) }
        return batteryLevel
    }

    private fun sendLowBatteryNotificationIfNeeded(batteryLevel: Int?) {
        // Example: a level of 8 with the last send two hours ago triggers a notification; a
        // reading of 7 ten minutes later is suppressed because the gap is under 3,600,000 ms.
        if (batteryLevel != null && batteryLevel <= 10) {
            val anHour = 60 * 60 * 1000L
            val currentTime = System.currentTimeMillis()
            if (currentTime - preferences.getLastLowBatteryNotificationSendTimestamp() > anHour) {
                // The timestamp is saved before sending, so a failed send still starts the
                // one-hour wait; runCatching swallows the failure.
                preferences.saveLastLowBatteryNotificationSendTimestamp(System.currentTimeMillis())
                withCoroutine(Dispatchers.IO) {
                    runCatching { notificationUseCase.execute() }
                }
            }
        }
    }
}
