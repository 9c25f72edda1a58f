package com.priveno.android.ui.home.homeTab

import android.Manifest
import androidx.core.view.isVisible
import alerthistory.HomeTabAlertCell
import alerthistory.UnlockPastItemsCell
import hometab.LoadData
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.unlockFeatureDialog.UnlockFeatureDialog
import app.contacts.adapter.CellAdapter
import app.map.model.ContactPin
import backend.Contacts
import backend.StartData
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import com.google.firebase.database.FirebaseDatabase
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home tab's map and alert history, signed in as +15550100 (free plan) and watching Ann (+15550111). */
@RunWith(RobolectricTestRunner::class)
class ContactsMapTest {
    @Test
    fun homeShowsTheContactsPlaceAndAlertsWithThePremiumCard() {
        val screen = startHome(alertDays = 2)
        val tab = screen.find(HomeTabFragment::class.java)!!
        fun alerts() = items(tab).filterIsInstance<HomeTabAlertCell>()
        var map: GoogleMap? = null
        (tab.binding.mapCard.mapView.getChildAt(0) as MapView).getMapAsync { map = it }
        fun pins() = map?.shapes.orEmpty().filterIsInstance<Marker>().mapNotNull { it.tag as? ContactPin }
        screen.waitFor { pins().isNotEmpty() }
        refreshList(screen, tab)
        screen.waitFor { alerts().isNotEmpty() }

        assertEquals(listOf("+15550111"), pins().map { it.phone }.distinct())
        assertTrue(alerts().map { it.alertHistory.name }.toString(), alerts().any { it.alertHistory.name.contains("Ann") })
        assertTrue(tab.binding.premiumCard.root.isVisible)
        screen.stop()
    }
}

/** A tap on a contact's pin, which the home map shows by the contact's name, opens that contact's live map. */
@RunWith(RobolectricTestRunner::class)
class ContactPinTest {
    @Test
    fun aContactsPinOpensTheirLiveMap() {
        val screen = startHome(alertDays = 2)
        val map = screen.find(HomeTabFragment::class.java)!!.binding.mapCard.mapView.getChildAt(0) as MapView
        fun pin() = (0 until map.childCount).map { map.getChildAt(it) }.firstOrNull { (it as? TextView)?.text == "Ann" }
        screen.waitFor { pin() != null }
        screen.click(pin()!!)
        assertEquals(R.id.liveMapFragment, screen.nav.currentDestination?.id)
        assertEquals("+15550111", screen.nav.currentBackStackEntry?.arguments?.getString("contactPhone"))
        screen.stop()
    }
}

/** A plan given no days of alert history (the device config gives days to the pro plan only) sees the locked cell, not the alerts; it offers the plans. */
@RunWith(RobolectricTestRunner::class)
class AlertHistoryLockTest {
    @Test
    fun withoutHistoryDaysThePastAlertsAreLocked() {
        val screen = startHome(alertDays = null)
        val tab = screen.find(HomeTabFragment::class.java)!!
        refreshList(screen, tab)
        screen.waitFor { items(tab).any { it is UnlockPastItemsCell } }
        assertTrue(items(tab).any { it is UnlockPastItemsCell })
        assertTrue(items(tab).none { it is HomeTabAlertCell })

        // The locked cell as the home list's adapter makes it.
        val list = tab.binding.recyclerView
        val adapter = list.adapter as CellAdapter
        val cell = adapter.onCreateViewHolder(list, adapter.getItemViewType(items(tab).indexOfFirst { it is UnlockPastItemsCell }))
        cell.itemView.requireViewById<View>(R.id.unlockButton).performClick()
        screen.settle()
        val sheet = screen.find(UnlockFeatureDialog::class.java)!!
        sheet.requireView().requireViewById<View>(R.id.unlockButton).performClick()
        screen.settle()
        assertEquals(R.id.subscribeFragment, sheet.findNavController().currentDestination?.id)
        screen.stop()
    }
}

/** The start command's data (backend.StartData) reaches home: signed in with the README's example number, Dana's places and alerts show. */
@RunWith(RobolectricTestRunner::class)
class StartDataHomeTest {
    @Test
    fun theExampleNumberSeesTheOtherUsersPlaceAndAlerts() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val screen = SignedInScreen(null, clear = true, phone = "2025550123") { StartData.load() }
        val tab = screen.find(HomeTabFragment::class.java)!!
        var map: GoogleMap? = null
        (tab.binding.mapCard.mapView.getChildAt(0) as MapView).getMapAsync { map = it }
        fun pins() = map?.shapes.orEmpty().filterIsInstance<Marker>().mapNotNull { it.tag as? ContactPin }
        fun alerts() = items(tab).filterIsInstance<HomeTabAlertCell>()
        screen.waitFor { pins().isNotEmpty() }
        refreshList(screen, tab)
        screen.waitFor { alerts().size == 3 }

        assertEquals(listOf("+12025550188"), pins().map { it.phone }.distinct())
        assertEquals(List(3) { "Dana Reyes" }, alerts().map { it.alertHistory.name })
        screen.stop()
    }
}

/** The signed-in start to home, with [alertDays] days of alert history for the free plan in the device config (else for pro only). */
private fun startHome(alertDays: Int?): SignedInScreen {
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    return SignedInScreen(null) {
        val db = FirebaseDatabase.getInstance()
        db.getReference("device_config").setValue(mapOf("alert_history" to if (alertDays != null) mapOf("free" to alertDays) else mapOf("pro" to 30)))
        // Ann lists +15550100 as her contact, so he sees where she was and what she went through.
        db.getReference("users").child("+15550111").setValue(mapOf("phone" to "+15550111", "first_name" to "Ann"))
        db.getReference("locations").child("+15550111").child("track1").child("p1").setValue(mapOf("location_data" to mapOf(
            "lat" to "40.7128", "long" to "-74.006", "loc" to "loc", "status" to "on",
            "timeStamp" to (System.currentTimeMillis() / 1000 - 60).toString())))
        Contacts.of("+15550111")["+15550100"] = mutableMapOf("first_name" to JsonPrimitive("Me"), "phone" to JsonPrimitive("+15550100"))
        Contacts.addStatus("+15550111", "nudge", "", "Ann nudged you.")
    }
}

/**
 * The pull to refresh (the list's LoadData), once the start's loads have answered: at start the home list takes the
 * organization alerts and the contacts' alerts from two loads, and shows whichever comes last.
 */
private fun refreshList(screen: SignedInScreen, tab: HomeTabFragment) {
    screen.settle()
    tab.viewModel.onAction(LoadData)
}

private fun items(tab: HomeTabFragment) = (tab.binding.recyclerView.adapter as CellAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it) } }
