/*
 * Hosts a map inside a FrameLayout. The constructor builds a MapViewDelegate bound to this view.
 * getMapAsync2 must run on the main thread; it hands the callback to the delegate's map once one
 * exists, or else queues it in pendingCallbacks. dispatchTouchEvent asks ancestors not to
 * intercept a gesture from its first down event.
 */
package app.ui.style;

import map.fragment.MapHolder;
import map.fragment.MapReadyCallback;
import map.fragment.MapViewDelegate;
import map.lifecycle.MapLifecycle;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

public final class MapContainerLayout extends FrameLayout {

    public final MapViewDelegate mapController;

    public MapContainerLayout(Context context) {
        super(context);
        mapController = new MapViewDelegate(this, context);
        // Being clickable makes the layout consume touch sequences even when no child handles
        // them.
        setClickable(true);
    }

    public final void getMapAsync2(MapReadyCallback mapReadyCallback) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        MapViewDelegate mapViewDelegate = mapController;
        // The delegate field is read once; a non-null value must be both a MapLifecycle and a
        // MapHolder, or the casts throw ClassCastException.
        MapLifecycle lifecycleDelegate = (MapLifecycle) mapViewDelegate.delegate;
        if (lifecycleDelegate != null) {
            MapHolder mapHolder = (MapHolder) lifecycleDelegate;
            mapHolder.getMapAsync(mapReadyCallback);
        } else {
            // The map is not created yet; the callback is delivered once it is.
            mapViewDelegate.pendingCallbacks.add(mapReadyCallback);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        Integer actionInt = null;
        if (event != null) {
            actionInt = event.getAction();
        }
        // On ACTION_DOWN keep the parent from stealing the gesture from the map.
        if (actionInt != null && actionInt == 0) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(event);
    }
}
