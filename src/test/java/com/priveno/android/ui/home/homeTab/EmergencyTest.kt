package com.priveno.android.ui.home.homeTab

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.storage.AppPreferences
import backend.Backend
import backend.Contacts
import com.priveno.android.R
import com.priveno.android.model.EmergencyState
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment
import com.priveno.android.ui.countDownDialog.CountdownDialogFragment
import com.priveno.android.widget.CountdownTouchLayout
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The emergency card on the home tab, signed in as +15550100: held, it starts the countdown that raises the alert (dropped if lifted early), which the pass code stops; without contacts it is disabled until one is added. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class EmergencyTest {
    private val uid = "+15550100"
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var screen: SignedInScreen

    /** The signed-in start to home (with Ann as a contact if [withContact]), then a finger put on the emergency card and held for [holdMillis]. */
    private fun holdEmergencyCard(holdMillis: Long, withContact: Boolean = true): HomeTabFragment {
        screen = SignedInScreen(null, clear = true) { if (withContact) addContact() }
        val tab = screen.find(HomeTabFragment::class.java)!!
        val card = tab.requireView().requireViewById<CountdownTouchLayout>(R.id.emergencyCard)
        val now = SystemClock.uptimeMillis()
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        repeat((holdMillis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return tab
    }

    @After
    fun end() = screen.end()

    private fun addContact() {
        Contacts.of(uid)["+15550111"] = mutableMapOf(
            "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive("+15550111"), "country_code" to JsonPrimitive("+1"),
            "set_text_message" to JsonPrimitive(true), "set_call_number" to JsonPrimitive(true)
        )
    }

    @Test
    fun aHeldEmergencyCardStartsTheCountdown() {
        val tab = holdEmergencyCard(500)
        assertTrue(tab.countdownDialog?.view != null)
        // Lifted before the countdown ends, the card drops it and no alert goes out.
        val card = tab.requireView().requireViewById<CountdownTouchLayout>(R.id.emergencyCard)
        val now = SystemClock.uptimeMillis()
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        repeat(2) { screen.settle() }
        assertTrue(tab.childFragmentManager.findFragmentByTag("CountdownDialog") == null)
        assertEquals(EmergencyState.NotInEmergency, AppPreferences(app).getEmergencyState())
        assertTrue(Backend.sms.none { it.kind == "emergency" })
    }

    @Test
    fun aFinishedCountdownAlertsTheContactsUntilThePassCodeStopsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val tab = holdEmergencyCard(5000)
        val prefs = AppPreferences(app)
        screen.waitFor { !prefs.getTrackId().isNullOrEmpty() }
        // The first fix of the new track carries the alert with its place.
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.7128; longitude = -74.006; time = System.currentTimeMillis(); accuracy = 5f
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        screen.waitFor { Backend.sms.any { it.kind == "emergency" } }
        val sent = Backend.sms.filter { it.kind == "emergency" }
        assertEquals(listOf("+15550111"), sent.map { it.to })
        assertTrue(sent[0].body, sent[0].body.contains("40.7128"))
        assertEquals(EmergencyState.AppInEmergency, prefs.getEmergencyState())
        // The alert went out without the call permission, which the app then asks for.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(tab.requireActivity()).lastRequestedPermission?.requestedPermissions?.single())

        // A tap on the running emergency's card asks for the pass code; only the saved one stops it.
        tab.requireView().requireViewById<CountdownTouchLayout>(R.id.emergencyCard).performClick()
        screen.settle()
        val passCode = screen.find(AuthorizationPassCodeFragment::class.java)!!
        passCode.binding.pinField.setText("9876")
        screen.settle()
        assertFalse(passCode.binding.continueButton.isEnabled)
        passCode.binding.pinField.setText("1234")
        screen.settle()
        passCode.binding.continueButton.performClick()
        screen.waitFor { Backend.sms.any { it.kind == "end_emergency" } }
        assertEquals(listOf("+15550111"), Backend.sms.filter { it.kind == "end_emergency" }.map { it.to })
        assertEquals(EmergencyState.NotInEmergency, prefs.getEmergencyState())
    }

    @Test
    fun withoutContactsTheEmergencyCardIsDisabled() {
        val tab = holdEmergencyCard(500, withContact = false)
        val card = tab.requireView().requireViewById<CountdownTouchLayout>(R.id.emergencyCard)
        assertTrue(tab.childFragmentManager.findFragmentByTag("CountdownDialog") == null)
        assertEquals(CountdownTouchLayout.ReactOn.DisabledClick, card.reactOn)
        assertFalse(card.isEnabled)
        assertTrue(Backend.sms.none { it.kind == "emergency" })

        // A contact that takes the alert, once the app's contacts change, enables the card while home is open.
        addContact()
        val contactManager = screen.main.viewModel.contactManager
        CoroutineScope(Dispatchers.IO).launch { contactManager.loadContacts(null, forceRefresh = true) }
        screen.waitFor { card.reactOn == CountdownTouchLayout.ReactOn.LongPress }
        assertEquals(CountdownTouchLayout.ReactOn.LongPress, card.reactOn)
        assertEquals("Alerting 1 Contact.", tab.binding.emergencyCard.alertTextView.text.toString())
    }
}
