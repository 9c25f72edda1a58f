package com.priveno.android.ui.home.contactsTab

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.network.BaseApiClient
import app.storage.AppPreferences
import backend.Backend
import backend.Contacts
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.model.home.HomeTab
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.contacts.newContact.NewContactFragment
import com.priveno.android.ui.splash.SplashActivity
import com.evvalor.countrycodepicker.Country
import com.evvalor.countrycodepicker.CountryPicker
import app.contact.home.ContactHomeContactList
import contacts.FabTap
import java.time.Duration
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer

/** The contacts tab on the free plan, signed in as +15550100: the add-contact limit and the new-contact form. */
// Each test's app starts afresh, but some stand-ins' state lasts the run: the save to the back-end goes first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class ContactsTabTest {
    private val uid = "+15550100"

    @Before
    fun signIn() {
        ShadowChoreographer.setPaused(true)
        // One back-end for the whole class, on one port: the app's clients may keep the first address.
        BaseApiClient.serverUrl = Backend.start()
        Backend.reset()
        // The in-memory database outlives a test: an earlier sign-in's records would count as another device's.
        FirebaseDatabase.getInstance().reference.removeValue()
        FirebaseAuth.registerCustomToken("contacts-token", uid)
        FirebaseAuth.getInstance().signInWithCustomToken("contacts-token")
        settle()
        AppPreferences(RuntimeEnvironment.getApplication()).apply {
            setSavedPassword("1234")
            saveSelectedPhoneNumber("5550100")
        }
    }

    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Settles until [done] holds, for a reply of the back-end that may take longer on a busy machine. */
    private fun settleUntil(done: () -> Boolean) {
        repeat(40) { if (!done()) settle() }
    }

    private fun addContact(phone: String, emergency: Boolean) {
        Contacts.of(uid)[phone] = mutableMapOf(
            "first_name" to JsonPrimitive(if (emergency) "911" else "Ann"), "phone" to JsonPrimitive(phone),
            "country_code" to JsonPrimitive("US"), "is_emergency_contact" to JsonPrimitive(emergency)
        )
    }

    /** The signed-in start, with MainActivity opened on the contacts tab. */
    private fun openContactsTab(): MainActivity {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val started = Intent(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        started.putExtra("extra_home_tab", HomeTab.Contacts)
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        settle()
        return main
    }

    private fun host(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment

    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    @Test
    fun addingAContactAtTheFreePlanLimitOpensTheSubscription() {
        addContact("+15550111", emergency = false)
        addContact("911", emergency = true)
        val main = openContactsTab()
        val tab = find(main.supportFragmentManager, ContactsTabFragment::class.java)!!
        val viewModel = ViewModelProvider(tab)[ContactsTabViewModel::class.java]
        settleUntil { viewModel.stateFlow.value.contacts.count { it is ContactHomeContactList } == 2 }
        viewModel.handleEvent(FabTap)
        settle()
        assertEquals(R.id.subscribeFragment, host(main).navController.currentDestination?.id)
    }

    @Test
    fun aNewContactNeedsAFirstNameAPhoneAndAValidEmail() {
        val main = openContactsTab()
        host(main).navController.navigate(R.id.newContactFragment)
        settle()
        val screen = find(main.supportFragmentManager, NewContactFragment::class.java)!!.requireView()
        val save = screen.requireViewById<TextView>(R.id.toolbarActionView)
        screen.requireViewById<TextView>(R.id.phone).text = "2025550122"
        assertFalse(save.isEnabled)
        screen.requireViewById<TextView>(R.id.firstName).text = "Bea"
        screen.requireViewById<TextView>(R.id.email).text = "bea@"
        assertTrue(save.isEnabled)
        save.performClick()
        settle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Please enter a valid Email address", shadowOf(dialog).message.toString())
        assertTrue(Contacts.of(uid).isEmpty())
        dialog.dismiss()
        screen.requireViewById<TextView>(R.id.email).text = "bea@example.com"
        save.performClick()
        settleUntil { Contacts.of(uid).isNotEmpty() }
        assertTrue(Contacts.of(uid).keys.any { it.filter(Char::isDigit).endsWith("2025550122") })
    }

}
