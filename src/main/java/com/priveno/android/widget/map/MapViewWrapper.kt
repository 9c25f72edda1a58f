/*
 * Wraps a Google MapView inside a FrameLayout and routes every map operation to a GoogleMapImpl
 * controller. The MapView is created during construction, added as a child and handed to the
 * controller only as a weak reference, so the view's child list is what keeps it alive. The host
 * must forward lifecycle events, either through lifecycleObserver or through the onCreate,
 * onSaveInstanceState and onLowMemory methods, because a MapView does not observe them on its own.
 * On each layout that changes the bounds, a camera move the controller still holds as pending is
 * applied again.
 */
package com.priveno.android.widget.map

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.map.model.LocationProvider
import maptype.MapType
import java.lang.ref.WeakReference

class MapViewWrapper(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val googleMapImpl = GoogleMapImpl()

    /** The map's controller, through which callers add their own markers and circles. */
    val mapController get() = googleMapImpl

    init {
        // Runs before the MapView is created so the Maps classes are ready when it is built.
        MapsInitializer.initialize(this.context)
        val mapView = MapView(this.context)
        googleMapImpl.mapView = WeakReference(mapView)
        this.addView(mapView)
    }

    /**
     * Posting this Runnable schedules a new layout pass, which in turn reaches onLayout below.
     */
    val layoutRunnable = Runnable { requestLayout() }

    /** Forwards the host's lifecycle to the MapView (HomeTabFragment adds it to its lifecycle). */
    val lifecycleObserver = object : DefaultLifecycleObserver {
        // Each forward is a no-op once the weak reference has been cleared.
        override fun onStart(owner: LifecycleOwner) { googleMapImpl.mapView?.get()?.onStart() }
        override fun onResume(owner: LifecycleOwner) { googleMapImpl.mapView?.get()?.onResume() }
        override fun onPause(owner: LifecycleOwner) { googleMapImpl.mapView?.get()?.onPause() }
        override fun onStop(owner: LifecycleOwner) { googleMapImpl.mapView?.get()?.onStop() }
        override fun onDestroy(owner: LifecycleOwner) { googleMapImpl.mapView?.get()?.onDestroy() }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The pending update is reapplied only when the bounds changed; with no pending update
        // nothing happens.
        if (changed) {
            googleMapImpl.pendingCameraUpdate?.let { googleMapImpl.moveCamera(it, true) }
        }
    }

    fun changeMapType(mapType: MapType) {
        googleMapImpl.changeMapType(mapType)
    }

    fun onMapClick(listener: (LatLng) -> Unit) {
        googleMapImpl.onMapClick(listener)
    }

    fun onCircleClicked(listener: (Circle) -> Unit) {
        googleMapImpl.onCircleClicked(listener)
    }

    fun onLongMapPress(handler: (LatLng) -> Unit) {
        googleMapImpl.onLongMapPress(handler)
    }

    fun addItems(items: List<*>, markerRemoved: LatLng?, provider: LocationProvider?) {
        googleMapImpl.addItems(items, markerRemoved, provider)
    }

    /**
     * Only a WeakReference to the callback is passed on, so the caller must keep the lambda
     * reachable until the snapshot arrives.
     */
    fun saveMap(snapshotResult: (Bitmap?) -> Unit) {
        googleMapImpl.saveMap(WeakReference(snapshotResult))
    }

    fun showUserLocation() {
        googleMapImpl.showUserLocation()
    }

    fun zoomToLocation(location: LatLng, zoom: Float, animate: Boolean) {
        // GoogleMapImpl takes animate before zoom, so the arguments are reordered here.
        googleMapImpl.zoomToLocation(location, animate, zoom)
    }

    fun setOnMarkerDragListener(dragListener: GoogleMap.OnMarkerDragListener) {
        googleMapImpl.setOnMarkerDragListener(dragListener)
    }

    fun onPinClick(markerData: (Marker, Any?) -> View?) {
        googleMapImpl.onPinClick(markerData)
    }

    fun onContentClick(callback: (Marker) -> Unit) {
        // As with saveMap, only a weak reference is passed, so the caller keeps the callback
        // reachable for as long as clicks should reach it.
        googleMapImpl.onContentClick(WeakReference(callback))
    }

    /**
     * A MapView needs onCreate before the observer's onStart and onResume forwards; a null Bundle
     * means a fresh start.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        googleMapImpl.mapView?.get()?.onCreate(savedInstanceState)
    }

    fun onLowMemory() {
        googleMapImpl.mapView?.get()?.onLowMemory()
    }

    fun onSaveInstanceState(outState: Bundle) {
        googleMapImpl.mapView?.get()?.onSaveInstanceState(outState)
    }

    fun setMapClickCallback(callback: (GoogleMap) -> Unit) {
        // The callback is handed to getMapAsync, so it receives the GoogleMap once the map is
        // ready.
        googleMapImpl.mapView?.get()?.getMapAsync(callback)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
