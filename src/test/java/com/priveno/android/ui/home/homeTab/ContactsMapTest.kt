package com.priveno.android.ui.home.homeTab

import android.Manifest
import android.os.Looper
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import alerthistory.HomeTabAlertCell
import alerthistory.UnlockPastItemsCell
import android.view.View
import androidx.navigation.fragment.findNavController
import com.priveno.android.R
import com.priveno.android.ui.unlockFeatureDialog.UnlockFeatureDialog
import app.contacts.adapter.CellAdapter
import app.map.model.ContactPin
import app.network.BaseApiClient
import app.storage.AppPreferences
import backend.Backend
import backend.Contacts
import com.evvalor.countrycodepicker.Country
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.splash.SplashActivity
import java.time.Duration
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The home tab's map and alert history, signed in as +15550100 (free plan) and watching Ann (+15550111). */
@RunWith(RobolectricTestRunner::class)
class ContactsMapTest {
    @Test
    fun homeShowsTheContactsPlaceAndAlertsWithThePremiumCard() {
        val tab = HomeStart.startHome(alertDays = 2)
        fun alerts() = HomeStart.items(tab).filterIsInstance<HomeTabAlertCell>()
        var map: GoogleMap? = null
        (tab.binding.mapCard.mapView.getChildAt(0) as MapView).getMapAsync { map = it }
        fun pins() = map?.shapes.orEmpty().filterIsInstance<Marker>().mapNotNull { it.tag as? ContactPin }
        repeat(20) { if (alerts().isEmpty() || pins().isEmpty()) HomeStart.settle() }

        assertEquals(listOf("+15550111"), pins().map { it.phone }.distinct())
        assertTrue(alerts().map { it.alertHistory.name }.toString(), alerts().any { it.alertHistory.name.contains("Ann") })
        assertTrue(tab.binding.premiumCard.root.isVisible)
        Backend.stop()
    }
}

/** A plan given no days of alert history (none in the device config) sees the locked cell, not the alerts; it offers the plans. */
@RunWith(RobolectricTestRunner::class)
class AlertHistoryLockTest {
    @Test
    fun withoutHistoryDaysThePastAlertsAreLocked() {
        val tab = HomeStart.startHome(alertDays = null)
        repeat(20) { if (HomeStart.items(tab).none { it is UnlockPastItemsCell }) HomeStart.settle() }
        assertTrue(HomeStart.items(tab).any { it is UnlockPastItemsCell })
        assertTrue(HomeStart.items(tab).none { it is HomeTabAlertCell })

        // The locked cell as the home list's adapter makes it.
        val list = tab.binding.recyclerView
        val adapter = list.adapter as CellAdapter
        val cell = adapter.onCreateViewHolder(list, adapter.getItemViewType(HomeStart.items(tab).indexOfFirst { it is UnlockPastItemsCell }))
        cell.itemView.requireViewById<View>(R.id.unlockButton).performClick()
        HomeStart.settle()
        val sheet = HomeStart.find(tab.requireActivity().supportFragmentManager, UnlockFeatureDialog::class.java)!!
        sheet.requireView().requireViewById<View>(R.id.unlockButton).performClick()
        HomeStart.settle()
        assertEquals(R.id.subscribeFragment, sheet.findNavController().currentDestination?.id)
        Backend.stop()
    }
}

private object HomeStart {
    private val app get() = RuntimeEnvironment.getApplication()

    fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** The signed-in start to home, with [alertDays] days of alert history for the free plan in the device config. */
    fun startHome(alertDays: Int?): HomeTabFragment {
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
        val db = FirebaseDatabase.getInstance()
        alertDays?.let { db.getReference("device_config").setValue(mapOf("alert_history" to mapOf("free" to it))) }
        // Ann lists +15550100 as her contact, so he sees where she was and what she went through.
        db.getReference("users").child("+15550111").setValue(mapOf("phone" to "+15550111", "first_name" to "Ann"))
        db.getReference("locations").child("+15550111").child("track1").child("p1").setValue(mapOf("location_data" to mapOf(
            "lat" to "40.7128", "long" to "-74.006", "loc" to "loc", "status" to "on",
            "timeStamp" to (System.currentTimeMillis() / 1000 - 60).toString())))
        Contacts.of("+15550111")["+15550100"] = mutableMapOf("first_name" to JsonPrimitive("Me"), "phone" to JsonPrimitive("+15550100"))
        Contacts.addStatus("+15550111", "nudge", "", "Ann nudged you.")
        FirebaseAuth.registerCustomToken("map-token", "+15550100")
        FirebaseAuth.getInstance().signInWithCustomToken("map-token")
        settle()
        AppPreferences(app).apply {
            setSavedPassword("1234")
            saveSelectedPhoneNumber("5550100")
            saveSelectedCountry(Country().apply { countryCode = "US"; dialCode = "+1" })
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        return find(main.supportFragmentManager, HomeTabFragment::class.java)!!
    }

    fun items(tab: HomeTabFragment) = (tab.binding.recyclerView.adapter as CellAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it) } }
}
