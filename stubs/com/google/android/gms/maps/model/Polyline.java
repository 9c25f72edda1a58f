// Stand-in for Google Maps' Polyline: a plain record kept by the GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> owner;
    private final List<LatLng> points;
    private final int color;

    public Polyline(PolylineOptions options, List<Object> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() { return points; }
    public int getColor() { return color; }

    public void remove() {
        owner.remove(this);
    }
}
