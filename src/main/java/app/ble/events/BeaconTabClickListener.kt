/*
 * Turns a click on any beacon-tab button into a view-model event, chosen by the index fixed when
 * the listener is built. Index 4 does more than the others: it first records the tutorial flag,
 * logs an analytics event and reads the current permission state, then sends its event.
 */
package app.ble.events

import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import app.analytics.event.TapConnectedDevice
import app.common.PermissionUtils
import com.priveno.android.ui.home.beaconTab.BeaconTabFragment
import events.BeaconTabEvent.ConnectButtonPressed
import events.BeaconTabEvent.DisconnectRequested
import events.BeaconTabEvent.PairWithDeviceRequested
import events.BeaconTabEvent.ShowHelpDialog
import events.BeaconTabEvent.ShowSettingsRequested
import events.BeaconTabEvent.ToggleFindBeaconRequested
import events.BeaconTabEvent.UiAction

/**
 * One listener serves all buttons; index picks the event and any unknown index falls back to
 * ShowSettingsRequested. Starting the search is the guarded find-beacon button (UiAction); stopping
 * it toggles the running search off.
 */
internal class BeaconTabClickListener(
    private val fragment: BeaconTabFragment,
    private val index: Int,
) : View.OnClickListener {
    /**
     * The clicked view is ignored, so only the stored index decides which event is sent.
     */
    override fun onClick(v: View?) {
        when (index) {
            0 -> fragment.viewModel.handleEvent(UiAction)
            1 -> fragment.viewModel.handleEvent(ToggleFindBeaconRequested)
            2 -> fragment.viewModel.handleEvent(ShowSettingsRequested)
            // Indexes 0 and 3 send the same event.
            3 -> fragment.viewModel.handleEvent(UiAction)
            4 -> {
                // The tutorial is marked as seen before any permission check or event.
                fragment.preferenceHelper.put("tutorial_displayed", true)
                fragment.analyticsManager.logEvent(TapConnectedDevice.INSTANCE)
                with(fragment.viewModel) {
                    // Below Android 12 (API 31, S), Bluetooth scan is not a runtime permission, so
                    // it counts as held there.
                    val hasScan = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                        ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            "android.permission.BLUETOOTH_SCAN",
                        ) == PackageManager.PERMISSION_GRANTED
                    val hasConnect = PermissionUtils.hasBluetoothConnectPermission(
                        fragment.requireContext(),
                    )
                    val hasFine = PermissionUtils.hasFineLocationPermission(fragment.requireContext())
                    // All three flags are passed together. For example, on API 31+ with only
                    // connect denied, the event is ConnectButtonPressed(true, false, true).
                    this.handleEvent(ConnectButtonPressed(hasScan, hasConnect, hasFine))
                }
            }

            5 -> fragment.viewModel.handleEvent(PairWithDeviceRequested)
            6 -> fragment.viewModel.handleEvent(DisconnectRequested)
            7 -> fragment.viewModel.handleEvent(ShowHelpDialog)
            else -> fragment.viewModel.handleEvent(ShowSettingsRequested)
        }
    }
}
