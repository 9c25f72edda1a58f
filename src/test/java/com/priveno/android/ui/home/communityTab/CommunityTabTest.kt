package com.priveno.android.ui.home.communityTab

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.di.AppComponent
import app.event.comments.CommentsAdapter
import app.event.items.CommentItem
import app.ui.action.EventClickedAction
import app.network.BaseApiClient
import app.storage.AppPreferences
import backend.Backend
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.FirebaseAuth
import com.priveno.android.PriveNo
import com.priveno.android.R
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.eventDetail.EventDetailFragment
import com.priveno.android.ui.home.HomeFragment
import com.priveno.android.useCases.event.EventUseCases
import event.list.EventAdapter
import eventdetail.PostButtonClick
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Community events: the tab lists an event held near the device's location; its detail takes a comment. */
@RunWith(RobolectricTestRunner::class)
class CommunityTabTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /** Each test's own place, far from the events that earlier tests left in the Firestore stand-in. */
    private val here = LatLng(10.0 + place++, -74.0060)

    companion object {
        private var place = 0
    }

    @Before
    fun signIn() {
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
        Backend.reset()
        FirebaseAuth.registerCustomToken("community-token", "+15550100")
        FirebaseAuth.getInstance().signInWithCustomToken("community-token")
        settle()
        AppPreferences(app).apply {
            setSavedPassword("1234")
            saveSelectedPhoneNumber("5550100")
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = here.latitude; longitude = here.longitude; time = System.currentTimeMillis()
        })
    }

    @After
    fun stopBackend() {
        Backend.stop()
    }

    /** Lets the looper and the back-end calls run, at least 3 s of clock, until [done] holds or 10 s pass. */
    private fun settle(done: () -> Boolean = { true }) {
        repeat(100) { i ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            if (i >= 30 && done()) return
        }
    }

    /** An event posted through the app's own use case, about 110 m north of the device, with comments on. */
    private fun postEvent(title: String) = runBlocking(Dispatchers.IO) {
        val component = (app as PriveNo).generatedComponent() as AppComponent
        val events = EventUseCases(component.communityRepository.get() as repository.CommunityRepository, 2)
        events.addEvent(title, "Dark corner", true, null, null, true, LatLng(here.latitude + 0.001, here.longitude), "1").getOrThrow()
    }

    /** Opens home in MainActivity and selects the community tab, in its events list. */
    private fun openCommunityTab(): Pair<NavHostFragment, CommunityTabFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        home.binding.tabs.getTabAt(3)!!.select()
        settle()
        val tab = home.childFragmentManager.fragments.filterIsInstance<CommunityTabFragment>().single()
        // The list is asked for once the map's load has ended. Overlapping loads share one list and may show it
        // emptied (a race in CommunityTabViewModel.loadData), so the user taps map then list again, up to 3 times.
        repeat(3) {
            settle { tab.viewModel.viewState.value is app.ui.action.MapVisibleState }
            tab.binding.viewStyle.check(R.id.tab_mode_events)
            settle { (tab.binding.list.adapter as EventAdapter).events.isNotEmpty() }
            if ((tab.binding.list.adapter as EventAdapter).events.isNotEmpty()) return host to tab
            tab.binding.viewStyle.check(R.id.tab_mode_alerts)
        }
        return host to tab
    }

    @Test
    fun listsNearbyEventAndPostsComment() {
        postEvent("Broken streetlight")
        val (host, tab) = openCommunityTab()
        tab.viewModel.handleEvent(EventClickedAction((tab.binding.list.adapter as EventAdapter).events.single()))
        settle()
        val detail = host.childFragmentManager.primaryNavigationFragment as EventDetailFragment
        val adapter = detail.binding.recyclerView.adapter as CommentsAdapter
        adapter.onPostCreateClick("Out since Monday")
        settle { adapter.differ.currentList.any { it is CommentItem } }
        val comments = adapter.differ.currentList.filterIsInstance<CommentItem>()
        assertEquals(listOf("Out since Monday"), comments.map { it.comment.message })
    }
}
