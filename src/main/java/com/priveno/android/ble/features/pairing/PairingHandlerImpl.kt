/*
 * Handles beacon pairing over BLE by sending pair-notify and pair-status requests through the
 * connector's request queue and reading replies on the pairing status characteristic. Replies
 * starting with 0x81 or 0x89 update the pair status in the shared state provider. A 0x81 reply
 * also starts a delayed check. Unless the saved beacon is already flagged as checked, that check
 * compares the phone's bonded device names with known beacon names and asks for status again if
 * none match. The flag is kept in the app preferences.
 */
package com.priveno.android.ble.features.pairing

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.saveBeacon
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.extensions.withCoroutine
import commands.PairNotifyRequest
import commands.PairStatusRequest
import commands.PairingUuids
import app.ble.device.BaseFeatureHandler
import kotlinx.coroutines.delay
import app.common.PermissionUtils
import app.storage.AppPreferences
import java.util.Locale
import java.util.UUID

class PairingHandlerImpl(
    private val context: Context,
    private val bondStore: AppPreferences,
    stateProvider: BeaconStateProvider
) : BaseFeatureHandler(stateProvider) {

    // список имён, при которых принудительное пере-спаривание не делаем
    private val knownNames = listOf(
        "silentbeacon2.0",
        "silentbeacon2",
        "sb2 alert",
        "sb app",
        "sb alert",
        "silent beacon",
        "silent beacon2"
    )

    /**
     * Wraps the single UUID set in a list, which is returned as this handler's characteristics.
     */
    private val pairingUuids = listOf(PairingUuids)

    override val characteristics get() = pairingUuids

    suspend fun startPairing() {
        connector?.requestQueue?.sendRequest(PairNotifyRequest)
    }

    /** Asks the beacon for its pair status; the 0x81 answer updates the state provider. */
    suspend fun requestPairStatus() {
        connector?.requestQueue?.sendRequest(PairStatusRequest)
    }

    /**
     * Only non-empty payloads on the status characteristic are handled, and opcodes other than
     * 0x81 and 0x89 are ignored.
     */
    override fun onDataReceived(bs: ByteArray?, characteristic: UUID) {
        // device may notify on pairStatusCharacteristic with various opcodes
        if (characteristic != PairingUuids.statusCharacteristic) return
        val data = bs ?: return
        if (data.isEmpty()) return

        when (data.first()) {
            // response of pair status (0x81)
            0x81.toByte() -> {
                // try to parse status: if second byte present => status code
                val parsedStatus: PairStatus? = if (data.size >= 2 && data.first() == 0x81.toByte()) {
                    when (data[1]) {
                        0x01.toByte() -> PairStatus.Paired
                        0x00.toByte() -> PairStatus.NotPaired
                        else -> null
                    }
                } else {
                    null
                }

                // A missing or unknown status code is recorded as NotPaired rather than leaving
                // the previous state.
                val status = parsedStatus ?: PairStatus.NotPaired
                withCoroutine { stateProvider.updatePairStatus(status) }

                // The check runs in its own coroutine and, after its delay, reads the provider's
                // current state instead of the value parsed here.
                withCoroutine { checkStateAndForcePair() }
            }

            0x89.toByte() -> {
                // 0x89: treat as paired
                withCoroutine { stateProvider.updatePairStatus(PairStatus.Paired) }
            }
        }
    }

    /**
     * Если статус ещё не проверялся и маяк считается спаренным, но среди спаренных
     * устройств системы нет известного имени, отправляет запрос статуса спаривания.
     */
    private suspend fun checkStateAndForcePair() {
        // пауза перед проверкой состояния
        delay(5000)

        val saved = bondStore.getSavedBeacon()
        // A missing saved beacon also passes this gate, since only an explicit true skips the
        // check.
        if (saved?.pairedStatusChecked != true) {
            val currentState = stateProvider.currentState().isPaired
            if (currentState == PairStatus.Paired) {
                if (PermissionUtils.hasBluetoothConnectPermission(context)) {
                    val bluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
                    val pairedDevices: Set<BluetoothDevice> = bluetoothAdapter.bondedDevices
                    // On Android 11 and later the alias is compared too, and names are lowercased
                    // with the root locale so the match does not depend on the device language.
                    val deviceNames = pairedDevices.map { device ->
                        listOf(device.name, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) device.alias else null)
                    }.flatten().filterNotNull()
                    if (!deviceNames.any { name ->
                            knownNames.contains(name.lowercase(Locale.ROOT))
                        }) {
                        // The flag is saved before the request, so the 0x81 reply it triggers
                        // stops at the first gate when it runs this check again. With no saved
                        // beacon, nothing is saved.
                        bondStore.getSavedBeacon()?.let { beacon ->
                            beacon.pairedStatusChecked = true
                            bondStore.saveBeacon(beacon)
                        }

                        connector?.requestQueue?.sendRequest(PairStatusRequest)
                    }
                }
            }
        }
    }
}
