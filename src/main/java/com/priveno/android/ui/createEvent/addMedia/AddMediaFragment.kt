/*
 * Lets the user attach up to three photos or videos and a location, with one screen that sends its
 * actions to AddMediaViewModel and draws what comes back. Picked URIs get persistable read
 * permission and are sent as MediaSelected. Removals are sent as MediaRemoved and location picker
 * results as LocationChanged. One-off effects open a picker sized to the free slots, toggle
 * progress, show toasts or navigate. State updates fill the three slots: images by URI, videos by
 * a square frame thumbnail, empty slots by an add icon. createContentView must assign the binding
 * before onViewCreated reads it.
 */
package com.priveno.android.ui.createEvent.addMedia

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.extensions.showMessageDialog
import com.priveno.android.extensions.showToast
import com.priveno.android.model.locationPicker.LocationPickerResult
import addmedia.UnsupportedMedia
import app.events.ActionAddMediaToLocationPicker
import app.events.ErrorEvent
import app.events.LocationChanged
import app.events.MediaRemoved
import dagger.hilt.android.AndroidEntryPoint
import media.MediaAttachment
import app.events.AddMediaClickListener
import app.events.ErrorState
import app.events.IdleState
import app.events.LoadingState
import app.events.MediaSelected
import app.events.ShowImagePicker
import app.events.ShowLocationPicker
import app.events.SuccessState
import app.events.DataReady
import app.ui.binding.FragmentAddMediaBinding
import navigation.navigateBack
import navigation.navigateTo
import util.StreamUtils.setClickListener as setSafeClickListener

@AndroidEntryPoint
class AddMediaFragment : Hilt_AddMediaFragment() {

    /**
     * Assigned in createContentView; reading it before that throws because it is lateinit.
     */
    lateinit var binding: FragmentAddMediaBinding

    val viewModel: AddMediaViewModel by viewModels()

    /**
     * Single-item picker for when one slot is free; a cancelled pick gives a null URI, which
     * becomes a null list so onMediaPicked returns early.
     */
    private val pickMediaLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        onMediaPicked(uri?.let { listOf(it) })
    }

    /**
     * Multi-item picker capped at two items, launched when the effect reports two free slots.
     */
    private val captureMediaLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(2)
    ) { uriList ->
        onMediaPicked(uriList)
    }

    /**
     * Multi-item picker capped at three items, launched when all three slots are free.
     */
    private val pickDocumentLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(3)
    ) { uriList ->
        onMediaPicked(uriList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager.track("Community Publish Event")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.actionView.setText(R.string.add_event_media_publish_button_text)

        setSafeClickListener({ navigateBack() }, binding.toolbar.backButton)
        // Six controls share one listener type and are told apart by the index 1 to 6 passed with
        // this fragment.
        setSafeClickListener(AddMediaClickListener(this, 1), binding.mediaSlots.addButton)
        setSafeClickListener(AddMediaClickListener(this, 2), binding.linearText.layout)
        setSafeClickListener(AddMediaClickListener(this, 3), binding.button)
        // The remove buttons carry their slot's attachment in their tag, which the state rendering
        // sets below.
        setSafeClickListener(AddMediaClickListener(this, 4), binding.mediaSlots.remove1)
        setSafeClickListener(AddMediaClickListener(this, 5), binding.mediaSlots.remove2)
        setSafeClickListener(AddMediaClickListener(this, 6), binding.mediaSlots.remove3)

        viewModel.uiEffects.collectWithLifecycle(viewLifecycleOwner) { effect ->
            when (effect) {
                is ShowImagePicker -> {
                    // The free slot count selects the launcher whose cap matches it; any other
                    // value, such as 0, launches nothing.
                    when (effect.spaceLeft) {
                        1 -> pickMediaLauncher.launch(PickVisualMediaRequest())
                        2 -> captureMediaLauncher.launch(PickVisualMediaRequest())
                        3 -> pickDocumentLauncher.launch(PickVisualMediaRequest())
                    }
                }
                IdleState -> hideProgress()
                LoadingState -> showProgress()
                ErrorState -> showToast(R.string.error_generic, this)
                UnsupportedMedia -> showToast(R.string.add_event_unsupported_media, this)
                // The event is published: back to the screen that started the report.
                SuccessState -> findNavController().popBackStack(R.id.selectCategoryFragment, true)
                is ShowLocationPicker -> {
                    navigateTo(ActionAddMediaToLocationPicker(effect.config))
                }
            }
        }

        // Only LoadingState shows the progress indicator; every other state hides it before being
        // handled.
        viewModel.uiState.collectWithLifecycle(viewLifecycleOwner) { state ->

            if (state != LoadingState)
                hideProgress()
            else showProgress()

            when (state) {
                is ErrorEvent -> {
                    showMessageDialog(state.message)
                }

                is DataReady -> {
                    binding.linearText.textView.text = state.location

                    // The media list may hold fewer than three items, and getOrNull yields null
                    // for missing positions. With two items, the third slot gets null and shows
                    // the add icon.
                    val title = state.media.getOrNull(0)
                    val subtitle = state.media.getOrNull(1)
                    val description = state.media.getOrNull(2)

                    val attachments = arrayOf(title, subtitle, description)
                    val views = arrayOf(binding.mediaSlots.image1, binding.mediaSlots.image2, binding.mediaSlots.image3)
                    val remove = arrayOf(binding.mediaSlots.remove1, binding.mediaSlots.remove2, binding.mediaSlots.remove3)

                    for (i in 0..2) {

                        val view = views[i]
                        val attach = attachments[i]
                        val removeBtn = remove[i]

                        // A null attachment hides the button and clears its tag, so a stale tag
                        // cannot remove media that is gone.
                        removeBtn.isVisible = attach != null
                        removeBtn.tag = attach

                        // An attachment that is neither an image nor a video falls through to the
                        // empty-slot branch.
                        if (attach != null && attach.isImage) {
                            view.scaleType = ImageView.ScaleType.CENTER_CROP
                            view.setImageURI(attach.uri)

                        } else if (attach != null && attach.isVideo) {
                            val uri = attach.uri
                            val context = requireContext()
                            var retriever: MediaMetadataRetriever? = null
                            var bitmap: Bitmap? = null

                            try {
                                retriever = MediaMetadataRetriever()
                                retriever.setDataSource(context, uri)

                                // Asks for the frame nearest to 1 microsecond, effectively the
                                // first frame of the video.
                                bitmap = retriever.getFrameAtTime(
                                    1L,
                                    MediaMetadataRetriever.OPTION_CLOSEST
                                )

                                // Crop the frame to a centered square thumbnail
                                if (bitmap != null) {
                                    val width = bitmap.width
                                    val height = bitmap.height
                                    bitmap = when {
                                        width > height -> {
                                            // Crops the middle square from the wider side. A
                                            // 1920x1080 frame gives diff 840 and xOffset 420, a
                                            // 1080x1080 crop from x=420; a 1080x1920 frame crops
                                            // likewise from y=420.
                                            val diff = width - height
                                            val xOffset = diff / 2
                                            Bitmap.createBitmap(bitmap, xOffset, 0, height, height)
                                        }

                                        height > width -> {
                                            val diff = height - width
                                            val yOffset = diff / 2
                                            Bitmap.createBitmap(bitmap, 0, yOffset, width, width)
                                        }

                                        else -> bitmap
                                    }
                                }

                            } catch (e: Exception) {
                                // On failure the bitmap stays null or uncropped, and
                                // setImageBitmap(null) below leaves the slot blank.
                                e.printStackTrace()
                            } finally {
                                // Runs whether or not extraction worked; retriever is still null
                                // if construction threw.
                                retriever?.release()
                            }
                            view.setImageBitmap(bitmap)
                            view.scaleType = ImageView.ScaleType.CENTER_CROP
                        } else {
                            view.scaleType = ImageView.ScaleType.CENTER
                            view.setImageResource(R.drawable.ic_add_big)
                        }
                    }
                }
            }
        }
        // Reads the picker result from this back stack entry's saved state under this key; the
        // observer is tied to the view lifecycle, so it stops with the view.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<LocationPickerResult>("location_picker_result")
            ?.observe(viewLifecycleOwner) { newConfig ->
                // A result without a position leaves the location as it is.
                val position = newConfig.position ?: return@observe
                viewModel.handleEvent(LocationChanged(position, newConfig.placeName, newConfig.isApproximateEnabled))
            }
    }

    /**
     * Inflates without attaching to the container, since the returned root is attached by the
     * caller.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddMediaBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun onMediaPicked(uriList: List<Uri>?) {
        // Null arrives from a cancelled single-item pick.
        if (uriList == null) return

        // Persistable read permission keeps the content URIs readable after the picker returns and
        // across restarts. If context is null, no permission is taken, but the URIs are still sent
        // on.
        for (uri in uriList.toMutableList()) {
            context?.contentResolver?.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

        // Sends a fresh ArrayList copy of the picked URIs.
        viewModel.handleEvent(MediaSelected(ArrayList(uriList)))
    }

    /**
     * Reads the attachment that the state rendering stored in the button's tag; a view without a
     * MediaAttachment tag is ignored.
     */
    fun onMediaRemoved(view: View){

            val attach = view.tag as? MediaAttachment ?: return
            viewModel.handleEvent(MediaRemoved(attach))
    }
}
