/*
 * Runs the firmware upgrade screen. When the service is ready, it resets the service, its RWCP
 * client and the OTA session, configures the transfer once, copies the first bundled firmware
 * asset to a file and shows the options fragment. Service messages then drive the UI: connection
 * and bond changes raise toasts, and upgrade events show progress, errors, confirmation dialogs or
 * the success dialog. The OTA session lives on bleService.otaSession: onServiceAttached and
 * onServiceReady create it when absent, and onPause (when no upgrade runs) and onServiceDetached
 * set it to null so that a fresh one is built next time. reconnectPending links a confirmation of
 * code 2 to the next connected state, which then completes the upgrade.
 */
package com.qualcomm.qti.gaiacontrol.activities

import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.ble.GattRequest
import app.bluetooth2.BluetoothServiceActivity
import app.bluetooth2.DialogButtonListener
import app.errors.UpgradeError
import app.gaia.OtaSession
import io.sentry.instrumentation.file.SentryFileOutputStream
import packet.GaiaCommandPacket
import app.ui.callbacks.DialogClickListener
import app.upgrade.UpgradeListener
import com.qualcomm.qti.gaiacontrol.R
import com.qualcomm.qti.gaiacontrol.ui.fragments.UpgradeOptionsFragment
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * The UpgradeActivity acts as a hub for the upgrade process. It:
 *  - Copies the bundled firmware file and prepares the transfer settings.
 *  - Displays confirmation dialogs requested by the device during the upgrade.
 *  - Displays the progress of the file upload until the upgrade is completed,
 *    and notifies when the upgrade is done or has failed.
 */
class UpgradeActivity : BluetoothServiceActivity(), UpgradeListener {
    /**
     * Created in onCreate; the methods below reach into its binding, so they need the fragment's
     * view to exist.
     */
    lateinit var optionsFragment: UpgradeOptionsFragment
    var forceUpdate: Boolean = true
    /**
     * Together with forceUpdate, this blocks back navigation while it is true.
     */
    var upgradeInProgress: Boolean = false
    var currentVersion: String? = ""
    var newVersion: String? = ""
    var releaseNotes: String? = ""
    var firmwareFile: File? = null
    /**
     * Guards the one-time transfer setup in onServiceReady.
     */
    var transferConfigured: Boolean = false
    /**
     * Set when the device's confirmation code 2 is accepted; the next connected state (message 0)
     * clears it and finishes the upgrade.
     */
    var reconnectPending: Boolean = false
    /**
     * The flag goes to DialogButtonListener with 0 for continue and 1 for abort; the dialog can't
     * be cancelled, so the user must pick one.
     */
    fun showConfirmDialog(flag: Int, titleRes: Int, messageRes: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(this.getText(titleRes))
        builder.setMessage(this.getText(messageRes))
        builder.setPositiveButton(R.string.ota_v2_button_continue, DialogButtonListener(this, flag, 0))
        builder.setNegativeButton(R.string.ota_v2_button_abort, DialogButtonListener(this, flag, 1))
        builder.setCancelable(false)
        builder.show()
    }

    fun showFragment(fragment: Fragment?) {
        // Skipping a fragment that is already added lets onServiceAttached and onServiceReady
        // both call this without adding it twice.
        if (fragment != null && !fragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment)
            transaction.commit()
        } else if (fragment == null) {
            // A null fragment is only logged; nothing is displayed.
            SentryLogcatAdapter.w("UpgradeActivity", "No fragment to display, fragment is null.")
        }
    }

    /**
     * Disables the update button while an upgrade runs on a connected device and
     * shows the progress indicator depending on the upgrade state.
     */
    fun refreshUpdateButtons() {
        // Acts only while the service reports an upgrade in progress; without a service or an
        // upgrade, nothing changes.
        if (this.bleService != null && this.bleService!!.isUpgrading()) {
            val connectionState = this.bleService!!.getConnectionState()
            if (this.bleService != null && this.bleService!!.isUpgrading() && connectionState == 2) {
                // A true argument disables the update button (see setContinueEnabled).
                setContinueEnabled(true)
            }
            if (this.bleService!!.getConnectionState() == 2) {
                val upgradeManager = this.bleService!!.otaSession
                // A missing session counts as state 0, so the spinner is shown only when the
                // session manager's state is 2.
                if ((if (upgradeManager != null) upgradeManager.manager.state else 0) == 2) {
                    val fragment = this.optionsFragment
                    fragment.binding.circleProgressBar.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Disables the update button and shows a dialog informing the user that the
     * firmware file cannot be used.
     */
    fun showFileErrorDialog() {
        setContinueEnabled(false)
        val builder = AlertDialog.Builder(this)
        builder.setMessage(this.getText(R.string.ota_v2_alert_file_error_message))
        builder.setTitle(this.getText(R.string.ota_v2_alert_file_error_title))
        builder.setPositiveButton(R.string.ota_v2_button_ok, null)
        builder.show()
    }

    fun setContinueEnabled(enabled: Boolean) {
        // Sets the opposite of the argument: true disables the update button and false enables it.
        this.optionsFragment.binding.updateBtn.isEnabled = !enabled
    }

    /** The update button: the upgrade starts once the user confirms (DialogClickListener). */
    override fun startUpdate() {
        // The message shows the new version string. Continue hands code 2 to DialogClickListener
        // on the fragment, and abort only closes the dialog.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(this.newVersion)
        builder.setPositiveButton(R.string.ota_v2_button_continue, DialogClickListener(this.optionsFragment, 2))
        builder.setNegativeButton(R.string.ota_v2_button_abort, null)
        builder.show()
    }

    /** The back button of the options screen. */
    override fun updateCanceled() {
        // Sends the button through onBackPressed so the same leave rule applies.
        onBackPressed()
    }

    override fun onBackPressed() {
        // Leaves only when the update is not forced and no upgrade is marked in progress;
        // otherwise the press is ignored.
        if (!this.forceUpdate && !this.upgradeInProgress) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.deviceAddress = this.intent.getStringExtra("device_address")
        // A missing force_update extra counts as false; unlike FirmwareUpdateV2Activity, the
        // version strings stay null when their extras are absent.
        this.forceUpdate = this.intent.getBooleanExtra("force_update", false)
        this.currentVersion = this.intent.getStringExtra("current_version")
        this.newVersion = this.intent.getStringExtra("new_version")
        this.releaseNotes = this.intent.getStringExtra("release_notes")
        setContentView(R.layout.ota_v2_activity_pick_file)
        this.window.addFlags(128)
        // The fragment is only created here; it is shown once the service attaches or becomes
        // ready.
        this.optionsFragment = UpgradeOptionsFragment()
    }

    override fun onPause() {
        super.onPause()
        // Drops an idle session so that the next onServiceAttached or onServiceReady builds a new
        // one; a running upgrade keeps its session.
        if (this.bleService != null && !this.bleService!!.isUpgrading()) {
            this.bleService!!.otaSession = null
        }
    }

    override fun onServiceAttached() {
        super.onServiceAttached()
        if (this.bleService != null) {
            showFragment(this.optionsFragment)
            // A new session is initialised and then has its manager reset before first use.
            if (this.bleService!!.otaSession == null) {
                val newManager = OtaSession(this.bleService!!)
                this.bleService!!.otaSession = newManager
                newManager.initialise()
                newManager.manager.reset()
            }
            this.refreshUpdateButtons()
        }
    }

    override fun handleServiceMessage(message: Message) {
        var statusText: String
        // what 0 is a connection state and 1 a bond state (both Int in obj); 6 with arg1 8 is a
        // transfer failure; 7 carries upgrade events selected by arg1.
        when (message.what) {
            0 -> {
                val connectionState = message.obj as Int
                // During an upgrade, a connected state disables the update button.
                if (this.bleService != null && this.bleService!!.isUpgrading() && connectionState == 2) {
                    this.setContinueEnabled(true)
                }
                val stateText = when (connectionState) {
                    2 -> "CONNECTED"
                    1 -> "CONNECTING"
                    3 -> "DISCONNECTING"
                    0 -> "DISCONNECTED"
                    else -> "UNKNOWN"
                }
                // Toasts appear only when no upgrade runs, so state changes during a transfer are
                // silent.
                if (this.bleService == null || !this.bleService!!.isUpgrading()) {
                    Toast.makeText(
                        this,
                        this.getString(R.string.ota_v2_toast_device_information) + stateText,
                        Toast.LENGTH_LONG
                    ).show()
                }
                val service = this.bleService
                // Completes an upgrade that was waiting for the device to reconnect: finishUpgrade
                // runs once, the flag is cleared, and the success dialog's close button ends the
                // activity.
                if (service != null && this.reconnectPending && connectionState == 2) {
                    this.reconnectPending = false
                    service.finishUpgrade()
                    this.setContinueEnabled(false)
                    this.findViewById<View>(R.id.updateSuccessDialog)!!.visibility = View.VISIBLE
                    this.findViewById<View>(R.id.closeBtn)!!
                        .setOnClickListener { finish() }
                }
            }
            1 -> {
                val bondState = message.obj as Int
                // 12 reads as BONDED and 11 as BONDING; any other value reads as BOND NONE.
                val bondText = if (bondState == 12) "BONDED" else if (bondState == 11) "BONDING" else "BOND NONE"
                if (this.bleService == null || !this.bleService!!.isUpgrading()) {
                    Toast.makeText(
                        this,
                        this.getString(R.string.ota_v2_toast_device_information) + bondText,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            6 -> if (message.arg1 == 8) {
                optionsFragment.showToast(this.getString(R.string.ota_v2_dialog_upgrade_transfer_failed), null)
            }
            7 -> {
                val arg1 = message.arg1
                val obj = message.obj
                // arg1 0 means the upgrade is done: the button is re-enabled and the success
                // dialog shows.
                if (arg1 == 0) {
                    this.setContinueEnabled(false)
                    this.findViewById<View>(R.id.updateSuccessDialog)!!.visibility = View.VISIBLE
                    this.findViewById<View>(R.id.closeBtn)!!
                        .setOnClickListener { finish() }
                } else if (arg1 == 1) {
                    // Codes 1 to 3 are confirmed at once, and code 2 also sets reconnectPending.
                    // Codes 4 and 5 ask the user through showConfirmDialog, and other codes get no
                    // reply here.
                    val errorCode = obj as Int
                    if (errorCode == 1) {
                        this.bleService!!.sendConfirmation(errorCode, true)
                    } else if (errorCode == 2) {
                        this.reconnectPending = true
                        this.bleService!!.sendConfirmation(errorCode, true)
                    } else if (errorCode == 3) {
                        this.bleService!!.sendConfirmation(errorCode, true)
                    } else if (errorCode == 4) {
                        this.showConfirmDialog(
                            errorCode,
                            R.string.ota_v2_alert_upgrade_sync_id_different_title,
                            R.string.ota_v2_alert_upgrade_sync_id_different_message
                        )
                    } else if (errorCode == 5) {
                        this.showConfirmDialog(
                            errorCode,
                            R.string.ota_v2_alert_upgrade_low_battery_title,
                            R.string.ota_v2_alert_upgrade_low_battery_message
                        )
                    }
                } else if (arg1 == 2) {
                    val status = obj as Int
                    // Status 2 shows the spinner, the same test that refreshUpdateButtons uses.
                    if (status == 2) {
                        val fragment = this.optionsFragment
                        fragment.binding.circleProgressBar.visibility = View.VISIBLE
                    }
                } else if (arg1 == 3) {
                    val ex = obj as UpgradeError
                    val code = ex.type
                    val status2 = ex.statusCode
                    // Error type 3 also shows the status code as the low 16 bits in four hex
                    // digits, so 0x12345 shows as 0x2345. Type 5 disables the button, and other
                    // types not listed are ignored.
                    when (code) {
                        1 -> optionsFragment.showToast(this.getString(R.string.ota_v2_dialog_upgrade_error_board_not_ready), null)
                        2 -> optionsFragment.showToast(this.getString(R.string.ota_v2_dialog_upgrade_error_protocol_exception), null)
                        3 -> optionsFragment.showToast(this.getString(R.string.ota_v2_dialog_upgrade_error_exception), String.format("0x%04X", status2 and 0xFFFF))
                        4 -> optionsFragment.showToast(this.getString(R.string.ota_v2_dialog_upgrade_error_exception), null)
                        5 -> this.setContinueEnabled(true)
                        6 -> this.showFileErrorDialog()
                    }
                } else if (arg1 == 4) {
                    // obj is a percentage. The bar takes the truncated whole number and the label
                    // takes two decimals, so 42.567 shows bar 42 and "42.57% Complete".
                    val progress = obj as Double
                    val fragment = this.optionsFragment
                    val binding = fragment.binding
                    val updateLabel = binding.updateProgressLabel
                    val progressBar = binding.updateProgressBar
                    progressBar.visibility = View.VISIBLE
                    updateLabel.visibility = View.VISIBLE
                    progressBar.progress = progress.toInt()
                    updateLabel.text = String.format(Locale.US, "%.2f%% Complete", progress)
                    // Recomputes the remaining time at most once per second, using
                    // fragment.endTime as the last update time.
                    if (System.currentTimeMillis() - fragment.endTime > 1000) {
                        fragment.endTime = System.currentTimeMillis()
                        // No estimate is made when no time has passed since startTime, or before any progress.
                        if (System.currentTimeMillis() - fragment.startTime != 0L && progress > 0.0) {
                            // This equals elapsedSeconds × (100 − progress) / progress, truncated. For
                            // example, 25% after 50 s gives 150.
                            val remainingSeconds = (((System.currentTimeMillis() - fragment.startTime) / 1000.0) * (100.0 - progress) / progress).toInt()
                            // For example, 1 gives "1 second", 45 gives "45 seconds", 150 gives "2
                            // minutes" and 3725 gives "1 h, 2 m"; 0 gives "0 seconds".
                            statusText = if (remainingSeconds == 1) {
                                "1 second remaining"
                            } else if (remainingSeconds < 60) {
                                "$remainingSeconds seconds remaining"
                            } else if (remainingSeconds < 3600) {
                                (remainingSeconds / 60).toString() + " minutes remaining"
                            } else {
                                val hours = remainingSeconds / 3600
                                val minutes = (remainingSeconds % 3600) / 60
                                "$hours h, $minutes m remaining"
                            }
                            binding.updateProgressTime.visibility = View.VISIBLE
                            binding.updateProgressTime.text = statusText
                        }
                    }
                    progress.toString()
                }
            }
        }
    }

    override fun onServiceReady() {
        // Makes sure a session exists before everything is reset and the session is initialised
        // again below.
        if (this.bleService!!.otaSession == null) {
            val newManager = OtaSession(this.bleService!!)
            this.bleService!!.otaSession = newManager
            newManager.initialise()
            newManager.manager.reset()
        }
        val service = this.bleService!!
        service.reset()
        service.rwcpClient.reset()
        val session = service.otaSession
        if (session != null) {
            session.initialise()
            session.manager.reset()
        }
        // showFragment skips a fragment that is already added, so this call and the one in
        // onServiceAttached add it at most once.
        showFragment(this.optionsFragment)
        // One-time transfer setup: MTU request, RWCP activation and RWCP window sizes.
        if (!this.transferConfigured) {
            // The flag is set before the setup runs, so a failed step is not retried on later
            // connections.
            this.transferConfigured = true
            val rwcpClient = service.rwcpClient
            // The GATT request is queued only when the service state is 2 and a device is present;
            // otherwise the step is logged and skipped.
            if (service.state != 2) {
                SentryLogcatAdapter.w("BLEService", "request MTU not initiated: device is disconnected.")
            } else if (service.device == null) {
                SentryLogcatAdapter.w("BLEService", "request MTU not initiated: device is null.")
            } else {
                service.queueRequest(GattRequest(8, null, null, null, false, 64))
            }
            // When RWCP is supported, the session marks it enabled and sends the enabling command
            // with the single-byte payload 1.
            if (!service.isRwcpSupported) {
                SentryLogcatAdapter.w("GAIAGATTBLEService", "Request to enable or disable RWCP received but the feature is not supported.")
            } else {
                val upgradeManager = service.otaSession!!
                upgradeManager.rwcpEnabled = true
                val payload = byteArrayOf(1)
                upgradeManager.sendPacket(GaiaCommandPacket(558, payload))
            }
            // The initial window is set to 3 only when the RWCP client is idle (state 0) and 3
            // doesn't exceed the current maximum.
            if (rwcpClient.state != 0) {
                SentryLogcatAdapter.w("RWCPClient", "FAIL to set initial window size to 3: not possible when there is an ongoing session.")
            } else if (3 > rwcpClient.maximumWindow) {
                SentryLogcatAdapter.w("RWCPClient", "FAIL to set initial window to 3: size is out of range.")
            } else {
                rwcpClient.initialWindow = 3
                rwcpClient.window = 3
            }
            // The maximum is raised to 4 only when the client is idle and the initial window fits
            // the current maximum; a larger current window is then clamped down to 4.
            if (rwcpClient.state != 0) {
                SentryLogcatAdapter.w("RWCPClient", "FAIL to set maximum window size to 4: not possible when there is an ongoing session.")
            } else if (rwcpClient.initialWindow > rwcpClient.maximumWindow) {
                SentryLogcatAdapter.w("RWCPClient", "FAIL to set maximum window to 4: initial window is " + rwcpClient.initialWindow + ".")
            } else {
                rwcpClient.maximumWindow = 4
                if (rwcpClient.window > 4) {
                    Log.i("RWCPClient", "window is updated to be less than the maximum window size (" + rwcpClient.maximumWindow + ").")
                    rwcpClient.window = rwcpClient.maximumWindow
                }
            }
        }

        // Copy the first bundled firmware asset to the app's external files directory.
        var result: File? = null
        try {
            val assetManager = this.assets
            val subDir = "firmware"
            // Only the first name that the asset list returns is copied; an empty or missing
            // folder leaves result null.
            val fileList = assetManager.list(subDir)
            if (fileList != null && fileList.isNotEmpty()) {
                val src = assetManager.open("$subDir/${fileList[0]}")
                val dir = this.getExternalFilesDir(subDir)
                if (dir != null) {
                    val newFile = File(dir, "firmware.bin")
                    // Any previous firmware.bin is deleted so the copy starts from an empty file.
                    if (newFile.exists()) {
                        newFile.delete()
                    }
                    val out = SentryFileOutputStream.Factory.create(FileOutputStream(newFile), newFile)
                    val buffer = ByteArray(1024)
                    var bytes: Int
                    // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                    while (src.read(buffer).also { bytes = it } != -1) {
                        out.write(buffer, 0, bytes)
                    }
                    src.close()
                    out.flush()
                    out.close()
                    result = newFile
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Finishes when there is no asset, no external files directory or the copy failed.
        if (result == null) {
            finish()
        } else {
            this.firmwareFile = result
            this.showFragment(this.optionsFragment)
        }

        val rwcpService = this.bleService!!
        // Requests the RWCP status through the session when RWCP is supported; otherwise the
        // request is only logged.
        if (rwcpService.isRwcpSupported) {
            rwcpService.otaSession!!.sendPacket(GaiaCommandPacket(686, 4))
        } else {
            SentryLogcatAdapter.w("GAIAGATTBLEService", "getRWCPStatus(): RWCP is not supported, cannot get its status.")
        }

        this.refreshUpdateButtons()
    }

    override fun onServiceDetached() {
        // Clears the session and resets the service and its RWCP client, so the next
        // onServiceAttached or onServiceReady starts from a new session.
        val service = this.bleService!!
        service.otaSession = null
        service.reset()
        service.rwcpClient.reset()
        val session = service.otaSession
        if (session != null) {
            session.initialise()
            session.manager.reset()
        }
    }
}
