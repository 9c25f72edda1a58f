/*
 * Handles a dialog button press, and kind chooses one of three hosts. For a passcode fragment, the
 * button asks its view model to send the code by e-mail or SMS, then closes the dialog. For
 * MainActivity, it opens the system location settings. For an upgrade options fragment, it stamps
 * the start time and prepares the GAIA controller with the firmware file. It then sends a command
 * packet, marks the upgrade as in progress and disables the fragment's buttons.
 */
package app.ui.callbacks

import android.bluetooth.BluetoothGatt
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import packet.GaiaCommandPacket
import passcode.SendByEmail
import passcode.SendBySms
import com.qualcomm.qti.gaiacontrol.activities.UpgradeActivity
import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService
import com.qualcomm.qti.gaiacontrol.ui.fragments.UpgradeOptionsFragment
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File

/**
 * kind picks the host: 1 a passcode fragment, 0 MainActivity, anything else an
 * UpgradeOptionsFragment. target must be that type, or the cast throws.
 */
class DialogClickListener(target: Any?, kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Handle the click event based on kind and which button was clicked
        when (kind) {
            // The takeIf result is not used; the when inside it runs only for the event it
            // dispatches.
            1 -> {
                (target as AuthorizationPassCodeFragment).takeIf {
                    // which 0 sends by e-mail and 1 by SMS; any other value dispatches nothing, yet
                    // the dialog is still dismissed below.
                    when (which) {
                        0 -> {
                            it.passCodeViewModel.handleEvent(SendByEmail)
                            true
                        }
                        1 -> {
                            it.passCodeViewModel.handleEvent(SendBySms)
                            true
                        }
                        else -> false

                    }
                }
                dialog.dismiss()
            }

            // This branch does not dismiss the dialog itself.
            0 -> {
                (target as MainActivity).apply {
                    val isVisible: Boolean = MainActivity.isVisible
                    // Opens the system screen where the user can turn on location services.
                    this.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }

            else -> {
                (target as UpgradeOptionsFragment).apply {
                    // Records when the upgrade was confirmed, where the remaining time counts from.
                    endTime = System.currentTimeMillis()
                    // startTime and endTime hold the same instant after this line.
                    startTime = endTime
                    // With no listener, the only effect is that both buttons below are disabled.
                    if (listener != null) {
                        // The listener must be an UpgradeActivity, or this cast throws
                        // ClassCastException.
                        val activity: UpgradeActivity = listener as UpgradeActivity

                        val firmwareFile: File? = activity.firmwareFile
                        if (firmwareFile != null) {
                            // Throws NullPointerException if the activity has a firmware file but
                            // no bound service.
                            val service: GAIAGATTBLEService = activity.bleService!!
                            if (service.gaiaController != null) {
                                val gatt: BluetoothGatt = service.gatt
                                // Requests the low-latency BLE connection interval before any
                                // upgrade traffic is sent.
                                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)

                                // Set the controller on a clear state.
                                val controller = service.gaiaController!!
                                val state = controller.state
                                // If the controller is busy, the reset, file assignment and packet
                                // are all skipped. The pending-request cleanup below still runs.
                                if (!state.isBusy) {
                                    controller.reset()
                                    // The file must be stored in the state after reset(), so that
                                    // the reset does not act on it.
                                    state.file = firmwareFile
                                    controller.sendPacket(
                                        GaiaCommandPacket(
                                            1600,
                                            4
                                        )
                                    )
                                }
                                // Drops any queued requests and zeroes their timestamp, whether or
                                // not the controller was busy.
                                service.pendingRequests.clear()
                                service.pendingRequestTime = 0L
                            } else {
                                SentryLogcatAdapter.w(
                                    "GAIAGATTBLEService",
                                    "Upgrade has not been enabled."
                                )
                            }
                            // Continue is enabled whenever a firmware file exists, even if the
                            // controller was missing.
                            activity.setContinueEnabled(true)
                        } else {
                            // The file is not set.
                            activity.showFileErrorDialog()
                        }
                        // Set even when the file was missing and only the error dialog was shown.
                        activity.upgradeInProgress = true
                    }

                    // Both buttons are disabled in every case, whether or not a listener is set.
                    binding.updateBtn.isEnabled = false
                    binding.backBtn.isEnabled = false
                }


            }
        }
    }

    /**
     * Its type depends on kind, so it is checked only by the casts in onClick.
     */
    val target: Any?
    val kind: Int

    init {
        this.target = target
        this.kind = kind
    }
}
