/*
 * Collects BLE scan candidates and acts on the end of a scan. Each non-null result is appended to
 * the view model's scanResults; a null result means the scan has ended. Then the strongest
 * candidate is connected to as a V2 beacon and lastScanTime is stamped, which opens the view
 * model's scan-timeout window for state changes. With no candidates, the screen shows
 * beacon-not-found if a beacon is saved, or the disconnected screen otherwise.
 */
package com.priveno.android.ui.home.beaconTab

import app.analytics.event.UnlabeledEvent
import android.bluetooth.le.ScanResult
import com.priveno.android.model.beacon.BeaconVersion
import events.BeaconTabState.Screen
import util.BleDeviceFactory
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Handles BLE scan results - collects candidates and, on a null result, connects to the best-RSSI device.
 */
internal class ScanResultUpdate(
    private val viewModel: BeaconTabViewModel,
    private val result: ScanResult?,
) {
    suspend operator fun invoke() {
        // Results arriving after a connect or a teardown has cleared scanning are dropped.
        if (!viewModel.scanning) return
        if (result != null) {
            viewModel.scanResults.add(result)
        } else {
            // Example: RSSIs of -70, -55 and -80 pick -55, the value nearest zero.
            val best = viewModel.scanResults.maxByOrNull { it.rssi }
            viewModel.scanResults.clear()
            if (best != null) {
                // Empty when the device advertises no UUIDs.
                val uuid = best.device?.uuids?.getOrNull(0)?.toString() ?: ""
                viewModel.analyticsManager.log(UnlabeledEvent("beacon_discovered", "Beacon Screen", mapOf("thing_id" to uuid)))
                val beacon = BleDeviceFactory.toBleDevice(best.device, BeaconVersion.V2)
                viewModel.deviceConnector.service?.service?.connect(beacon)
                viewModel.lastScanTime = System.currentTimeMillis()
            } else if (viewModel.preferences.savedBeacon != null) {
                viewModel.emitState { it.copy(screen = Screen.SHOW_BEACON_NOT_FOUND) }
            } else {
                viewModel.emitState { it.copy(screen = Screen.SHOW_DISCONNECTED_SCREEN) }
            }
            viewModel.scanning = false
            viewModel.scanCancelAction = null
        }
    }

    /** Handles the result on the main dispatcher in the view model's scope. */
    fun launch(): Job = viewModel.viewModelScope.launch(Dispatchers.Main) { invoke() }
}
