/*
 * Works out the beacon version from the MODEL_NUMBER characteristic and publishes it to the state
 * provider. Only the exact text "2.0" means V2; anything else means V1. onDataReceived handles
 * incoming data, while getModelNumber actively requests the value. If the saved beacon has no
 * beaconVersionChecked flag and the beacon is not V2, getModelNumber then uses the cached config
 * to decide whether to disconnect. It ends by consuming the saved beacon and logging the
 * connection state.
 */
package com.priveno.android.ble.features.modelNumber

import com.priveno.android.ble.model.request
import callbacks.SavedBeaconCallback
import app.storage.AppPreferences
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.model.beacon.BeaconVersion
import com.priveno.android.useCases.beacon.BeaconUseCases
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import gatt.BeaconCharacteristic
import gatt.BeaconUuids
import app.ble.device.BaseFeatureHandler
import java.util.UUID

class ModelNumberHandlerImpl(
    beaconStateProvider: BeaconStateProvider,
    private val configUseCase: LoadDeviceConfigUseCase,
    private val beaconUseCase : BeaconUseCases,
    private val deviceStateStore: AppPreferences) : BaseFeatureHandler(beaconStateProvider) {

    suspend fun readModelNumber() {
         getModelNumber()
    }

    /**
     * Passive path: only MODEL_NUMBER data is used, and null data is ignored.
     */
    override fun onDataReceived(data: ByteArray?, characteristic: UUID) {
        if (characteristic == BeaconUuids.MODEL_NUMBER) {
            if (data != null) {
                val s = String(data, Charsets.UTF_8)
                // The comparison is exact, so "2.0 " with a trailing space gives V1.
                val version: BeaconVersion =  if (s == "2.0") BeaconVersion.V2 else BeaconVersion.V1
                withCoroutine {
                    beaconStateProvider.updateBeaconVersion(version)
                }
            }
        }
    }

    suspend fun getModelNumber() : BeaconVersion?
    {
        var version : BeaconVersion? = null
        
        // With no connector, no request is made and version stays null.
        bleConnector?.let { connector ->
            val modelNumberByte =
                connector.requestQueue.request(BeaconCharacteristic.MODEL_NUMBER)
            version = if (modelNumberByte != null) {
                val s = String(modelNumberByte, Charsets.UTF_8)
                if (s == "2.0") BeaconVersion.V2 else BeaconVersion.V1
            } else {
                null
            }
        }


        // A null version leaves the provider unchanged.
        version?.let { beaconStateProvider.updateBeaconVersion(it) }

        
        var connectedToBeacon = true
        val savedBeacon = deviceStateStore.getSavedBeacon()
        val savedBeaconPresAfterRequestVersionNumber = savedBeacon?.beaconVersionChecked == true
        // A null version also enters this branch, because null is not V2.
        if(!savedBeaconPresAfterRequestVersionNumber && version != BeaconVersion.V2)
        {
            val connectedBeaconConfig = configUseCase(useCache = true)
            // A missing config or a null flag counts as allowed; only an explicit false
            // disconnects.
            connectedToBeacon = connectedBeaconConfig?.connectToBeaconV1 != false

            if(!connectedToBeacon)
            {
                bleConnector?.forgetAndDisconnect()
            }
        }


        deviceStateStore.consumeSavedBeacon(SavedBeaconCallback(12))
        // A null version is logged as V1.
        beaconUseCase.logConnectionState(connectedToBeacon, version ?: BeaconVersion.V1)

        return version
    }

}
