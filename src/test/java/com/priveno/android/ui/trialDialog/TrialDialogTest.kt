package com.priveno.android.ui.trialDialog

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.storage.AppPreferences
import backend.Backend
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ble.BleService
import com.priveno.android.ble.TestBeacon
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.home.beaconTab.BeaconTabFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The trial offer on the free plan, shown once when a beacon is paired from the beacon tab (job 42). */
@RunWith(RobolectricTestRunner::class)
class TrialDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    private val preferences = AppPreferences(app)

    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    @Test
    fun pairingOnTheFreePlanOffersTheTrialOnce() {
        Backend.start()
        FirebaseDatabase.getInstance().reference.removeValue()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        )
        shadowOf(TestBeacon.adapter()).setEnabled(true)
        val service = Robolectric.buildService(BleService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BleService::class.java), service.onBind(null))
        val screen = SignedInScreen("sbapp://beaconTabDialog")
        try {
            val tab = find(screen.fragment.childFragmentManager, BeaconTabFragment::class.java)!!
            // Connect from the beacon menu: the scan finds the beacon and the app connects when the scan window ends.
            val beacon = TestBeacon("AA:BB:CC:00:00:09")
            screen.waitFor { tab.viewModel.deviceConnector.service != null }
            tab.binding.beaconUtilities.button.performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(4))
            screen.settle()
            val scanner = shadowOf(TestBeacon.adapter().bluetoothLeScanner)
            screen.waitFor { scanner.scanCallbacks.isNotEmpty() }
            scanner.scanCallbacks.single().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(beacon.device, null, -60, 0L))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
            screen.waitFor { preferences.getSavedBeacon() != null }
            // The connected beacon asks to pair; it then reports that it is paired (0x89).
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            screen.settle()
            beacon.notify(0x89)

            val fm = screen.main.supportFragmentManager
            screen.waitFor { fm.findFragmentByTag("TRIAL_DIALOG") != null }
            val trial = fm.findFragmentByTag("TRIAL_DIALOG") as TrialDialog
            assertTrue(preferences.getBoolean("trial_popup_displayed", false))
            trial.requireView().requireViewById<View>(R.id.button).performClick()
            screen.settle()
            assertEquals(R.id.subscribeFragment, screen.nav.currentDestination?.id)

            // Paired again: the offer is not made a second time.
            beacon.notify(0x89)
            screen.settle()
            assertNull(fm.findFragmentByTag("TRIAL_DIALOG"))
        } finally {
            screen.stop()
        }
    }
}
