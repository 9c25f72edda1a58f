// Stand-in for GeoFire's GeoLocation: a checked latitude/longitude pair.
package com.firebase.geofire;

/**
 * Unlike GeoFire's class, equals and hashCode are not overridden here, so equality is identity.
 */
public final class GeoLocation {
    public final double latitude;
    public final double longitude;

    public GeoLocation(double latitude, double longitude) {
        if (!coordinatesValid(latitude, longitude)) throw new IllegalArgumentException("Not a valid geo location: " + latitude + ", " + longitude);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static boolean coordinatesValid(double latitude, double longitude) {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }
}
