package app.ble.events

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.analytics.event.BluetoothEnabled
import app.common.PermissionUtils
import com.priveno.android.ui.home.beaconTab.BeaconTabFragment

/**
 * index 0 registers receivers and reports location; any other index reports Bluetooth scan and
 * connect permissions.
 */
internal class BeaconTabPermissionCallback(
    private val fragment: BeaconTabFragment,
    private val index: Int,
) : f.a_2 {

    override fun a(result: Any?) {
        // Throws ClassCastException if the result is not a Map.
        val results = result as Map<*, *>
        // Fails fast if any permission result is missing.
        results.values.forEach { it!! }
        when (index) {
            0 -> {
                fragment.registerBluetoothReceivers()
                fragment.analyticsManager.logEvent(BluetoothEnabled.INSTANCE)
                // Fine location is re-checked from the context, because the map values are only
                // checked for null, not for grant.
                fragment.viewModel.handleEvent(
                    LocationPermissionGranted(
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
                    this.handleEvent(BluetoothPermissionResult(hasScan, hasConnect))
                }
            }
        }
    }
}
