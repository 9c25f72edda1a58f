/*
 * Shows the firmware update options screen for a device and, once the GAIA features are known and
 * the device is bonded, hands over to UpgradeActivity. onCreate copies the launching intent's
 * device address, force flag, versions and release notes into fields and shows them on the screen.
 * The same values are later passed on unchanged to UpgradeActivity. restoredFeatures is the shared
 * state: restoreGaiaFeatures either reuses its set flags or, when none are set, asks the device
 * for features through gaiaController, and scheduleRestoreIfBonded checks entry 4 before posting
 * the hand-over. onServiceReady creates gaiaController, which restoreGaiaFeatures and message 3
 * dereference with !!, so those paths depend on it having run first.
 */
package com.qualcomm.qti.gaiacontrol.activities

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import app.bluetooth2.BluetoothServiceActivity
import android.content.Intent
import app.gaia.GaiaFeatureHandler
import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService
import ui.ota.OtaUpgradeOptionsBinding

/**
 * Activity for the firmware update options screen.
 */
class FirmwareUpdateV2Activity : BluetoothServiceActivity() {
    /**
     * Created in onServiceReady and null until then, so the !! uses of it in this class throw if
     * they are reached earlier.
     */
    var gaiaController: GaiaFeatureHandler? = null
    lateinit var binding: OtaUpgradeOptionsBinding
    var forceUpdate: Boolean = true
    var currentVersion = ""
    var newVersion = ""
    var releaseNotes = ""
    /**
     * Five flags, and only index 4 can trigger the hand-over; onRestart and onRestoreInstanceState
     * can replace the whole array from the intent extras.
     */
    var restoredFeatures: BooleanArray? = BooleanArray(5)
    /**
     * Set once a hand-over is posted so that later calls don't post a second delayed launch;
     * nothing here clears it.
     */
    var featureSyncScheduled = false

    override fun onServiceDetached() { }

    /**
     * Counts the set flags and calls scheduleRestoreIfBonded for each one. With no flag set, a
     * connected service (state 2) and GAIA supported, it resets the controller's counters, sends
     * the feature requests and returns early. For example, all five flags false while connected
     * sends the requests, and any flag true writes only the ready log.
     */
    fun restoreGaiaFeatures() {
        var nbSet = 0
        var i = 0
        while (i < this.restoredFeatures!!.size) {
            if (this.restoredFeatures!![i]) {
                if (i == 4) {
                    this.restoredFeatures!![4] = true
                }
                scheduleRestoreIfBonded()
                nbSet++
            }
            i++
        }
        if (nbSet == 0) {
            val service: GAIAGATTBLEService? = this.bleService
            if (service != null && service.getConnectionState() == 2 && service.isGaiaSupported) {
                this.gaiaController!!.expectedCount = 0
                this.gaiaController!!.discoveredCount = 0
                this.gaiaController!!.requestFeatures(647)
                this.gaiaController!!.requestFeatures(662, 661, 672, 660)
                this.gaiaController!!.requestFeatures(676, 677)
                this.gaiaController!!.requestFeatures(543)
                this.gaiaController!!.requestFeatures(1600)
                this.gaiaController!!.discoveredCount += 2
                return
            }
        }
        if (nbSet != 0) {
            Log.i("MainActivity", "App is ready to be used: all GAIA features have been restored.")
        }
    }

    /**
     * Requires a non-null bleService. The launch is posted only when the service is connected
     * (state 2), the device is bonded (12, with a missing device treated as 10), flag 4 is set and
     * nothing is posted yet.
     */
    fun scheduleRestoreIfBonded() {
        val service = this.bleService!!
        if (service.getConnectionState() == 2) {
            val device: BluetoothDevice? = service.device
            if ((device?.bondState ?: 10) == 12) {
                val features = this.restoredFeatures!!
                if (features[4] && !featureSyncScheduled) {
                    featureSyncScheduled = true
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Forwards the same extras read in onCreate, then finishes this screen so
                        // it doesn't stay beneath UpgradeActivity.
                        val intent = Intent(this, UpgradeActivity::class.java)
                        intent.putExtra("device_address", deviceAddress)
                        intent.putExtra("force_update", forceUpdate)
                        intent.putExtra("current_version", currentVersion)
                        intent.putExtra("new_version", newVersion)
                        intent.putExtra("release_notes", releaseNotes)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        startActivity(intent)
                        finish()
                    }, 3000L)
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Reads the flags from the launching intent's extras, not from a saved bundle; when the
        // key is missing, the current array is kept.
        if (this.intent != null && this.intent.extras != null) {
            if (this.intent.extras!!.containsKey("GAIA_FEATURES")) {
                this.restoredFeatures = this.intent.extras!!.getBooleanArray("GAIA_FEATURES")
                return
            }
        }
        Log.i("MainActivity", "onRestart(): no GAIA feature supports previously saved.")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (this.intent != null && this.intent.extras != null) {
            if (this.intent.extras!!.containsKey("GAIA_FEATURES")) {
                this.restoredFeatures = this.intent.extras!!.getBooleanArray("GAIA_FEATURES")
                return
            }
        }
        Log.i("MainActivity", "onRestoreInstanceState(): no GAIA feature supports previously saved.")
    }

    /**
     * Runs only with a bound service, because both calls dereference bleService.
     */
    override fun onResume() {
        super.onResume()
        if (this.bleService != null) {
            this.restoreGaiaFeatures()
            this.scheduleRestoreIfBonded()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the array under the same key that onRestart and onRestoreInstanceState look for.
        outState.putBooleanArray("GAIA_FEATURES", this.restoredFeatures)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.deviceAddress = this.intent.getStringExtra("device_address")
        this.forceUpdate = this.intent.getBooleanExtra("force_update", false)
        this.currentVersion = this.intent.getStringExtra("current_version") ?: ""
        this.newVersion = this.intent.getStringExtra("new_version") ?: ""
        this.releaseNotes = this.intent.getStringExtra("release_notes") ?: ""
        this.binding = OtaUpgradeOptionsBinding.inflate(layoutInflater, null)
        this.binding.backBtn.isEnabled = true
        this.binding.backBtn.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        this.binding.currentVersion.text = this.currentVersion
        this.binding.updateVersion.text = this.newVersion
        // Turns literal backslash-n sequences in the extra into real line breaks, so "Fix A\nFix
        // B" shows on two lines.
        this.binding.updateReleaseNotes.text = this.releaseNotes.replace("\\n", "\n")
        this.binding.circleProgressBar.visibility = View.VISIBLE
        this.binding.updateProgressBar.visibility = View.GONE
        this.binding.updateProgressLabel.visibility = View.GONE
        this.binding.updateProgressTime.visibility = View.GONE
        // The update button stays disabled on this screen; only the spinner is shown.
        this.binding.updateBtn.isEnabled = false
        setContentView(this.binding.root)
    }

    override fun handleServiceMessage(message: Message) {
        // Message 3 carries raw bytes for gaiaController, 4 runs the feature restore again, and 0,
        // 1 and 2 each only re-check whether the hand-over can be posted.
        when (message.what) {
            4 -> this.restoreGaiaFeatures()
            3 -> this.gaiaController!!.onDataReceived(message.obj as ByteArray?)
            2 -> this.scheduleRestoreIfBonded()
            1 -> scheduleRestoreIfBonded()
            0 -> scheduleRestoreIfBonded()
        }
    }

    override fun onServiceReady() {
        // Must be created before restoreGaiaFeatures runs, since that method dereferences it.
        gaiaController = GaiaFeatureHandler(this)
        restoreGaiaFeatures()
        scheduleRestoreIfBonded()
    }
}
