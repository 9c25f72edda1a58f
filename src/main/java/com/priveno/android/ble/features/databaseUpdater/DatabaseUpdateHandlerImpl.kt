/*
 * Keeps stored beacon information in step with the live beacon, running each update inside
 * withCoroutine. A connect writes the connected flag as true. A disconnect writes it as false and
 * then runs the location use case. Device state changes cause a write only when pairing, serial
 * number, firmware version or battery level differ.
 */
package com.priveno.android.ble.features.databaseUpdater

import ble.model.BeaconState
import ble.model.ConnectionState
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.useCases.beacon.UpdateBeaconInfoUseCase
import com.priveno.android.useCases.location.LocationUseCase
import app.ble.device.BaseFeatureHandler

class DatabaseUpdateHandlerImpl(
    private val beaconUseCase: UpdateBeaconInfoUseCase,
    private val locationUseCase: LocationUseCase,
    beaconStateProvider: BeaconStateProvider,
): BaseFeatureHandler (beaconStateProvider = beaconStateProvider)  {

    override fun onBeaconConnectionStateChanged(state: ConnectionState) {
        withCoroutine {

            when (state){
                ConnectionState.Connected -> {
                    beaconUseCase.updateBeaconInfo(true)
                }
                is ConnectionState.Disconnected -> {
                    beaconUseCase.updateBeaconInfo(false)
                    // Called after the disconnected info update, within the same coroutine block.
                    locationUseCase.execute()
                }

                else -> {}
            }
        }
    }

    override fun onDeviceStateChanged(
        previous: BeaconState,
        currenState: BeaconState
    ) {
        // Changes to any other BeaconState field cause no write. For example, a battery drop from
        // 80 to 79 triggers an update.
        if (previous.isPaired != currenState.isPaired ||
            previous.serialNumber != currenState.serialNumber ||
            previous.firmwareVersion != currenState.firmwareVersion ||
            previous.batteryLevel != currenState.batteryLevel
        ) {
            withCoroutine {
                // The connected flag is read from the provider when the write runs, not taken from
                // the states passed in.
                beaconUseCase.updateBeaconInfo(beaconStateProvider.isConnected)
            }
        }
    }

}
