/*
 * Decides whether to offer a beacon firmware update and which screen to open for it. When the
 * beacon connects, scheduleFirmwareCheck posts one delayed runnable on the main looper, which five
 * seconds later starts checkIfShouldUpdateFirmware on the IO dispatcher; a disconnect cancels any
 * pending post. shouldShowUpgradeFirmwareButton compares the reported firmware with the target
 * version for the beacon generation. If they differ, it asks the freshly loaded device config
 * whether that target is allowed. openFirmwareUpdateFlow checks premium state first, then
 * firmware, battery and charging, and switches to the main dispatcher before each UI call.
 */
package com.priveno.android.ble.features.checkFirmwareVersion

import android.os.Handler
import android.os.Looper
import ble.model.ConnectionState
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.features.battery.model.ChargeState
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.model.beacon.BeaconVersion
import com.priveno.android.model.config.DeviceConfig
import com.priveno.android.ui.BaseFragment
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.utils.premium.PremiumManager
import app.storage.AppPreferences
import dagger.Lazy
import app.ble.device.BaseFeatureHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class CheckFirmwareVersionHandlerImpl(
    internal val settings: AppPreferences,
    val configUseCase: LoadDeviceConfigUseCase,
    private val premiumStore: Lazy<PremiumManager>,
    beaconStateProvider: BeaconStateProvider,
) : BaseFeatureHandler(beaconStateProvider) {

    var activityRef: WeakReference<BaseFragment>? = null
    /**
     * While false, scheduleFirmwareCheck may post a check; once true, no further check is posted
     * by this instance.
     */
    var checked: Boolean = false
    /**
     * Only the pending FirmwareCheckRunnable is posted here, so removeCallbacksAndMessages(null)
     * clears just that check.
     */
    private val handler = Handler(Looper.getMainLooper())


    fun scheduleFirmwareCheck() {
        // All three must hold: connected, the stored config has checkFirmwareOnFirstPair exactly
        // true (a null config counts as false), and not yet checked.
        if (beaconStateProvider.isConnected &&  settings.getDeviceConfig()?.checkFirmwareOnFirstPair == true && !checked) {
            // Dropping an earlier post keeps repeated connects from queuing several checks, and
            // the 5000 ms delay restarts each time.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(FirmwareCheckRunnable(), 5000)
        }
    }

    override fun onBeaconConnectionStateChanged(state: ConnectionState) {
        when (state) {
            is ConnectionState.Disconnected -> {
                // Cancels a check still waiting out its delay, so it does not start after the link
                // drops.
                handler.removeCallbacksAndMessages(null)
            }

            ConnectionState.Connected -> {
                withCoroutine {
                    scheduleFirmwareCheck()
                }
            }

            else -> {

            }
        }
    }

    /**
     * Example: a V1 beacon on 1.0.190 differs from 1.0.195, so deviceConfigChecked decides. A V1
     * on 1.0.195 returns false without loading config. Any other generation also returns false.
     */
    suspend fun shouldShowUpgradeFirmwareButton(): Boolean {
        return when (beaconStateProvider.beaconVersion.value) {
            BeaconVersion.V1 -> {
                if (beaconStateProvider.firmwareVersion.value != "1.0.195"){
                    deviceConfigChecked()
                } else false
            }
            BeaconVersion.V2 -> {
                if (beaconStateProvider.firmwareVersion.value != "1.0.215"){
                    deviceConfigChecked()
                } else false
            }

            else -> false
        }
    }

    /**
     * Any generation other than V1 targets 1.0.215. Returns true only if a config entry with that
     * exact version has allow true; a null config or no match gives false.
     */
    suspend fun deviceConfigChecked() : Boolean {
        val version = if (beaconStateProvider.beaconVersion.value == BeaconVersion.V1) {
            "1.0.195"
        } else{
            "1.0.215"
        }
        val config: DeviceConfig = configUseCase.invoke(true) ?: return false
        return config.firmwareVersions.firstOrNull { it.version ==  version }?.allow == true
    }



    suspend fun openFirmwareUpdateFlow(isConnected: Boolean) {
        if ((premiumStore.get() as PremiumManager).premiumState.value.enabled) {
            // A missing battery reading counts as 0, which leads to the battery warning below.
            val batteryLevel = beaconStateProvider.batteryLevel.value ?: 0
            val isCharging = beaconStateProvider.chargeState.value != ChargeState.NotCharging
            // Only 1.0.215 counts as current, whatever the beacon generation.
            val isUpdated = beaconStateProvider.firmwareVersion.value == "1.0.215"

            when {
                isUpdated -> {
                    withContext(Dispatchers.Main) {
                        // Firmware that is already current: the beacon is safe to use
                        showFirmwareUpdateSnackbar()
                    }
                }

                // This branch is reached only when the firmware is not current. The update screen
                // needs a battery level of at least 50 and a charge state other than NotCharging;
                // for example, 80% while not charging shows the dialog.
                batteryLevel < 50 || !isCharging -> {
                    withContext(Dispatchers.Main) {
                        // The battery warning
                        showFirmwareUpdateDialog()
                    }
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        // Update screen, ready to start the update
                        openFirmwareUpdateScreen(isForceUpdate = false)
                    }
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                // Update flow for users without premium
                showPremiumRequiredDialog()
            }
        }
    }


    /**
     * An inner class, so the runnable can call this handler's checkIfShouldUpdateFirmware.
     */
    private inner class FirmwareCheckRunnable : Runnable {
        override fun run() {
            // The check (checkIfShouldUpdateFirmware) runs off the main thread and marks itself done.
            withCoroutine(Dispatchers.IO) { checkIfShouldUpdateFirmware() }
        }
    }

}
