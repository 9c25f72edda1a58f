package com.priveno.android.widget.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.View
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.priveno.android.extensions.launchCoroutine
import com.priveno.android.extensions.launchWithContext
import com.priveno.android.ui.liveMap.MapSnapshotSaver
import app.dispatch2.CommentClickHandler
import listeners.CircleClickListener
import location.LocationProvider
import providers.OrganizationProvider
import actions.ViewStateReducer
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("MissingPermission")
class GoogleMapImpl {
    var googleMap: GoogleMap? = null
    var pendingCameraUpdate: CameraUpdate? = null

    var mapView: WeakReference<MapView>? = null

    /**
     * Returns the cached map, or fetches it from the view and caches it. getMapAsync must be
     * called on the main thread, hence Dispatchers.Main. Returns null once the view is gone.
     */
    suspend fun getGoogleMap(): GoogleMap? {
        return withContext(Dispatchers.Main) {
            googleMap ?: suspendCoroutine<GoogleMap?> { continuation ->
                val view = mapView?.get()
                if (view == null) {
                    // Resuming with null lets callers skip their work instead of waiting for a map
                    // that can never arrive.
                    continuation.resume(null)
                } else {
                    view.getMapAsync { map ->
                        googleMap = map
                        continuation.resume(map)
                    }
                }
            }
        }
    }

    suspend fun addMarker(options: MarkerOptions): Marker? {
        return getGoogleMap()?.addMarker(options)
    }

    suspend fun addCircle(options: CircleOptions): Circle? {
        return getGoogleMap()?.addCircle(options)
    }

    fun addItems(
        items: List<*>,
        myLoc: LatLng?,
        dataSource: LocationProvider?,
    ) {
        // The empty handler swallows failures, so an exception stops the remaining items without
        // crashing. Items that are neither CircleOptions nor MarkerOptions are ignored.
        launchWithContext(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
            items.forEach { item ->
                when (item) {
                    is CircleOptions -> addCircle(item)
                    is MarkerOptions -> addMarker(item)
                }
            }
            // The camera moves only after every item has been added.
            moveCameraThrottled(myLoc)
        }
    }

    fun onMapClick(lambda: (LatLng) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            getGoogleMap()?.setOnMapClickListener(lambda)
        }
    }

    fun onLongMapPress(handler: CommentClickHandler) {
        CoroutineScope(Dispatchers.Main).launch {
            getGoogleMap()?.setOnMapLongClickListener(handler)
        }
    }

    fun onCircleClicked(listener: CircleClickListener) {
        CoroutineScope(Dispatchers.Main).launch {
            getGoogleMap()?.setOnCircleClickListener(listener)
        }
    }

    fun setOnMarkerDragListener(listener: GoogleMap.OnMarkerDragListener) {
        CoroutineScope(Dispatchers.Main).launch {
            getGoogleMap()?.setOnMarkerDragListener(listener)
        }
    }

    fun onPinClick(lambda: (Marker, Any?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            // Returning true consumes the click, so the map's default marker behaviour does not
            // run.
            getGoogleMap()?.setOnMarkerClickListener { marker ->
                lambda(marker, marker.tag)
                true
            }
        }
    }

    fun onContentClick(callback: ViewStateReducer) {
        // Held weakly so the map's listener does not keep the callback alive. Clicks after it is
        // collected are ignored.
        val callbackRef = WeakReference(callback)
        CoroutineScope(Dispatchers.Main).launch {
            getGoogleMap()?.setOnInfoWindowClickListener { marker ->
                callbackRef.get()?.onInfoWindowClick(marker)
            }
        }
    }

    fun changeMapType(type: OrganizationProvider) {
        CoroutineScope(Dispatchers.Main).launch {
            getGoogleMap()?.mapType = type.googleMapType
        }
    }

    fun showUserLocation() {
        val view = mapView?.get() ?: return
        val context = view.getContext() ?: return
        val hasCoarse = j1.c_2.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        val hasFine = j1.c_2.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        // Both permissions must be granted; otherwise the map is left unchanged. This check is why
        // MissingPermission is suppressed on the class.
        if (hasCoarse && hasFine) {
            CoroutineScope(Dispatchers.Main).launch {
                val map = getGoogleMap() ?: return@launch
                map.isMyLocationEnabled = true
                map.uiSettings.isMyLocationButtonEnabled = true
                map.uiSettings.isMapToolbarEnabled = true
            }
        }
    }

    fun zoomToLocation(animate: Boolean, location: LatLng, zoom: Float) {
        CoroutineScope(Dispatchers.Main).launch {
            val update = R5.d_2.d(location, zoom)
            getGoogleMap()?.let { moveCamera(update, animate) }
        }
    }

    fun saveMap(snapshotResult: MapSnapshotSaver) {
        // Held weakly so a pending map fetch does not keep the saver alive. If it has been
        // collected, no snapshot is taken.
        val resultRef = WeakReference(snapshotResult)
        CoroutineScope(Dispatchers.Main).launch {
            val map = getGoogleMap() ?: return@launch
            resultRef.get()?.let { saver -> map.snapshot(saver) }
        }
    }

    // Defers the update until the map view has been measured.
    fun moveCamera(update: CameraUpdate, animate: Boolean) {
        val view: View = mapView?.get() ?: return
        // An unmeasured view cannot take a camera update. Only the latest one is kept, and a newer
        // call replaces it. If the view is gone, the update is dropped.
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
            pendingCameraUpdate = update
            return
        }
        pendingCameraUpdate = null
        launchCoroutine {
            val map = getGoogleMap() ?: return@launchCoroutine
            if (animate) map.animateCamera(update) else map.moveCamera(update)
        }
    }

    /**
     * Starts at 0, so the first non-null position always moves the camera.
     */
    var lastCameraMoveTime: Long = 0

    // Moves the camera to the position at most once every five seconds.
    fun moveCameraThrottled(latLng: LatLng?) {
        val now = System.currentTimeMillis()
        // Example: a move at 10000 ms means a call at 14000 ms is skipped, since the gap of 4000
        // is not over 5000. A call at 15001 ms moves again at zoom 17. A null position leaves the
        // timer unchanged.
        if (latLng != null && now - lastCameraMoveTime > 5000) {
            lastCameraMoveTime = now
            moveCamera(R5.d_2.d(latLng, 17f), true)
        }
    }
}
