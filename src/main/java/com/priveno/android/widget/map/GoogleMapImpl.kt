/*
 * Draws contacts and events on a Google map and routes camera moves and listener setup to it. The
 * MapView is held weakly, and the GoogleMap is fetched lazily through getGoogleMap, which caches
 * it after the first getMapAsync callback. Every public call runs in a main-thread coroutine and
 * does nothing while mapView is unset or cleared. addItems clears the map and draws contact pins,
 * contact lines and event pins from one mixed list, rendering inflated layouts to bitmaps for the
 * marker icons. It then fits the camera through moveCamera, which parks the update in
 * pendingCameraUpdate while the view has no measured size.
 */
package com.priveno.android.widget.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.priveno.android.R
import com.priveno.android.model.location.MapStatus
import com.pelreno.Styler
import com.pelreno.view.StyledTextView
import app.styler.view.ViewStyler.dpToPx
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.map.model.ContactLine
import app.map.model.ContactPin
import app.map.model.EventPin
import app.map.model.LocationProvider
import maptype.MapType
import app.event.comments.TimeAgo.timeAgo as formatTimeAgo

class GoogleMapImpl {

    /**
     * All launched work starts on the main dispatcher, where the map and view calls below are
     * made.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Every method reads the view through this reference and returns early when it is null or its
     * view has been collected.
     */
    var mapView: WeakReference<MapView>? = null
    /**
     * Set by getGoogleMap from the first non-null map it receives, then returned on every later
     * call without another async request.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Holds the last update that moveCamera received while the view was unmeasured. This class
     * never applies it itself, and moveCamera resets it to null whenever it applies an update.
     */
    var pendingCameraUpdate: CameraUpdate? = null

    // 🔹 throttle camera movement
    private var lastCameraMoveTime = 0L
    /**
     * Minimum milliseconds between two throttled camera moves.
     */
    private val cameraMoveInterval = 500L

    /**
     * Ensures GoogleMap instance obtained properly.
     */
    private suspend fun getGoogleMap(): GoogleMap? = withContext(Dispatchers.Main) {
        // Callers that arrive before the first callback has filled the cache each register their
        // own getMapAsync request.
        googleMap?.let { return@withContext it }
        val view = mapView?.get() ?: return@withContext null

        // Suspends until getMapAsync delivers the map, then resumes exactly once with it.
        val mapInstance = suspendCoroutine<GoogleMap?> { continuation ->
            view.getMapAsync { map ->
                continuation.resume(map)
            }
        }

        if (mapInstance != null) {
            googleMap = mapInstance
        }

        mapInstance
    }

    // Defers the update until the map view has been measured.
    fun moveCamera(update: CameraUpdate, animate: Boolean) {
        // A LatLngBounds update cannot be applied before the map view has a size, so an unmeasured
        // view only stores the update. A later call overwrites a stored update.
        val view: View = mapView?.get() ?: return
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
            pendingCameraUpdate = update
            return
        }
        pendingCameraUpdate = null
        // The map is fetched asynchronously, so the move happens after this method returns.
        scope.launch {
            val map = getGoogleMap() ?: return@launch
            withContext(Dispatchers.Main) {
                if (animate) {
                    map.animateCamera(update)
                } else {
                    map.moveCamera(update)
                }
            }
        }
    }

    fun changeMapType(type: MapType) {
        scope.launch {
            val map = getGoogleMap() ?: return@launch
            // The when maps each MapType constant to the matching GoogleMap constant.
            map.mapType = when (type) {
                MapType.Normal -> GoogleMap.MAP_TYPE_NORMAL
                MapType.Satellite -> GoogleMap.MAP_TYPE_SATELLITE
            }
        }
    }

    fun showUserLocation() {
        val view = mapView?.get() ?: return
        val context = view.getContext() ?: return
        val hasCoarse = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        val hasFine = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        // Both permissions must be granted; otherwise the map is left unchanged.
        if (!hasCoarse || !hasFine) return
        scope.launch {
            val map = getGoogleMap() ?: return@launch
            // Enabling the location layer needs the location permissions checked above; otherwise
            // the map throws a SecurityException.
            map.isMyLocationEnabled = true
            // Hides the built-in location button, toolbar, zoom controls and compass, so only the
            // location dot is added to the map.
            val uiSettings = map.uiSettings
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isMapToolbarEnabled = false
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isCompassEnabled = false
        }
    }

    fun setOnMarkerDragListener(listener: GoogleMap.OnMarkerDragListener) {
        scope.launch {
            val map = getGoogleMap() ?: return@launch
            // The map keeps one drag listener, so this replaces any earlier one.
            map.setOnMarkerDragListener(listener)
        }
    }

    fun onContentClick(listener: WeakReference<(Marker) -> Unit>) {
        scope.launch {
            val map = getGoogleMap() ?: return@launch
            // Holds the callback weakly; once it is collected, info-window clicks do nothing.
            map.setOnInfoWindowClickListener { marker -> listener.get()?.invoke(marker) }
        }
    }

    fun onLongMapPress(onLongPress: (LatLng) -> Unit) {
        scope.launch {
            val map = getGoogleMap() ?: return@launch
            map.setOnMapLongClickListener { latLng -> onLongPress(latLng) }
        }
    }

    fun onPinClick(onClick: (Marker, Any?) -> View?) {
        scope.launch {
            val map = getGoogleMap() ?: return@launch
            // The view returned by onClick becomes the whole info window. When it returns null,
            // getInfoContents also returns null and the map falls back to its default window. The
            // tag is the ContactPin or EventPin that drawItems attached.
            map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? = onClick(marker, marker.tag)

                override fun getInfoContents(marker: Marker): View? = null
            })
        }
    }

    fun onCircleClicked(onClick: (Circle) -> Unit) {
        scope.launch {
            val map = getGoogleMap() ?: return@launch
            // Replaces any earlier circle listener; only circles added with clickable(true), as
            // drawCircles does, report clicks.
            map.setOnCircleClickListener { circle -> onClick(circle) }
        }
    }

    fun onMapClick(onClick: (LatLng) -> Unit) {
        scope.launch {
            val map = getGoogleMap() ?: return@launch
            map.setOnMapClickListener { latLng -> onClick(latLng) }
        }
    }

    fun saveMap(listener: WeakReference<(Bitmap?) -> Unit>) {
        scope.launch {
            val map = getGoogleMap() ?: return@launch
            // The snapshot arrives asynchronously and may be null; a collected callback drops it.
            map.snapshot { bitmap -> listener.get()?.invoke(bitmap) }
        }
    }

    // ================= PINS =================

    private fun moveCameraThrottled(latLng: LatLng?) {
        // A null position leaves the camera and the timer unchanged.
        if (latLng == null) return
        // Example: after a move at 10000 ms, a call at 10300 ms is dropped (300 < 500), while one
        // at 10600 ms moves and resets the timer. The timer starts at 0, so the first call always
        // moves.
        val now = System.currentTimeMillis()
        if (now - lastCameraMoveTime < cameraMoveInterval) return
        lastCameraMoveTime = now
        zoomToLocation(latLng, true)
    }

    /**
     * The update is built in one coroutine, and moveCamera launches another to apply it, so the
     * camera moves two dispatches later.
     */
    fun zoomToLocation(latLng: LatLng, animate: Boolean, zoom: Float = 15f) {
        scope.launch {
            val update = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
            moveCamera(update, animate)
        }
    }

    suspend fun addCircle(
        circleOptions: CircleOptions
    ): Circle? {
        val map = getGoogleMap() ?: return null
        // Returns null when no map can be obtained; otherwise returns the circle the map created.
        return map.addCircle(circleOptions)
    }

    suspend fun addMarker(
        markerOptions: MarkerOptions
    ): Marker? {
        val map = getGoogleMap() ?: return null
        return map.addMarker(markerOptions)
    }

    /**
     * Items may mix ContactPin, ContactLine, EventPin, CircleOptions and MarkerOptions; types not
     * listed here are ignored.
     */
    fun addItems(
        items: List<*>,
        myLoc: LatLng?,
        selectedPin: LocationProvider?,
    ) {
        // The empty handler swallows failures, so an exception stops the remaining items without
        // crashing.
        scope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // drawItems clears the map first, so the options in the loop below are the only extra
            // shapes that survive.
            drawItems(items.filterNotNull(), myLoc, selectedPin)
            // Ready-made options are added on top of the drawn items.
            items.forEach { item ->
                when (item) {
                    is CircleOptions -> addCircle(item)
                    is MarkerOptions -> addMarker(item)
                }
            }
        }
    }

    private suspend fun drawItems(
        items: List<Any>,
        center: LatLng?,
        selectedPin: LocationProvider?
    ) = withContext(Dispatchers.Main) {
        val context = mapView?.get()?.context ?: return@withContext

        val map = getGoogleMap()
            ?: return@withContext

        // Removes every marker, circle and polyline, including those added by earlier addItems
        // calls.
        map.clear()

        // With nothing to draw, the camera centers on the given position, if any.
        if (items.isEmpty()) {
            moveCameraThrottled(center)
            return@withContext
        }

        // Records whether a bounds fit has already been requested, so the fallback centering does
        // not override it.
        var cameraMoved: Boolean

        // Contact pins are drawn first; the line and event sections that follow may request a
        // later bounds fit over their own points.
        val pins = items.filterIsInstance<ContactPin>()

        if (pins.isNotEmpty()) {
            val boundsBuilder = LatLngBounds.Builder()
            pins.map { it.locationData.toLatLng() }.forEach { boundsBuilder.include(it) }
            val bounds = boundsBuilder.build()

            val markers = mutableListOf<Marker>()

            pins.forEach { pin ->

                val markerOptions = MarkerOptions().apply {
                    position(pin.locationData.toLatLng())
                    title(pin.name)

                    // The pin time is in seconds, so it is multiplied by 1000 to get the
                    // milliseconds Date expects.
                    val date = Date(pin.locationData.time * 1000)
                    // Hours in 12-hour form with AM/PM, then a short month and the day, in the
                    // device locale.
                    val format = SimpleDateFormat("hh:mm a MMM dd", Locale.getDefault())

                    snippet("Alert Started at: ${format.format(date)}")

                    // A null or blank name gives an empty label.
                    val firstChar = pin.name.orEmpty().trim().firstOrNull()?.toString() ?: ""

                    val inflater = LayoutInflater.from(context)

                    val markerLayout = inflater.inflate(
                        R.layout.marker_text,
                        null,
                        false
                    ) as ConstraintLayout

                    val text = markerLayout.findViewById<StyledTextView>(R.id.markerText)!!
                    val icon = markerLayout.findViewById<AppCompatImageView>(R.id.markerIcon)!!

                    // The icon is chosen by the status's declaration position; a fourth or later
                    // constant gets the blue marker.
                    val iconRes = when (pin.locationData.mapStatus.ordinal) {
                        0 -> R.drawable.ic_marker_default
                        1 -> R.drawable.ic_marker_alert
                        2 -> R.drawable.ic_marker_past_alert
                        else -> R.drawable.ic_marker_blue
                    }

                    icon.setImageResource(iconRes)
                    text.text = firstChar

                    val metrics = context.resources.displayMetrics
                    // Width 52 px and height WRAP_CONTENT (-2); the bitmap below takes whatever
                    // size the measure pass reports.
                    markerLayout.layoutParams = ViewGroup.LayoutParams(52, -2)
                    markerLayout.measure(metrics.widthPixels, metrics.heightPixels)

                    markerLayout.layout(
                        0,
                        0,
                        metrics.widthPixels,
                        metrics.heightPixels
                    )

                    val bitmap = Bitmap.createBitmap(
                        markerLayout.measuredWidth,
                        markerLayout.measuredHeight,
                        Bitmap.Config.ARGB_8888
                    )

                    markerLayout.draw(Canvas(bitmap))

                    this.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                }

                // The pin is kept as the tag so the info window adapter and the selection check
                // can find it.
                val marker = map.addMarker(markerOptions)
                marker?.tag = pin
                marker?.let { markers.add(it) }
            }

            // Compares each tag with selectedPin by equality. Since the map shows one info window
            // at a time, the last match stays open.
            markers.forEach { marker ->
                if (marker.tag == selectedPin) {
                    marker.showInfoWindow()
                }
            }

            // fit the camera to all contact pins
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0), true)
            cameraMoved = true
        } else {
            moveCameraThrottled(center)
            cameraMoved = false
        }

        // Lines are drawn even when pins exist, and a non-empty line list replaces the pin fit
        // with a fit over every line point.
        val lines = items.filterIsInstance<ContactLine>()
        drawLines(map, context, lines)

        if (lines.isNotEmpty()) {
            val boundsBuilder = LatLngBounds.Builder()
            lines.map { line -> line.locations.map { it.toLatLng() } }
                .flatten()
                .forEach { boundsBuilder.include(it) }
            moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0), true)
            cameraMoved = true
        } else if (!cameraMoved) {
            moveCameraThrottled(center)
        }

        val events = items.filterIsInstance<EventPin>()

        // Events get the last bounds fit of the pass, so the camera ends up showing them, and the
        // method returns early.
        if (events.isNotEmpty()) {
            val boundsBuilder = LatLngBounds.Builder()
            events.map { it.alertHash.position }.forEach { boundsBuilder.include(it) }
            val bounds = boundsBuilder.build()

            // events flagged for an area are drawn as circles, the rest as markers
            val circlePins = events.filter { it.alertHash.isAnonymous }.toSet()

            // The set difference removes by equality, leaving only the non-anonymous events.
            drawEventMarkers(map, context, events - circlePins)
            drawCircles(map, circlePins)

            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0), true)
            return@withContext
        }

        // Reached only without events; centers when pins and lines did not move the camera.
        if (!cameraMoved) {
            moveCameraThrottled(center)
        }
    }

    // ================= LINES =================

    private fun drawLines(map: GoogleMap, context: Context, lines: List<ContactLine>) {

        // Each line's points are sorted by time and split into polylines wherever the color
        // changes.
        lines.forEach { line ->

            val locations = line.locations.sortedBy { it.time }

            val polylines = mutableListOf<PolylineOptions>()
            var options = PolylineOptions()

            val lastTime = locations.lastOrNull()?.time
            Log.d("ContactLine", "New Line for ${line.phone}")

            if (lastTime != null) {
                for ((index, location) in locations.withIndex()) {
                    // Seconds between this point and the newest one. Example: last time 1000 and
                    // point time 800 give 200, which is at least 120, so the point counts as old
                    // enough.
                    val adjustedTime = lastTime - location.time

                    if (location.mapStatus == MapStatus.EMERGENCY) {
                        Log.d("ContactLine", "time: ${location.time} time diff = $adjustedTime")
                    }

                    val style = location.mapStatus
                    val isEmergency = style == MapStatus.EMERGENCY
                    val isOldEnough = adjustedTime >= 2 * 60

                    // Emergency points older than two minutes use the light text color; every
                    // other point takes a color by status position. -1, opaque white as an ARGB
                    // int, is used when no style sheet is available.
                    val targetColor = if (isEmergency && isOldEnough) {
                        Styler.instance?.styleSheet?.getColor("\$lightTextColor") ?: -1
                    } else {
                        Styler.instance?.styleSheet?.getColor(
                            when (location.mapStatus.ordinal) {
                                0 -> "\$secondaryColor"
                                1 -> "\$darkRedColor"
                                2 -> "\$pastEmergencyColor"
                                else -> "\$blueBackColor"
                            }
                        ) ?: -1
                    }

                    // The distance to the next point only feeds the log line below and does not
                    // affect drawing.
                    val next = locations.getOrNull(index + 1)
                    val results = FloatArray(2)
                    val distance = if (next != null) {
                        Location.distanceBetween(
                            location.latitude,
                            location.longitude,
                            next.latitude,
                            next.longitude,
                            results
                        )
                        results[0]
                    } else {
                        0f
                    }
                    Log.d("ContactLine", "distance = $distance")

                    // a color change closes the current segment and starts a new one at this point
                    if (options.color != targetColor) {
                        options.add(location.toLatLng())
                        options = PolylineOptions().color(targetColor).width(6f)
                        polylines.add(options)
                    }

                    options.add(location.toLatLng())
                }
            }

            polylines.forEach { map.addPolyline(it) }
        }
    }

    // ================= EVENT STUFF =================

    private fun drawEventMarkers(map: GoogleMap, context: Context, pins: List<EventPin>): List<Marker> {
        // Returns the markers it added, each tagged with its pin.
        if (pins.isEmpty()) return emptyList()

        val markers = mutableListOf<Marker>()

        pins.forEach { pin ->
            val alertHash = pin.alertHash
            val category = alertHash.category

            val markerOptions = MarkerOptions().position(alertHash.position)

            // The view is shared by every pin of one drawing pass through the companion object and
            // is re-measured after each pin's icon tint and texts are set, so every event bitmap
            // has the size of its own texts.
            val markerLayout = eventMarkerView ?: (LayoutInflater.from(context).inflate(
                R.layout.marker_event,
                null,
                false
            ) as ConstraintLayout).also { layout ->
                eventMarkerView = layout
                val metrics = context.resources.displayMetrics
                layout.measure(
                    View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST)
                )
                layout.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
            }

            // Tints the icon with the category color and sets the category name and the elapsed
            // time since the event.
            markerLayout.findViewById<AppCompatImageView>(R.id.eventMarkerIcon)!!.setColorFilter(category.color)
            markerLayout.findViewById<StyledTextView>(R.id.eventMarkerTitle)!!.setText(category.name)
            markerLayout.findViewById<StyledTextView>(R.id.eventMarkerTime)!!
                .setText(formatTimeAgo(alertHash.date.time, System.currentTimeMillis()))
            val pinMetrics = context.resources.displayMetrics
            markerLayout.measure(
                View.MeasureSpec.makeMeasureSpec(pinMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(pinMetrics.heightPixels, View.MeasureSpec.AT_MOST)
            )
            // Lays out at the measured size, so the bitmap fits the current texts.
            markerLayout.layout(0, 0, markerLayout.measuredWidth, markerLayout.measuredHeight)

            val bitmap = Bitmap.createBitmap(
                markerLayout.measuredWidth,
                markerLayout.measuredHeight,
                Bitmap.Config.ARGB_8888
            )

            markerLayout.draw(Canvas(bitmap))

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))

            val marker = map.addMarker(markerOptions)
            marker?.tag = pin
            marker?.let { markers.add(it) }
        }
        // Clearing the cache makes the next pass inflate a fresh view from its own context.
        eventMarkerView = null

        return markers
    }

    /**
     * Each event becomes a clickable circle with a 200 m radius and a 2 dp black stroke, tagged
     * with its pin for onCircleClicked.
     */
    private fun drawCircles(map: GoogleMap, pins: Collection<EventPin>): List<Circle> {
        if (pins.isEmpty()) return emptyList()

        return pins.map {
            val alerHash = it.alertHash
            val circleOption = CircleOptions()

            circleOption.center(alerHash.position)
            circleOption.radius(200.0)
            circleOption.strokeWidth(dpToPx(2f))
            circleOption.strokeColor(Color.BLACK)
            val color = alerHash.category.color
            // Half opacity: 0.5 × 255 = 127.5, which toInt truncates to an alpha of 127 over the
            // category's RGB.
            val fillColor = 0.5f * 255
            circleOption.fillColor(
                Color.argb(fillColor.toInt(), Color.red(color), Color.green(color), Color.blue(color))
            )
            circleOption.clickable(true)

            val circle = map.addCircle(circleOption)
            circle.tag = it
            circle
        }
    }

    /**
     * The cached view is shared by all instances of this class, not held per map.
     */
    companion object {
        // Event marker view, inflated once per drawing pass, then reused for every event pin in it
        private var eventMarkerView: ConstraintLayout? = null
    }

}
