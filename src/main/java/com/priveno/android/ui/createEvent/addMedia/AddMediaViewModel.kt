/*
 * Holds the state of an event-creation screen: the picked media (at most three), a chosen location
 * and its display name, and the event's category from the navigation arguments. Screen actions
 * arrive through handleEvent, which updates that state and answers on two shared flows: uiState
 * carries data, loading and error states, while uiEffects carries one-off actions such as opening
 * a picker or reporting success. Startup fills in the device's last known location, and a share
 * request uploads the media concurrently before adding the event.
 */
package com.priveno.android.ui.createEvent.addMedia

import addmedia.AddMediaFragmentArgs
import app.events.DataReady
import app.events.ErrorEvent
import app.events.IdleState
import app.events.LoadingState
import app.events.LocationChanged
import app.events.MediaRemoved
import app.events.MediaSelected
import app.events.OpenCameraAction
import app.events.OpenFilePickerAction
import app.events.OpenGalleryAction
import app.events.ShareButtonClick
import app.events.ShowImagePicker
import app.events.ShowLocationPicker
import app.events.SuccessState
import app.events.UiEvent
import addmedia.UnsupportedMedia

import android.content.Context
import android.location.Geocoder
import android.net.Uri
import android.provider.OpenableColumns

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import media.MediaAttachment

import com.google.android.gms.maps.model.LatLng
import com.priveno.android.extensions.launchCoroutine
import com.priveno.android.extensions.launchGlobal
import com.priveno.android.model.event.EventCategory
import com.priveno.android.model.locationPicker.LocationPickerConfig
import com.priveno.android.useCases.event.EventUseCases
import com.priveno.android.utils.LocationProvider

import geocoding.EmojiInitCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext

import util.ResourceHelper
import maps.toLatLng

class AddMediaViewModel(
    context: Context,
    private val eventUseCase: EventUseCases,
    private val imageUploadUseCase: EventUseCases,
    private val videoUploadUseCase: EventUseCases,
    private val locationProvider: LocationProvider,
    private val mediaResolver: ResourceHelper,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The category comes from the screen's navigation arguments and is reused for the location
     * picker and as the cluster id of the new event.
     */
    private val category: EventCategory = AddMediaFragmentArgs.fromSavedStateHandle(savedStateHandle).category

    /**
     * Placeholder shown until the startup reverse geocode or a LocationChanged event replaces it.
     */
    var locationName: String = "Click to add Location"
    /**
     * Set at startup only when a last location exists, or by LocationChanged; reads elsewhere are
     * guarded by ::location.isInitialized, and a share is refused while it is unset.
     */
    lateinit var location: LatLng
    var currentLocation: LatLng? = null
    /**
     * Taken from LocationChanged.anonymousLocation and passed both to the picker as
     * isApproximateEnabled and to addEvent as isAnonymous.
     */
    var isLocationFromMap: Boolean = false

    /**
     * The size checks in OpenGalleryAction and MediaSelected keep this list at three entries or
     * fewer.
     */
    private val selectedMedia = ArrayList<MediaAttachment>()

    private val geocoder = Geocoder(context)

    /**
     * Neither flow replays, so a value emitted while nothing collects is dropped; DataReady is
     * re-sent on every change to make up for that.
     */
    private val _uiState = MutableSharedFlow<Any>()
    val uiState = _uiState.asSharedFlow()

    private val _uiEffects = MutableSharedFlow<Any>()
    val uiEffects = _uiEffects.asSharedFlow()

    private val allowedMimeTypes = listOf("image/jpeg", "image/png", "video/mp4")
    /**
     * Inclusive byte range checked against OpenableColumns.SIZE, so a 99-byte file is rejected
     * while a 100-byte one passes.
     */
    private val allowedSizeRange = 100..52428800

    init {
        launchCoroutine(Dispatchers.IO) {
            // Runs on IO because it suspends on the location provider and then geocodes, which may
            // block.
            val location = locationProvider.awaitLastLocation()
            currentLocation = location?.toLatLng()

            // A missing last location leaves location uninitialised, so sharing still requires the
            // user to pick one.
            currentLocation?.let { this@AddMediaViewModel.location = it }

            locationName = EmojiInitCallback.reverseGeocode(geocoder, currentLocation)
            notifyState()
        }
    }

    fun handleEvent(event: UiEvent) {
        when (event) {
            OpenGalleryAction -> {
                // The picker is told how many more items fit, so with one item already selected it
                // allows two.
                if (selectedMedia.size < 3) {
                    launchCoroutine {
                        _uiEffects.emit(ShowImagePicker(3 - selectedMedia.size))
                    }
                } else {
                    launchCoroutine {
                        _uiState.emit(
                            ErrorEvent("You already added 3 images or videos. Please remove old image before adding new one.")
                        )
                    }
                }
            }

            is MediaRemoved -> {
                val media = event.media
                // Removal matches by equality; an item not in the list leaves it unchanged, but
                // notifyState still runs.
                if (selectedMedia.isNotEmpty()) {
                    selectedMedia.remove(media)
                    notifyState()
                }
            }

            is MediaSelected -> {
                // Set when a picked file could not be read or was rejected by type or size
                var canBeAdded = false
                for (uri in event.uriList) {
                    // Each picked entry must be a Uri; resolveAttachment gives null when its type,
                    // name or size can't be read.
                    resolveAttachment(uri as Uri)?.also { media ->
                        if (media.mimeType in allowedMimeTypes && media.size in allowedSizeRange) {
                            if (selectedMedia.size < 3) {
                                selectedMedia.add(media)
                            } else {
                                // One error is emitted per valid item beyond the limit, so picking
                                // three valid files with two already selected adds one and reports
                                // two errors.
                                launchCoroutine {
                                    _uiState.emit(ErrorEvent("You already added 3 images or videos. Please remove old image before adding new one."))
                                }
                            }
                        } else {
                            canBeAdded = true
                        }
                    } ?: run {
                        canBeAdded = true
                    }
                }

                if (canBeAdded) {
                    // UnsupportedMedia is sent once per selection, however many files were
                    // rejected.
                    launchGlobal {
                        _uiEffects.emit(UnsupportedMedia)
                    }
                }

                // Always republishes, so accepted items appear even when others failed.
                notifyState()
            }

            is LocationChanged -> {
                location = event.location
                locationName = event.locationName
                isLocationFromMap = event.anonymousLocation
                notifyState()
            }

            OpenFilePickerAction -> {
                launchCoroutine {
                    _uiEffects.emit(
                        ShowLocationPicker(
                            LocationPickerConfig(
                                category = category,
                                initialPosition = if (::location.isInitialized) location else currentLocation,
                                isApproximateEnabled = isLocationFromMap,
                                isApproximateUIVisible = true,
                            )
                        )
                    )
                }
            }

            is ShareButtonClick -> {
                val title = event.title
                val description = event.description
                val disableComment = event.disableComment

                val errorList = arrayListOf<String>()

                // All checks run and their messages are joined by newlines, so a blank title with
                // no location shows two lines in one ErrorEvent.
                if (title.isBlank()) {
                    errorList.add("The title is required to create Event.")
                }
                if (description.isBlank()) {
                    errorList.add("The description is required to create Event.")
                }
                if (!::location.isInitialized) {
                    errorList.add("The location is required to create Event.")
                }

                if (errorList.isEmpty()) {
                    launchCoroutine {
                        _uiState.emit(LoadingState)
                    }
                    // The loading state is emitted first and the upload then runs on IO.
                    launchCoroutine(Dispatchers.IO) {
                        validateAndSend(
                            title = title,
                            description = description,
                            disableComment = disableComment,
                        )
                    }
                } else {
                    launchCoroutine {
                        _uiState.emit(ErrorEvent(errorList.joinToString("\n")))
                    }
                }
            }

            OpenCameraAction -> {
                launchCoroutine {
                    // The camera action only resets the effect stream to IdleState.
                    _uiEffects.emit(IdleState)
                }
            }
        }
    }

    /**
     * Publishes the current media list and location name together.
     */
    fun notifyState() {
        launchCoroutine(Dispatchers.Main) {
            _uiState.emit(DataReady(media = selectedMedia, location = locationName))
        }
    }

    private suspend fun validateAndSend(
        title: String,
        description: String,
        disableComment: Boolean,
    ) = coroutineScope {

        // Image and video uploads all start at once and run concurrently. Each failed upload gives
        // null through getOrNull and is left out of the lists sent, instead of stopping the share.
        val imageDeferred = selectedMedia
            .filter { it.isImage }
            .map { media ->
                async { uploadImage(media) }
            }

        // Media flagged as neither image nor video is never uploaded.
        val videoDeferred = selectedMedia
            .filter { it.isVideo }
            .map { media ->
                async { uploadVideo(media) }
            }

        val imageUrls = imageDeferred.awaitAll()
        val videoUrls = videoDeferred.awaitAll()

        val listOfImageUrls = imageUrls.toMutableList()
        val listOfVideoUrls = videoUrls.toMutableList()

        // Location settings are read once here, after all uploads finish.
        val onLocationFromMap = isLocationFromMap
        val location = this@AddMediaViewModel.location

        val categoryId = category.id
        // The negation of disableComment goes to isPublic.
        val anonymous = !disableComment

        val result = eventUseCase.addEvent(
            title = title,
            content = description,
            isPublic = anonymous,
            images = ArrayList(listOfImageUrls.filterNotNull()),
            videos = ArrayList(listOfVideoUrls.filterNotNull()),
            isAnonymous = onLocationFromMap,
            location = location,
            cluster = categoryId,
        )

        if (result.isFailure) {
            // Emissions switch to Main because this function runs on IO.
            withContext(Dispatchers.Main) {
                _uiState.emit(ErrorEvent(result.exceptionOrNull()?.message ?: "The Event could not be created."))
            }
            // Returning here keeps SuccessState from being sent after a failed add.
            return@coroutineScope
        }

        withContext(Dispatchers.Main) {
            // Success is a one-off effect, not a state, so it goes through uiEffects.
            _uiEffects.emit(SuccessState)
        }
    }

    private suspend fun uploadImage(media: MediaAttachment): String? {
        val result: Result<String?> = imageUploadUseCase.uploadMedia(media)
        // A failed upload becomes null, which validateAndSend filters out.
        return result.getOrNull()
    }

    private suspend fun uploadVideo(media: MediaAttachment): String? {
        val result = videoUploadUseCase.uploadMedia(media)
        return result.getOrNull()
    }

    private fun resolveAttachment(uri: Uri): MediaAttachment? {
        val resolver = mediaResolver.context.contentResolver
        // The MIME type comes from the content resolver, not from the file name.
        val mimeType = resolver.getType(uri)

        // use closes the cursor on every path; a null cursor, no rows, or a missing type, name or
        // size all give null.
        return resolver.query(uri, null, null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            if (!cursor.moveToFirst()) return@use null
            // getColumnIndex gives a negative index when the provider lacks the column, so that
            // case is treated like a null value.
            val name = if (nameIndex < 0 || cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
            val size = if (sizeIndex < 0 || cursor.isNull(sizeIndex)) null else cursor.getLong(sizeIndex)

            if (mimeType != null && name != null && size != null) {
                MediaAttachment(
                    uri = uri,
                    name = name,
                    size = size,
                    mimeType = mimeType,
                )
            } else {
                null
            }
        }
    }
}
