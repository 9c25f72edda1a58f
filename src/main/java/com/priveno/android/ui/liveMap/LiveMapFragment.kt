/*
 * Shows a live map of contact pins and the user's location, and sends every user action to
 * LiveMapViewModel as an event passed to handleEvent. Screen states come back on viewModel.uiState
 * and are drawn by handleViewState. One-shot actions come back on eventState and are run by
 * handleEffect, such as texting, calling, navigation and the footsteps dialog. When a state names
 * a selected contact, a contact card appears with call, message, direction and track-path
 * controls. Saving the map takes a snapshot through the map view and ends in saveBitmap.
 * saveBitmap writes a PNG to app storage below API 29 and to MediaStore from API 29 on. The
 * binding is assigned in createContentView, and every later method depends on that having run
 * first.
 */
package com.priveno.android.ui.liveMap

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.ui.SafeAreas
import com.priveno.android.ui.applySafeAreaInsets
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.extensions.showMessageDialog
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.priveno.android.ui.countDownDialog.CountdownDialogFragment
import com.priveno.android.widget.CountdownTouchLayout
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ContactCardBinding
import app.ui.binding.LiveMapBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import app.livemap.CallClick
import app.livemap.CallUser
import app.livemap.ClearMapEvent
import app.livemap.ReloadContacts
import app.livemap.DataReady
import app.livemap.FootstepsPermissionGranted
import app.livemap.DirectionClick
import app.livemap.ErrorState
import app.livemap.StopFootsteps
import app.livemap.CallPermissionGranted
import app.livemap.FootstepsOff
import app.livemap.FootstepsOn
import app.livemap.FootstepsToggle
import app.livemap.ForwardContact
import app.livemap.ForwardContactInfo
import app.livemap.Initial
import app.livemap.PinClicked
import app.livemap.Refresh
import app.livemap.RefreshMap
import app.livemap.RefreshMapItems
import app.livemap.RequestCallPermission
import app.livemap.ResumeMap
import app.livemap.ShowDirectionInExternalMap
import app.livemap.ShowNoInternet
import app.livemap.ShowTrackPathToggle
import app.livemap.UiAction
import app.ui.style.CountdownTouchListener
import maptype.MapType
import navigation.callPhone
import app.map.model.ContactPin
import util.StreamUtils
import util.StreamUtils.setOnClick as setClickAction
import java.io.File

@AndroidEntryPoint
class LiveMapFragment : Hilt_LiveMapFragment() {
    /**
     * Set only in createContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LiveMapBinding

    /**
     * Scoped to this fragment, so it lives until the fragment is finally destroyed, across view
     * recreation.
     */
    val viewModel: LiveMapViewModel by viewModels()

    /**
     * The fragment as a whole takes no insets; onViewCreated applies vertical insets to the
     * individual containers instead.
     */
    override val safeAreas: SafeAreas = SafeAreas.None

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        LiveMapBinding.inflate(inflater, container, false).also {
            // Stored before the map calls below, since they and every later method read binding.
            binding = it

            // Receives the same bundle the map view writes in onSaveInstanceState, so its state is
            // restored on recreation.
            binding.mapView.onCreate(savedInstanceState)
            // The map lifecycle observer is registered on the view lifecycle, not the fragment lifecycle.
            viewLifecycleOwner.lifecycle.addObserver(binding.mapView.lifecycleObserver)
            binding.mapView.showUserLocation()
        }.root

    /**
     * Wires click handlers first and then starts collecting both flows, so no state arrives before
     * the views can react.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            statusLabel.setBackgroundColor(Color.BLACK)

            layout1.applySafeAreaInsets(SafeAreas.Vertical)
            mapContainer.applySafeAreaInsets(SafeAreas.Vertical)
            overlayLayout.applySafeAreaInsets(SafeAreas.Vertical)
            layout.applySafeAreaInsets(SafeAreas.Vertical)

            // A tap on the map outside any pin sends PinClicked with both pin and address null.
            mapView.onMapClick { viewModel.handleEvent(PinClicked(null, null)) }
            // A pin selects its contact; the marker's snippet is the place shown on the card.
            mapView.onPinClick { marker, pin ->
                viewModel.handleEvent(PinClicked(pin as? ContactPin, marker.snippet))
                null
            }
            // ClearMapEvent carries the activity along with the request.
            setClickAction({ viewModel.handleEvent(ClearMapEvent(requireActivity())) }, imageButton)
            // statusLabel switches to the normal map and mapLabel to satellite; useMapType keeps
            // their enabled state and colours in step.
            setClickAction({ useMapType(MapType.Normal) }, statusLabel)
            setClickAction({ useMapType(MapType.Satellite) }, mapLabel)
            setClickAction({ saveMap() }, button)
            setClickAction({ viewModel.handleEvent(Refresh) }, actionButton)

            // Which gesture the layout reports is set per DataReady state through reactOn.
            countdownLayout.listener = countdownListener
        }

        // Both collections are tied to the view lifecycle, so they stop when the view is destroyed
        // and restart with a new view.
        viewModel.uiState.onEach(::handleViewState).collectWithLifecycle(viewLifecycleOwner)
        viewModel.eventState.onEach(::handleEffect).collectWithLifecycle(viewLifecycleOwner)

        // Records the screen view under a fixed name.
        analyticsManager.trackScreen("LiveMap Screen")
    }

    /** The map data is sent once the screen is showing. */
    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(ResumeMap)
    }

    /**
     * Writes the map's state into the bundle that createContentView later passes to
     * mapView.onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    /**
     * A null contact hides the card group and stops. Otherwise the card is filled and its click
     * handlers are set again, so each handler captures the contact from this call.
     */
    private fun updateContactCard(
        contactCard: ContactCardBinding,
        contact: ContactPin?,
        address: String?,
        trackPath: Boolean?
    ) {
        if (contact == null) {
            binding.group.isVisible = false
            return
        }

        val name = contact.name
        binding.group.isVisible = true

        with(contactCard) {
            val contactAvatar = contact.avatar

            StreamUtils.loadAvatar(avatar, contactAvatar, name, ".ContactDetailFirstNameLetterLabel")
            nameText.text = name
            // A null address leaves the snippet text empty.
            snippetText.setText(address)

            with(statusText) {
                val status = contact.contactStatus

                // Both the label and the start icon come from the contact's status.
                setText(status.labelRes)
                setCompoundDrawablesRelativeWithIntrinsicBounds(status.iconRes, 0, 0, 0)
            }

            // The call, directions and message cards are all selected only while the contact is
            // InEmergency.
            callCard.isSelected = contact.contactStatus == ContactStatus.InEmergency
            setClickAction({
                // The permission is checked at tap time, so a grant made since the card was drawn
                // counts; CallClick carries both the phone and that result.
                val hasPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                viewModel.handleEvent(CallClick(contact.phone, hasPermission))
            }, callLabel)
            directionsCard.isSelected = contact.contactStatus == ContactStatus.InEmergency
            messageCard.isSelected = contact.contactStatus == ContactStatus.InEmergency
            setClickAction({ viewModel.handleEvent(ForwardContactInfo(contact)) }, messageCard)
            setClickAction({ viewModel.handleEvent(DirectionClick(contact)) }, directionsCard)
        }

        // The listener is removed before setChecked and added back afterwards, so a checked state
        // set from code does not send ShowTrackPathToggle. A null trackPath leaves the toggle as
        // it was.
        binding.toggleButton.setOnCheckedChangeListener(null)
        trackPath?.let(binding.toggleButton::setChecked)
        binding.toggleButton.setOnCheckedChangeListener { _, isChecked ->
            viewModel.handleEvent(ShowTrackPathToggle(contact, isChecked))
        }
    }

    /**
     * Only click and visible are acted on; the attach and hidden callbacks do nothing.
     */
    private val countdownListener = object : CountdownTouchListener {
        override fun onCountdownAttached(countdownTouchLayout: CountdownTouchLayout) {
        }

        override fun onViewHidden(view: View?) {
        }

        // A tap while footsteps are on turns them off, and a long press turns them on.
        override fun onViewClick(view: View?) {
            // Reached on a tap, which the layout reports only when reactOn is Click, that is while
            // footsteps are on.
            viewModel.handleEvent(FootstepsToggle(false))
        }

        override fun onViewVisible(view: View?) {
            // Reached when the layout's view becomes visible. With reactOn set to LongPress, this
            // is how a completed hold asks for footsteps.
            viewModel.handleEvent(FootstepsToggle(true))
        }
    }

    /** The label of the map type in use is disabled and drawn black, the other one white. */
    private fun useMapType(mapType: MapType) {
        // Any type other than Satellite is treated as Normal.
        when (mapType) {
            MapType.Satellite -> {
                binding.mapView.changeMapType(MapType.Satellite)

                binding.statusLabel.isEnabled = true
                binding.mapLabel.isEnabled = false

                binding.statusLabel.setBackgroundColor(Color.WHITE)
                binding.mapLabel.setBackgroundColor(Color.BLACK)
            }
            else -> {
                binding.mapView.changeMapType(MapType.Normal)

                binding.statusLabel.isEnabled = false
                binding.mapLabel.isEnabled = true

                binding.statusLabel.setBackgroundColor(Color.BLACK)
                binding.mapLabel.setBackgroundColor(Color.WHITE)
            }
        }
    }

    private fun handleViewState(viewState: UiAction) {
        // Any state other than Initial first hides the progress indicator.
        if (viewState !is Initial) {
            hideProgress()
        }

        // The when is an expression, via the trailing let; states it does not name change nothing.
        when (viewState) {
            is ErrorState -> showMessageDialog(
                viewState.message
            )
            Initial ->
                showProgress()
            is DataReady -> {
                binding.emergencyCard.isVisible = false

                // The label reads the disable text while footsteps are on and the hold-to-start
                // text otherwise.
                binding.countdownLabel.setText(
                    if (viewState.footstepsOn)
                        R.string.countdown_disable_footsteps_text
                    else
                        R.string.countdown_start_hold_text
                )
                // isFootstepsDisabled is checked first, so disabled with footsteps on still gives
                // None. Enabled and on gives Click, and enabled and off gives LongPress.
                binding.countdownLayout.reactOn = (
                    when {
                        viewState.isFootstepsDisabled -> CountdownTouchLayout.ReactOn.None
                        viewState.footstepsOn -> CountdownTouchLayout.ReactOn.Click
                        else -> CountdownTouchLayout.ReactOn.LongPress
                    }
                )
                // With a null contact, updateContactCard only hides the card group.
                updateContactCard(binding.contactCard, null, null, null)
                binding.mapView.addItems(
                    viewState.locations,
                    viewState.userLocation,
                    null
                )
            }
            is RefreshMapItems -> {
                // The markers are redrawn first. Then the card shows the selected contact with its
                // snippets, and isFilterOn sets the track-path toggle.
                binding.mapView.addItems(
                    viewState.contactMarkers,
                    viewState.userLocation,
                    null
                )
                updateContactCard(binding.contactCard, viewState.contact, viewState.snippets, viewState.isFilterOn)
            }
            is RefreshMap -> binding.mapView.addItems(
                viewState.contactMarkers,
                viewState.userLocation,
                null
            )
            else -> Unit
        }.let { }
    }

    private fun handleEffect(effect: UiAction) {
        // As in handleViewState, the when is an expression; effects it does not name do nothing.
        when (effect) {
            is ForwardContact -> Intent(
                Intent.ACTION_VIEW,
                "sms:".toUri()
            )
                .putExtra("sms_body", effect.message)
                .also(::startActivity)
            is CallUser -> context?.let { it.callPhone(effect.contactPhone) }
            // The contacts changed: the map data is loaded again.
            ReloadContacts -> viewModel.handleEvent(ResumeMap)
            // Footsteps share the location, so they start only after the user agrees.
            FootstepsOn -> showConfirmDialog(
                getString(R.string.livemap_footsteps_permission),
                getString(R.string.livemap_footsteps_permission_reason),
                getString(R.string.livemap_footsteps_permission_choice),
                getString(R.string.livemap_footsteps_permission_cancel),
                { viewModel.handleEvent(FootstepsPermissionGranted) }
            )
            // Turning footsteps off needs no confirmation and goes straight back to the view
            // model.
            FootstepsOff -> viewModel.handleEvent(StopFootsteps)
            ShowNoInternet -> showMessageDialog("No internet connection")
            is ShowDirectionInExternalMap -> {
                // The navigation URI puts the contact's latitude and longitude in the query. For
                // example, 52.5 and 13.4 give "google.navigation:q=52.5,13.4".
                val loc = effect.contactLocation.locationData.toLatLng()
                val gmmIntentUri = "google.navigation:q=${loc.latitude},${loc.longitude}".toUri()
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                startActivity(mapIntent)
            }
            // The answer comes back through callPermissionLauncher.
            RequestCallPermission -> callPermissionLauncher.launch(Manifest.permission.CALL_PHONE)
            else -> Unit
        }.let { }
    }

    /**
     * Saves a picture of the map; below API 29 the storage permissions are asked for first, and the
     * save then waits for the next tap.
     */
    private fun saveMap() {
        val context = requireContext()
        // From API 29 the image goes through MediaStore, where an app may add its own images
        // without storage permissions, so the check is skipped.
        if (Build.VERSION.SDK_INT >= 29 ||
            (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        ) {
            binding.mapView.saveMap(MapSnapshotSaver(this))
        } else {
            storagePermissionLauncher
                .launch(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
        }
    }

    /**
     * Registered while the fragment is being constructed, as registerForActivityResult requires. A
     * denial sends nothing.
     */
    private val callPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) viewModel.handleEvent(CallPermissionGranted)
        }

    /**
     * The grant result is not acted on, so a save only happens on a later tap of the save button.
     */
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    private var countdownDialogFragment: CountdownDialogFragment? = null

    /**
     * A null bitmap does nothing. The file name takes the current time in milliseconds, as in
     * MyMapScreen<millis>.png, so repeated saves get distinct names.
     */
    suspend fun saveBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            val fileName = "MyMapScreen${System.currentTimeMillis()}.png"
            // Below API 29 the PNG goes into a subfolder of the app-specific pictures directory.
            if (Build.VERSION.SDK_INT < 29) {
                println("save picture legacy")
                val storageDir = File(
                    requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "SilentBeaconMap"
                )
                if (!storageDir.exists()) {
                    storageDir.mkdirs()
                }
                val file = File(storageDir, fileName)

                // The stream is closed by use even if compress throws.
                file.createNewFile()
                file.outputStream()
                    .use {
                        // PNG is lossless, so the quality value of 90 has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, it)
                    }
                println(file.absolutePath)
            } else {
                println("save picture q")
                // IS_PENDING set to 1 keeps the new entry hidden from other apps while its bytes
                // are written.
                val contentValues = ContentValues()
                contentValues.apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
                val resolver = requireContext().contentResolver
                val imageUri =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

                // If insert returns null or no stream can be opened, no bytes are written.
                imageUri.let { it ->
                    if (it != null) {
                        resolver.openOutputStream(it)?.use { outputStream ->
                            bitmap.compress(
                                Bitmap.CompressFormat.PNG,
                                90,
                                outputStream
                            )
                        }
                    }
                }
                // Setting IS_PENDING back to 0 publishes the finished image; this update is
                // skipped when the insert returned no URI.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                if (imageUri != null) {
                    requireContext().contentResolver.update(imageUri, contentValues, null, null)
                }
            }
            // The dialog touches views, so it is shown on the main thread whatever dispatcher the
            // caller uses.
            withContext(Dispatchers.Main) {
                showMessageDialog(
                    "Map Image is saved at: SilentBeaconMap/$fileName",
                    title = "Screenshot saved"
                )
            }
        }

    }
}
