/*
 * Tests the add-media screen inside a MainActivity session from MainPerTest, created before each
 * test and ended after. openAddMedia starts the session and navigates straight to addMediaFragment
 * with a Traffic category, then returns the shown fragment. PickedFiles answers content URIs whose
 * path encodes the MIME type, size and name, so tests pick media without real files. The tests
 * cover a published event stored in Firestore and Storage, the dialog listing missing fields, and
 * how picked media are filtered and capped at three slots.
 */
package com.priveno.android.ui.createEvent.addMedia

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.location.LocationManager
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.events.MediaSelected
import app.di.AppComponent
import addmedia.AddMediaFragmentArgs
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.priveno.android.PriveNo
import com.priveno.android.R
import com.priveno.android.model.event.EventCategory
import com.priveno.android.ui.MainPerTest
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import media.MediaAttachment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Reporting a community event on the add-media screen: publishing with a photo, the required fields and the media limits. */
@RunWith(RobolectricTestRunner::class)
class AddMediaTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Picked files: content://picked/<type>/<subtype>/<size>/<name>, with the type and size a picker's provider tells. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = uri.pathSegments.let { it[0] + "/" + it[1] }
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
                // One row: the name is the last segment and the size is the third segment as a
                // Long, for example 5000. A non-numeric size segment makes toLong throw.
                addRow(arrayOf(uri.lastPathSegment, uri.pathSegments[2].toLong()))
            }
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    }

    private lateinit var session: MainPerTest

    @Before
    fun signIn() {
        session = MainPerTest(51.5072, -0.1276)
    }

    @After
    fun endMain() = session.end()

    /** Home in MainActivity, then the add-media screen for the back-end's "Traffic" category. */
    private fun openAddMedia(): AddMediaFragment {
        val main = session.start()
        session.settle()
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        // The category's third argument, "2", is what publishesEventWithPhoto later expects as
        // event_category_id.
        host.navController.navigate(R.id.addMediaFragment, AddMediaFragmentArgs(EventCategory(-689152, "Traffic", "2", "Road and traffic")).toBundle())
        session.settle()
        return host.childFragmentManager.primaryNavigationFragment as AddMediaFragment
    }

    private fun firestoreEvents() = FirebaseFirestore.getInstance().collection("events").get().result.documents

    /**
     * If no dialog exists, the null text turns into the string "null" rather than failing.
     */
    private fun lastDialogText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun publishesEventWithPhoto() {
        // Registers PickedFiles under the "picked" authority, so the content resolver sends these
        // URIs to it.
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        val photo = Uri.parse("content://picked/image/png/5000/photo.png")
        // A 20×20 RGB PNG encoded in memory, served as the photo's bytes through the shadow
        // resolver.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png) }
        val screen = openAddMedia()
        screen.viewModel.handleEvent(MediaSelected(arrayListOf(photo)))
        screen.binding.titleInput.editText.setText("Broken traffic light")
        screen.binding.descriptionInput.editText.setText("Flashing amber since noon")
        screen.binding.button.performClick()
        // Settles until Firestore holds an event, since publishing and the upload complete
        // asynchronously.
        session.settle { firestoreEvents().isNotEmpty() }
        val stored = firestoreEvents().single()
        // The category id comes from the navigation argument; the event is neither anonymous nor
        // hidden.
        assertEquals(listOf("2", false, false), listOf(stored.get("event_category_id"), stored.get("is_anonymous"), stored.get("is_hidden")))
        // The repository is taken from the app's generated component and read on Dispatchers.IO to
        // fetch the posted event's details by the Firestore id.
        val events = ((app as PriveNo).generatedComponent() as AppComponent).communityRepository.get() as community.CommunityRepository
        val posted = runBlocking(Dispatchers.IO) { events.getEventDetails(stored.id) }.single()
        assertEquals(listOf("Broken traffic light", "Flashing amber since noon"), listOf(posted.title, posted.description))
        // Removing the download base and URL-decoding turns the photo URL back into a Storage
        // path.
        val photoPath = Uri.decode(posted.photos!!.single().substringAfter(FirebaseStorage.downloadBaseUrl))
        assertTrue(photoPath.startsWith("event_imgs/"))
        // getBytes allows up to 1 shl 20 = 1,048,576 bytes; a non-empty result shows the PNG was
        // uploaded.
        assertTrue(FirebaseStorage.getInstance().getReference(photoPath).getBytes(1 shl 20).result.isNotEmpty())
    }

    @Test
    fun titleDescriptionAndLocationAreRequired() {
        // With no last known GPS location, the location check fails along with the empty title and
        // description.
        session.locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        val screen = openAddMedia()
        val before = firestoreEvents().size
        screen.binding.button.performClick()
        session.settle()
        assertEquals(
            "The title is required to create Event.\nThe description is required to create Event.\nThe location is required to create Event.",
            lastDialogText()
        )
        // The count is unchanged, so a failed validation writes no event.
        assertEquals(before, firestoreEvents().size)
    }

    @Test
    fun takesUpToThreeJpegPngOrMp4From100BTo50MiB() {
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        val screen = openAddMedia()
        // Traced against the limits: a.jpg (100 bytes) is kept, b.png (99) is too small, c.mp4
        // (52428801) is one byte over 50 MiB and d.gif is an unsupported type. e.mp4 (exactly
        // 52428800) and f.png are kept, and g.jpg is valid but refused because the three slots are
        // full.
        val picked = listOf("image/jpeg/100/a.jpg", "image/png/99/b.png", "video/mp4/52428801/c.mp4", "image/gif/1000/d.gif",
            "video/mp4/52428800/e.mp4", "image/png/5000/f.png", "image/jpeg/5000/g.jpg").map { Uri.parse("content://picked/$it") }
        screen.viewModel.handleEvent(MediaSelected(ArrayList(picked)))
        session.settle()
        val slots = screen.binding.mediaSlots
        // Each remove button carries its MediaAttachment as the tag, so slot order shows the order
        // in which media were accepted.
        assertEquals(listOf("a.jpg", "e.mp4", "f.png"), listOf(slots.remove1, slots.remove2, slots.remove3).map { (it.tag as MediaAttachment).name })
        assertEquals(app.getString(R.string.add_event_unsupported_media), ShadowToast.getTextOfLatestToast())
        assertEquals("You already added 3 images or videos. Please remove old image before adding new one.", lastDialogText())
    }
}
