package com.priveno.android.ui.home.beaconTab

import android.Manifest
import android.os.Looper
import androidx.fragment.app.FragmentManager
import app.storage.AppPreferences
import com.priveno.android.ble.TestBeacon
import com.priveno.android.model.home.HomeTab
import com.priveno.android.ui.SignedInScreen
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/**
 * Test helper: with the Bluetooth permissions granted and the adapter [bluetoothOn], the signed-in
 * start on the beacon popup (sbapp://beaconTabDialog) over home (on [homeTab] if given); [connect] takes the tab's connect path to a
 * [TestBeacon]. One start per test class: each class runs in its own JVM.
 */
class BeaconTabScreen(bluetoothOn: Boolean = true, homeTab: HomeTab? = null) {
    val app = RuntimeEnvironment.getApplication()
    val preferences = AppPreferences(app)
    val screen: SignedInScreen
    val tab: BeaconTabFragment

    init {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        )
        TestBeacon.phone(bluetoothOn)
        screen = SignedInScreen("sbapp://beaconTabDialog", homeTab)
        tab = find(screen.fragment.childFragmentManager) { true }!!
    }

    private fun find(fm: FragmentManager, take: (BeaconTabFragment) -> Boolean): BeaconTabFragment? {
        for (f in fm.fragments) {
            if (f is BeaconTabFragment && take(f)) return f
            find(f.childFragmentManager, take)?.let { return it }
        }
        return null
    }

    /** The beacon tab on screen now: the popup's, or the home's once the popup gave way. */
    fun resumedTab(): BeaconTabFragment? = find(screen.main.supportFragmentManager) { it.isResumed }

    /** Picks [item] in the beacon menu (4 connect, 3 find, 6 remove). */
    fun menu(item: Int) {
        tab.binding.beaconUtilities.button.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        screen.settle()
    }

    /** Connect from the beacon menu: the scan finds [beacon] in range; when the scan window ends the app connects to it. */
    fun connect(beacon: TestBeacon) {
        screen.waitFor { tab.viewModel.deviceConnector.service != null }
        menu(4)
        screen.waitFor { shadowOf(TestBeacon.adapter().bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        screen.waitFor { preferences.getSavedBeacon()?.address == beacon.address }
    }
}
