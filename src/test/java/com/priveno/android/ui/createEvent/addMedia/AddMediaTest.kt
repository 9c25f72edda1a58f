package com.priveno.android.ui.createEvent.addMedia

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.events.MediaSelected
import app.network.BaseApiClient
import app.storage.AppPreferences
import addmedia.AddMediaFragmentArgs
import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import com.priveno.android.R
import com.priveno.android.model.event.EventCategory
import com.priveno.android.ui.MainActivity
import java.time.Duration
import media.MediaAttachment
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Reporting a community event on the add-media screen: the required fields and the media limits. */
@RunWith(RobolectricTestRunner::class)
class AddMediaTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))

    /** Picked files: content://picked/<type>/<subtype>/<size>/<name>, with the type and size a picker's provider tells. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = uri.pathSegments.let { it[0] + "/" + it[1] }
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
                addRow(arrayOf(uri.lastPathSegment, uri.pathSegments[2].toLong()))
            }
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    }

    @Before
    fun signIn() {
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
        Backend.reset()
        FirebaseAuth.registerCustomToken("report-token", "+15550100")
        FirebaseAuth.getInstance().signInWithCustomToken("report-token")
        settle()
        AppPreferences(app).apply {
            setSavedPassword("1234")
            saveSelectedPhoneNumber("5550100")
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5072; longitude = -0.1276; time = System.currentTimeMillis()
        })
    }

    @After
    fun stopBackend() {
        Backend.stop()
    }

    private fun settle(done: () -> Boolean = { true }) {
        repeat(100) { i ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            if (i >= 30 && done()) return
        }
    }

    /** Home in MainActivity, then the add-media screen for the back-end's "Traffic" category. */
    private fun openAddMedia(): AddMediaFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.addMediaFragment, AddMediaFragmentArgs(EventCategory(-689152, "Traffic", "2", "Road and traffic")).toBundle())
        settle()
        return host.childFragmentManager.primaryNavigationFragment as AddMediaFragment
    }

    private fun lastDialogText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun titleDescriptionAndLocationAreRequired() {
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        val screen = openAddMedia()
        screen.binding.button.performClick()
        settle()
        assertEquals(
            "The title is required to create Event.\nThe description is required to create Event.\nThe location is required to create Event.",
            lastDialogText()
        )
    }

    @Test
    fun takesUpToThreeJpegPngOrMp4From100BTo50MiB() {
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        val screen = openAddMedia()
        val picked = listOf("image/jpeg/100/a.jpg", "image/png/99/b.png", "video/mp4/52428801/c.mp4", "image/gif/1000/d.gif",
            "video/mp4/52428800/e.mp4", "image/png/5000/f.png", "image/jpeg/5000/g.jpg").map { Uri.parse("content://picked/$it") }
        screen.viewModel.handleEvent(MediaSelected(ArrayList(picked)))
        settle()
        val slots = screen.binding.mediaSlots
        assertEquals(listOf("a.jpg", "e.mp4", "f.png"), listOf(slots.remove1, slots.remove2, slots.remove3).map { (it.tag as MediaAttachment).name })
        assertEquals(app.getString(R.string.add_event_unsupported_media), ShadowToast.getTextOfLatestToast())
        assertEquals("You already added 3 images or videos. Please remove old image before adding new one.", lastDialogText())
    }
}
