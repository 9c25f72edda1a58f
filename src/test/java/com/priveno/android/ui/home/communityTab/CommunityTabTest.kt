/*
 * Exercises the community tab and its event screens through a MainPerTest session placed at a
 * location of its own. Each test first posts events through EventUseCases, using the repository
 * from the app's generated component. It then opens home on the community tab and drives the tab
 * either by view-model actions or by clicks. Results are checked both on screen, in the adapters'
 * lists, and in the back-end, through Community.reports and the event details. Nearly every step
 * is followed by settle, which lets the asynchronous loads and list diffs finish first.
 */
package com.priveno.android.ui.home.communityTab

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent
import app.filter.BottomRow
import app.filter.CategoryRow
import app.filter.FilterAdapter
import app.filter.FilterRow
import app.filter.FilterViewHolder
import app.filter.CategoryViewHolder as FilterCategoryHolder
import app.event.comments.CommentsAdapter
import app.event.items.CommentItem
import app.ui.action.EventClickedAction
import app.ui.action.MapVisibleState
import app.ui.action.PinClickedAction
import app.ui.action.EventsTabClickedAction
import app.ui.action.LikeClickedAction
import app.ui.action.RefreshClickedAction
import app.ui.action.ReloadClickedAction
import backend.Community
import com.google.android.gms.maps.model.LatLng
import com.priveno.android.PriveNo
import com.priveno.android.R
import com.priveno.android.ui.MainPerTest
import com.priveno.android.ui.communityEvent.CommunityEventDialog
import com.priveno.android.ui.communityFilters.CommunityFiltersDialog
import com.priveno.android.ui.eventDetail.EventDetailFragment
import com.priveno.android.ui.home.HomeFragment
import com.priveno.android.useCases.event.EventUseCases
import community.CommunityRepository
import event.list.EventAdapter
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import viewholder.EventViewHolder

/** Community events: the tab lists the events held near the device's location, filters, likes and reports them; an event's sheet and detail show it and take and report a comment. */
@RunWith(RobolectricTestRunner::class)
class CommunityTabTest {
    /**
     * Read afresh on each access from Robolectric's current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /** Each test's own place, far from the events that earlier tests left in the Firestore stand-in. */
    private val here = LatLng(10.0 + place++, -74.0060)

    /**
     * JUnit builds a new instance for each test method, so each instance's here takes the next
     * latitude: 10.0, 11.0, 12.0 and so on, in creation order.
     */
    companion object {
        private var place = 0
    }

    private lateinit var session: MainPerTest

    /**
     * The session is built with here's coordinates, so the device sits about 110 m south of every
     * event this test posts.
     */
    @Before
    fun signIn() {
        session = MainPerTest(here.latitude, here.longitude)
    }

    @After
    fun endMain() = session.end()

    /**
     * Fetched from the generated component on each access; the helpers cast it to the two
     * repository types that the use case and the detail query need.
     */
    private val communityRepository get() = ((app as PriveNo).generatedComponent() as AppComponent).communityRepository.get()

    /** An event posted through the app's own use case, about 110 m north of the device, with comments on. */
    private fun postEvent(title: String, category: String = "1") = runBlocking(Dispatchers.IO) {
        // runBlocking on Dispatchers.IO makes the test thread wait until the post has finished.
        val events = EventUseCases(communityRepository as repository.CommunityRepository, 2)
        // Adding 0.001 degrees of latitude puts the event north of here; getOrThrow turns a failed
        // post into a failed test.
        events.addEvent(title, "Dark corner", true, null, null, false, LatLng(here.latitude + 0.001, here.longitude), category).getOrThrow()
    }

    /** The event as the back-end holds it. */
    private fun backendEvent(id: String) = runBlocking(Dispatchers.IO) { (communityRepository as CommunityRepository).getEventDetails(id).single() }

    /**
     * Any group recurses into its children, a TextView leaf gives its text, and any other leaf
     * gives nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())

    /** Types [reason] into the report dialog on screen and sends it. */
    private fun sendReport(reason: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.input)!!.setText(reason)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the back-end holds a report, so the caller's assertion sees it.
        session.settle { Community.reports.isNotEmpty() }
    }

    /** Opens home in MainActivity and selects the community tab, in its events list. */
    private fun openCommunityTab(): Pair<NavHostFragment, CommunityTabFragment> {
        val main = session.start()
        session.settle()
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        // The pager may show the tab's page without its fragment after an earlier test's start: the user selects it again.
        val shown = { home.childFragmentManager.fragments.any { it is CommunityTabFragment } }
        // Page 3 is selected on each of its three turns, and page 0 only while the community
        // fragment is missing. If the first selection already shows the fragment, the 0 turns do
        // nothing; otherwise each switch away and back gives the pager another chance to attach
        // the fragment.
        for (page in listOf(3, 0, 3, 0, 3)) {
            if (page == 3 || !shown()) home.binding.tabs.getTabAt(page)!!.select()
            session.settle(shown)
        }
        // single fails the test if no community fragment, or more than one, is attached.
        val tab = home.childFragmentManager.fragments.filterIsInstance<CommunityTabFragment>().single()
        // The list is asked for once the map's load has ended.
        session.settle { tab.viewModel.viewState.value is MapVisibleState }
        // Switching to the events view only after the map state is reached means the list request
        // follows the map load; the test then waits for a non-empty list.
        tab.binding.viewStyle.check(R.id.tab_mode_events)
        session.settle { (tab.binding.list.adapter as EventAdapter).events.isNotEmpty() }
        return host to tab
    }

    @Test
    fun listsNearbyEventAndPostsAndReportsComment() {
        postEvent("Broken streetlight")
        val (host, tab) = openCommunityTab()
        val event = (tab.binding.list.adapter as EventAdapter).events.single()
        // The view model is driven directly with the row's event rather than through a row click.
        tab.viewModel.handleEvent(EventClickedAction(event))
        session.settle()
        val detail = host.childFragmentManager.primaryNavigationFragment as EventDetailFragment
        val adapter = detail.binding.recyclerView.adapter as CommentsAdapter
        adapter.onPostCreateClick("Out since Monday")
        // The comment list is diffed asynchronously, so the test waits for a CommentItem before
        // reading it.
        session.settle { adapter.differ.currentList.any { it is CommentItem } }
        val comments = adapter.differ.currentList.filterIsInstance<CommentItem>()
        assertEquals(listOf("Out since Monday"), comments.map { it.comment.message })
        adapter.onReportClicked(comments.single().comment)
        session.settle()
        sendReport("Rude")
        // A comment report carries both the event id and the comment id, and reported_by is the
        // signed-in user's number.
        assertEquals(listOf(mapOf("event_id" to event.id, "comment_id" to comments.single().id, "description" to "Rude", "reported_by" to "+15550100")), Community.reports)
    }

    /** Loads that overlap (switching to events, reloading, refreshing, liking) never show the list emptied. */
    @Test
    fun overlappingReloadsKeepTheList() {
        postEvent("Flooded underpass")
        val (_, tab) = openCommunityTab()
        val adapter = tab.binding.list.adapter as EventAdapter
        val event = adapter.events.single()
        val shown = mutableSetOf<Int>()
        // Each of the six rounds fires four overlapping loads, then advances the main looper's
        // clock and sleeps in real time for 0, 3, 6, 9, 12 and 15 ms in turn. This samples the
        // list at different points of the loads.
        repeat(6) {
            tab.viewModel.handleEvent(EventsTabClickedAction)
            tab.viewModel.handleEvent(ReloadClickedAction)
            tab.viewModel.handleEvent(RefreshClickedAction)
            tab.viewModel.handleEvent(LikeClickedAction(event))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it * 3L))
            Thread.sleep(it * 3L)
            shown += adapter.events.size
        }
        session.settle()
        // Every sample must have been exactly one event, so an emptied list or a doubled list in
        // any round fails the test.
        assertEquals(setOf(1), shown)
        assertEquals(listOf("Flooded underpass"), adapter.events.map { it.title })
    }

    @Test
    fun filterByCategoryListsOnlyItsEvents() {
        postEvent("Dark corner")
        // Posts two events, one in the default category 1 and one in category 2, so the filter has
        // something to drop.
        postEvent("Road works", "2")
        val (host, tab) = openCommunityTab()
        val adapter = tab.binding.list.adapter as EventAdapter
        session.settle { adapter.events.size == 2 }
        tab.binding.primaryButton.performClick()
        session.settle()
        val filters = host.childFragmentManager.fragments.filterIsInstance<CommunityFiltersDialog>().single()
        // The sheet's rows: the user switches category 2 on, then saves.
        val list = filters.requireView().requireViewById<RecyclerView>(R.id.list)
        val rows = (list.adapter as FilterAdapter).differ
        session.settle { rows.currentList.any { it is BottomRow } }
        // Scrolls to the matching row so the RecyclerView binds a holder for it, then returns that
        // holder.
        fun row(matches: (FilterRow) -> Boolean): RecyclerView.ViewHolder? {
            val position = rows.currentList.indexOfFirst(matches)
            list.scrollToPosition(position)
            session.settle()
            return list.findViewHolderForAdapterPosition(position)
        }
        (row { it is CategoryRow && it.id == "2" } as FilterCategoryHolder).binding.toggle.performClick()
        session.settle()
        (row { it is BottomRow } as FilterViewHolder).binding.saveButton.performClick()
        // After saving with only category 2 switched on, the list shrinks to the one event in that
        // category.
        session.settle { adapter.events.size == 1 }
        assertEquals(listOf("Road works"), adapter.events.map { it.title })
    }

    @Test
    fun likesAndReportsEvent() {
        postEvent("Loose paving")
        val (_, tab) = openCommunityTab()
        val id = (tab.binding.list.adapter as EventAdapter).events.single().id
        // The holder is looked up again on every call, because rebinding the list can replace the
        // holder at position 0.
        fun row() = tab.binding.list.findViewHolderForAdapterPosition(0) as EventViewHolder
        // A click on seventhText likes the event: the back-end's like count reaches 1, and then
        // the listed event turns favorite.
        row().binding.seventhText.performClick()
        session.settle { backendEvent(id).numberOfLikes == 1 }
        assertEquals(1, backendEvent(id).numberOfLikes)
        session.settle { (tab.binding.list.adapter as EventAdapter).events.singleOrNull()?.isFavorite == true }
        row().binding.eighthText.performClick()
        session.settle()
        sendReport("Not true")
        // An event report, unlike a comment report, carries a null comment_id.
        assertEquals(listOf(mapOf("event_id" to id, "comment_id" to null, "description" to "Not true", "reported_by" to "+15550100")), Community.reports)
    }

    @Test
    fun pinOpensEventSheetThenItsDetail() {
        postEvent("Fallen tree")
        val main = session.start()
        session.settle()
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        // The tab is selected once, without openCommunityTab's retries, and the test stays on the
        // map.
        home.binding.tabs.getTabAt(3)!!.select()
        session.settle()
        val tab = home.childFragmentManager.fragments.filterIsInstance<CommunityTabFragment>().single()
        session.settle { (tab.viewModel.viewState.value as? MapVisibleState)?.locations?.isNotEmpty() == true }
        // The map state's single location is the posted event; the pin action opens the event's
        // sheet.
        tab.viewModel.handleEvent(PinClickedAction((tab.viewModel.viewState.value as MapVisibleState).locations.single()))
        session.settle()
        val sheet = host.childFragmentManager.fragments.filterIsInstance<CommunityEventDialog>().single()
        session.settle { "Fallen tree" in texts(sheet.requireView()) }
        assertTrue("Fallen tree" in texts(sheet.requireView()))
        // Clicking the sheet's content navigates to the event's detail, whose toolbar then shows
        // the title.
        sheet.requireView().findViewById<View>(R.id.content)!!.performClick()
        session.settle { host.childFragmentManager.primaryNavigationFragment is EventDetailFragment }
        val detail = host.childFragmentManager.primaryNavigationFragment as EventDetailFragment
        session.settle { detail.binding.toolbarBinding.actionView.text == "Fallen tree" }
        assertEquals("Fallen tree", detail.binding.toolbarBinding.actionView.text.toString())
    }
}
