package app.ble.events

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import app.analytics.event.BluetoothEnabled
import app.common.PermissionUtils
import com.priveno.android.ui.home.beaconTab.BeaconTabFragment
import events.BeaconTabEvent.BluetoothPermissionGranted
import events.BeaconTabEvent.LocationPermissionGranted

/**
 * index 0 (the Bluetooth permission request) registers receivers and reports the location
 * permission; any other index (the location request) reports Bluetooth scan and
 * connect permissions.
 */
internal class BeaconTabPermissionCallback(
    private val fragment: BeaconTabFragment,
    private val index: Int,
) : ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        // Throws ClassCastException if the result is not a Map.
        val results = result as Map<*, *>
        // Fails fast if any permission result is missing.
        results.values.forEach { it!! }
        when (index) {
            0 -> {
                // A refused request, or one cancelled (answered empty), grants nothing.
                if (results.isEmpty() || false in results.values) return
                fragment.registerBluetoothReceivers()
                fragment.analyticsManager.logEvent(BluetoothEnabled.INSTANCE)
                // Fine location is re-checked from the context.
                fragment.viewModel.handleEvent(
                    BluetoothPermissionGranted(
                        PermissionUtils.hasFineLocationPermission(fragment.requireContext()),
                    ),
                )
            }

            else -> {
                with(fragment.viewModel) {
                    // Below API 31 BLUETOOTH_SCAN does not exist, so scan counts as granted.
                    val hasScan = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                        ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            "android.permission.BLUETOOTH_SCAN",
                        ) == PackageManager.PERMISSION_GRANTED
                    val hasConnect = PermissionUtils.hasBluetoothConnectPermission(
                        fragment.requireContext(),
                    )
                    this.handleEvent(LocationPermissionGranted(hasScan, hasConnect))
                }
            }
        }
    }
}
