/*
 * A dialog whose content sits in a bottom sheet lets the user pick a point on a map. It inflates
 * map_card, builds MapCardBinding by hand, and passes map taps, marker drags, the search icon, the
 * current-location toggle and the save button to LocationPickerViewModel. The view model answers
 * through resultFlow with effects that place or move a draggable pin, redraw a 300 m circle tinted
 * by the event category, or store the result on the previous back stack entry and hide the sheet.
 * The pin and circle are kept in fields so later effects can move or remove them, and
 * InitializeAction is sent only after collection has started.
 */
package com.priveno.android.ui.locationPicker

import app.ui.handlers.ApproximateLocationEffect
import app.ui.handlers.LocationDraggedEffect
import app.ui.handlers.FinishResultEffect
import app.ui.handlers.InitializeAction
import app.ui.handlers.LocationSetEffect
import app.ui.handlers.FinishEffect
import app.ui.handlers.ShowCurrentLocationEffect
import app.ui.handlers.ReturnResultEffect as LocationResultEffect
import app.ui.binding.MapCardBinding
import app.styler.view.ViewStyler
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import util.ViewLookup
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priveno.android.extensions.showMessageDialog as showMessage
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priveno.android.R
import com.priveno.android.extensions.collectWithLifecycle
import com.priveno.android.model.event.EventCategory
import com.priveno.android.widget.map.MapViewWrapper
import com.pelreno.view.StyledCardView
import com.pelreno.view.StyledMaterialButton
import com.pelreno.view.StyledTextView
import com.pelreno.view.StyledToggleButton
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LocationPickerDialog : Hilt_LocationPickerDialog() {
    /**
     * Scoped to this fragment, so the view model survives configuration changes together with it.
     */
    val viewModel by viewModels<LocationPickerViewModel>()

    /**
     * Reused by LocationDraggedEffect, which moves this pin when it exists instead of adding
     * another.
     */
    var mapMarker: Marker? = null
    /**
     * Held so each redraw, and any call with shouldShowCurrentLocation false, can remove the
     * circle drawn before.
     */
    var mapCircle: Circle? = null

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MapCardBinding

    val requireBinding get() = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is later cast to StyledCardView, so the layout's top element must be that type
        // or the cast throws.
        val rootView = inflater.inflate(com.priveno.android.R.layout.map_card, null, false)

        // every bound view has to be present in the layout
        fun <T : View> requireChild(id: Int): T =
            ViewLookup.findChildViewById(id, rootView) as T?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val text = requireChild<StyledTextView>(com.priveno.android.R.id.text)
        val toggle = requireChild<StyledToggleButton>(com.priveno.android.R.id.toggle)
        val icon = requireChild<AppCompatImageView>(com.priveno.android.R.id.icon)
        // These lookups only check that the views exist. Their results are not kept in the
        // binding.
        requireChild<StyledTextView>(com.priveno.android.R.id.current_location)
        requireChild<StyledCardView>(com.priveno.android.R.id.card)
        val map = requireChild<MapViewWrapper>(com.priveno.android.R.id.map)
        val button = requireChild<StyledMaterialButton>(com.priveno.android.R.id.button)
        requireChild<StyledTextView>(com.priveno.android.R.id.state)
        binding = MapCardBinding(rootView as StyledCardView, text, toggle, icon, map, button)

        requireBinding.toggle.visibility =
            if (viewModel.showsCurrentLocation) View.VISIBLE else View.GONE
        requireBinding.text.visibility =
            if (viewModel.showsCurrentLocation) View.VISIBLE else View.GONE
        // The map view needs onCreate with the saved state before use. The observer added next
        // passes the view lifecycle's later events to it.
        requireBinding.map.onCreate(savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(requireBinding.map.lifecycleObserver)

        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets the map view write its own state into the fragment's bundle.
        requireBinding.map.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        // Gives the map the low-memory signal before the base class handles it.
        requireBinding.map.onLowMemory()
        super.onLowMemory()
    }

    override fun onStart() {
        // Runs on every start. A new listener replaces the one set before on the same card.
        super.onStart()
        // keep the sheet content clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.card) { view, insets ->
            view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireBinding.map.onMapClick {
            // A tap and the end of a marker drag both report the new point through setMapLocation.
            viewModel.setMapLocation(it)
        }
        requireBinding.icon.setOnClickListener {
            // The query is the search_for string with the current text of the text view filled in.
            viewModel.searchLocation(getString(R.string.search_for, requireBinding.text.text))
        }

        requireBinding.map.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) {}

            override fun onMarkerDrag(marker: Marker) {}

            // The dragged marker's final position goes to the view model.
            override fun onMarkerDragEnd(marker: Marker) {
                val location = marker.position
                viewModel.setMapLocation(location)
            }
        })
        // A long press only moves the camera to zoom 15. The chosen location stays the same.
        requireBinding.map.onLongMapPress {
            requireBinding.map.zoomToLocation(it, 15f, false)
        }

        // LocationSetEffect also sets isChecked, which calls this listener again and writes the
        // value back to the view model.
        requireBinding.toggle.setOnCheckedChangeListener { _, isChecked -> viewModel.showCurrentLocation = isChecked }

        requireBinding.button.setOnClickListener { viewModel.saveLocation() }

        // Collected against the view lifecycle, so effects are only handled while the view exists.
        viewModel.resultFlow.onEach {
            when (it) {
                is LocationResultEffect -> {
                    // This uses the same key as the FinishResultEffect branch. If there is no previous
                    // back stack entry, nothing is stored, but the sheet is still hidden.
                    findNavController().previousBackStackEntry?.savedStateHandle?.set("location_picker_result", it.result)
                    hideBottomSheet()
                }

                is LocationSetEffect -> {
                    // A null latLng leaves the map unchanged, but the toggle below is still
                    // updated.
                    it.latLng?.also { latlng -> // move map to the new location
                        requireBinding.map.zoomToLocation(latlng, 15f, false)

                        //Add new user selection pin
                        mapMarker = requireBinding.map.mapController.addMarker(
                            MarkerOptions().position(latlng).draggable(true).icon(createMarkerIcon())
                        )
                    }
                    requireBinding.toggle.isChecked = it.shouldShowCurrentLocation
                }

                is LocationDraggedEffect -> {
                    val location = it.location
                    val shouldShowCurrentLocation = it.shouldShowCurrentLocation
                    val eventCategory = it.category

                    // Launched in the view's lifecycle scope, so the work is cancelled when the
                    // view is destroyed.
                    viewLifecycleOwner.lifecycleScope.launch {
                        // If a pin exists, it is moved to the dragged point. Otherwise a new
                        // draggable pin is created there and stored.
                        mapMarker?.apply { position = location }
                            ?: run {
                                mapMarker = requireBinding.map.mapController.addMarker(
                                    MarkerOptions().position(location).draggable(true).icon(createMarkerIcon())
                                )
                            }
                        updateMapCircle(location, eventCategory, shouldShowCurrentLocation)
                    }
                }

                is ApproximateLocationEffect -> {
                    // Always passes true, so an approximate location draws a circle whatever the
                    // toggle state.
                    updateMapCircle(it.location, it.category, true)
                }

                is FinishResultEffect -> {
                    findNavController().previousBackStackEntry?.savedStateHandle?.set("location_picker_result", it.result)
                    hideBottomSheet()
                }

                ShowCurrentLocationEffect -> {
                    showMessage(getString(R.string.error_not_logged_in))
                }

                // Passing false removes the current circle and draws none.
                FinishEffect -> {
                    updateMapCircle(null, null, false)
                }
            }
        }.collectWithLifecycle(viewLifecycleOwner)
        // Places the marker at the configured position once the effects are collected.
        viewModel.handleAction(InitializeAction)
    }

    fun hideBottomSheet() {
        // Does nothing when the dialog is null. The !! throws if the dialog has no
        // design_bottom_sheet view.
        dialog?.let {
            val bottomSheet: View = it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * When shouldShowCurrentLocation is false, removes the circle and returns at once. Otherwise
     * the work happens in a coroutine that removes the old circle and draws a new one only if
     * location is non-null.
     */
    fun updateMapCircle(
        location: LatLng?,
        eventCategory: EventCategory?,
        shouldShowCurrentLocation: Boolean
    ) {
        if (!shouldShowCurrentLocation) {
            mapCircle?.remove()
            return
        }

        // get category color and set filling to 50% opacity
        val argb = eventCategory.let {
            if (it != null) {
                // (255 * 0.5f).toInt() is 127, since 127.5 is truncated. A category color with RGB
                // 51, 102, 153 gives a fill with alpha 127 and the same RGB.
                Color.argb((255 * 0.5f).toInt(), Color.red(it.color), Color.green(it.color), Color.blue(it.color))
            } else {
                R.color.themeNew
            }
        }
        // get category color with 100% opacity for the stroke
        val color = eventCategory?.color ?: R.color.themeNew

        // Removal happens inside the coroutine, so a null location clears the old circle and adds
        // no new one.
        viewLifecycleOwner.lifecycleScope.launch {
            // remove any previous radius around current location
            mapCircle?.remove()

            val map = requireBinding.map
            val center = location ?: return@launch
            // display a radius highlight around current location
            mapCircle = map.mapController.addCircle(
                CircleOptions()
                    .center(center)
                    .radius(300.0)
                    .fillColor(argb)
                    .strokeColor(color)
                    .strokeWidth(ViewStyler.dpToPx(1f))
            )
        }
    }

    /**
     * Draws the map_marker drawable at a third of its intrinsic size. A 96x120 drawable becomes a
     * 32x40 bitmap. Integer division means a side under 3 px gives 0, and createBitmap then throws
     * IllegalArgumentException.
     */
    fun createMarkerIcon(): BitmapDescriptor {
        val icon: Drawable = ResourcesCompat.getDrawable(resources, com.priveno.android.R.drawable.map_marker, null)!!
        val bitmap =
            Bitmap.createBitmap(icon.intrinsicWidth/3,icon.intrinsicHeight/3, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Fitting the bounds to the canvas scales the drawable down to the smaller bitmap.
        icon.setBounds(0, 0, canvas.width, canvas.height)
        icon.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
