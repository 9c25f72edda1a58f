// Stand-in for Google Maps' Circle: a plain record kept by the GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Offers no setters for center, radius or colours, unlike Google Maps' Circle.
 */
public final class Circle {
    private final List<Object> owner;
    private final CircleOptions options;
    private Object tag;

    public Circle(CircleOptions options, List<Object> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getCenter() { return options.getCenter(); }
    public double getRadius() { return options.getRadius(); }
    public int getFillColor() { return options.getFillColor(); }
    public boolean isClickable() { return options.isClickable(); }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    public void remove() {
        owner.remove(this);
    }
}
