/*
 * Turns each one-time FlagRegistry event from the ViewModel into a side effect in the fragment:
 * permission prompts, system screens, dialogs, signal-bar updates, animations and view visibility.
 * Permission requests go out through the fragment's two launchers, and when nothing needs asking
 * the result goes straight back to the ViewModel as BluetoothPermissionGranted. The fragment's
 * dialog field is the only state shared between events. ShowPairingDialog fills it and
 * DismissDialog clears it. Because the handler reads views and calls requireContext, it must run
 * while the fragment is attached and its binding exists.
 */
package com.priveno.android.ui.home.beaconTab

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import app.account.BusinessApp
import app.account.NormalApp
import app.ble.events.BleScanPermissionRequest
import app.ble.events.BluetoothPermissionGranted
import app.ble.events.BluetoothPermissionRequest
import app.ble.events.DismissDialog
import app.ble.events.EnableBluetoothRequest
import app.ble.events.FlagRegistry
import app.ble.events.HideFindBeaconView
import app.ble.events.OpenBluetoothSettings
import app.ble.events.PlayConnectedAnimation
import app.ble.events.PlayDisconnectedAnimation
import app.ble.events.ShowAccountAlert
import app.ble.events.ShowAlertOne
import app.ble.events.ShowAlertThree
import app.ble.events.ShowAlertTwo
import app.ble.events.ShowAlertWithAction
import app.ble.events.ShowBeaconHelp
import app.ble.events.ShowChooseContactDialog
import app.ble.events.ShowDeviceAlert
import app.ble.events.ShowDeviceDialog
import app.ble.events.ShowFeatureDialog
import app.ble.events.ShowFindBeaconView
import app.ble.events.ShowLocationDialog
import app.ble.events.ShowPairingDialog
import app.ble.events.ShowPairingTutorial
import app.ble.events.ShowTrialDialog
import app.ble.events.ShowUnpairBluetoothDialog
import app.ble.events.UpdateFindBeaconView
import app.common.PermissionUtils
import app.image.LazyInitializer
import navigation.navigateTo
import app.ui.callbacks.BeaconTabAction
import com.bumptech.glide.d_2
import com.priveno.android.R
import com.priveno.android.ui.MainActivity
import kotlin.math.abs

/**
 * Handles a one-time UI effect event from the ViewModel.
 */
internal suspend fun BeaconTabFragment.onSetupObserversEvent(event: FlagRegistry) {
    // Data-carrying events are matched with is, and the rest by equality. Each branch performs its
    // effect and returns nothing.
    when (event) {
        BluetoothPermissionRequest -> {
            // From Android 12 (API S), BLE_PERMISSIONS is requested through pickerLauncher, and
            // fine location is not checked on this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pickerLauncher.a(PermissionUtils.BLE_PERMISSIONS)
            } else if (!PermissionUtils.hasFineLocationPermission(requireContext())) {
                // Below API S, fine location is requested through settingsLauncher only when it is
                // missing.
                settingsLauncher.a(PermissionUtils.LOCATION_PERMISSIONS)
            } else {
                // The permission is already held, so no prompt is shown and the ViewModel is told
                // directly, with the permission read again at this moment.
                viewModel.onEvent(
                    emittedEvent = BluetoothPermissionGranted(
                        locationPermission = PermissionUtils.hasFineLocationPermission(requireContext())
                    )
                )
            }
        }

        BleScanPermissionRequest -> {
            // Unlike BluetoothPermissionRequest, there is no version check here: BLE_PERMISSIONS
            // goes through settingsLauncher on every API level.
            settingsLauncher.a(PermissionUtils.BLE_PERMISSIONS)
        }

        EnableBluetoothRequest -> {
            // This uses plain startActivity, so whether the user turned Bluetooth on is not
            // reported back from here.
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }

        // The safe cast means nothing happens when the activity is null or is not a MainActivity.
        ShowLocationDialog -> {
            (activity as? MainActivity)?.showLocationDialog()
        }

        ShowFeatureDialog -> {
            d_2.i0(R.string.notSupportedMessage, this)
        }

        ShowPairingDialog -> {
            // Only this dialog is kept in dialog, so DismissDialog can close it later. The dialogs
            // from the other branches are not stored.
            dialog = d_2.f0(
                this,
                R.string.beaconPairing,
                R.string.areYouSure,
                R.string.pair,
                BeaconTabAction(this, 1)
            )
        }

        ShowDeviceDialog, ShowDeviceAlert -> {
            // Nothing is shown for these events.
        }

        ShowAccountAlert -> {
            // When NormalApp.instance equals BusinessApp.instance, the business limit text naming
            // the user is shown. Otherwise the user is greeted by name.
            if (NormalApp.instance == BusinessApp.instance) {
                val title = getString(R.string.emergencyLimit)
                val message = getString(
                    R.string.emergencyLimitMessageBusiness,
                    beaconStateProvider.user.name.value
                )
                d_2.h0(this, title, message, null, null, 56)
            } else {
                val title = getString(R.string.greetingsUserName_, beaconStateProvider.user.name.value)
                val message = getString(R.string.alreadyOnActiveAccount)
                d_2.h0(this, title, message, null, null, 56)
            }
        }

        // ShowAlertOne, ShowAlertTwo and ShowAlertThree differ only in their title string.
        ShowAlertOne -> {
            d_2.f0(
                this,
                R.string.devOne,
                R.string.areYouSure,
                R.string.onlyMe,
                LazyInitializer(10)
            )
        }

        ShowAlertTwo -> {
            d_2.f0(
                this,
                R.string.devTwo,
                R.string.areYouSure,
                R.string.onlyMe,
                LazyInitializer(10)
            )
        }

        ShowAlertWithAction -> {
            d_2.l0(
                this,
                getString(R.string.welcome),
                getString(R.string.areYouSure),
                null,
                null,
                BeaconTabAction(this, 2),
                44
            )
        }

        ShowBeaconHelp -> {
            d_2.l0(
                this,
                getString(R.string.beaconPairingTips),
                getString(R.string.commonFeaturesFAQ),
                null,
                null,
                BeaconTabAction(this, 3),
                44
            )
        }

        ShowPairingTutorial -> {
            navigateTo("sbapp://pairingTutorial")
        }

        is UpdateFindBeaconView -> {
            val connected = event.connected
            val rssi = event.rssi
            val longRange = event.longRange

            binding.signalBar.signalStrengthButton.setImageResource(
                if (!connected) {
                    // A disconnected beacon always shows the 5-bar icon, whatever rssi holds.
                    R.drawable.ic_bluetooth_box_5_bars
                } else {
                    // The absolute value makes the sign irrelevant, and a null rssi becomes 0,
                    // which falls to the 2-bar else branch. For example, -55 gives 55, which is in
                    // 40..66 and gives 4 bars with longRange or 3 without. A value of -95 gives 2
                    // bars either way.
                    when (abs(rssi ?: 0)) {
                        in 1..39 -> if (longRange) R.drawable.ic_bluetooth_box_5_bars else R.drawable.ic_bluetooth_box_4_bars
                        in 40..66 -> if (longRange) R.drawable.ic_bluetooth_box_4_bars else R.drawable.ic_bluetooth_box_3_bars
                        in 67..90 -> if (longRange) R.drawable.ic_bluetooth_box_3_bars else R.drawable.ic_bluetooth_box_2_bars
                        else -> R.drawable.ic_bluetooth_box_2_bars
                    }
                }
            )
        }

        PlayConnectedAnimation -> {
            val lottieView = binding.beaconContent.connectedAnimation
            lottieView.a()
            // Alpha is reset to 1 so that a previous fade, which ended at 0, does not leave the
            // new animation invisible. The view then fades out over 5000 ms.
            lottieView.alpha = 1f
            lottieView.animate().alpha(0f).setDuration(5000).start()
            lottieView.c()
        }

        PlayDisconnectedAnimation -> {
            // Same sequence as the connected case, applied to the disconnected animation view.
            val lottieView = binding.beaconContent.disconnectedAnimation
            lottieView.a()
            lottieView.alpha = 1f
            lottieView.animate().alpha(0f).setDuration(5000).start()
            lottieView.c()
        }

        ShowFindBeaconView -> {
            binding.beaconContent.findBeaconView.visibility = View.VISIBLE
        }

        HideFindBeaconView -> {
            // INVISIBLE rather than GONE keeps the view's layout space, so the surrounding content
            // does not shift.
            binding.beaconContent.findBeaconView.visibility = View.INVISIBLE
        }

        is ShowChooseContactDialog -> {
            val title = getString(R.string.chooseAnEmergencyContact)
            val message = getString(R.string.areYouSure)
            val positiveText = getString(R.string.OK)
            val negativeText = getString(R.string.notNow)
            // Unlike ShowAlertWithAction and ShowBeaconHelp, both button labels are passed here.
            d_2.l0(
                this,
                title,
                message,
                positiveText,
                negativeText,
                BeaconTabAction(this, 5),
                32
            )
        }

        ShowAlertThree -> {
            d_2.f0(
                this,
                R.string.devThree,
                R.string.areYouSure,
                R.string.onlyMe,
                LazyInitializer(10)
            )
        }

        is ShowUnpairBluetoothDialog -> {
            val factoryReset = event.factoryReset
            val title = getString(R.string.removePairedBluetoothDevice)
            // factoryReset changes only the message. The title and the unpair button are the same
            // in both cases.
            val message = getString(
                if (factoryReset) R.string.bluetoothFactoryReset
                else R.string.bluetoothUnpair
            )
            val positiveText = getString(R.string.unpair)
            d_2.l0(
                this,
                title,
                message,
                positiveText,
                null,
                BeaconTabAction(this, 4),
                40
            )
        }

        OpenBluetoothSettings -> {
            startActivity(
                Intent().apply {
                    // This opens the system Bluetooth settings screen, and nothing is returned to
                    // this fragment.
                    action = Settings.ACTION_BLUETOOTH_SETTINGS
                }
            )
        }

        ShowTrialDialog -> {
            // Whether a trial dialog actually appears is decided inside showTrialDialogIfNeeded,
            // not here.
            showTrialDialogIfNeeded()
        }

        DismissDialog -> {
            // isShowing is checked so that a dialog the user already closed is not dismissed
            // again.
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
            // The field is cleared in every case, so a later DismissDialog never acts on a stale
            // dialog.
            dialog = null
        }
    }
}
