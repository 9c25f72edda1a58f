// Stand-in for GeoFire's GeoFireUtils: geohash encoding, the geohash ranges covering a circle, and great-circle distance.
package com.firebase.geofire;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class GeoFireUtils {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final double EARTH_RADIUS_M = 6371008.8;
    private static final double METERS_PER_DEGREE_LAT = 110574.0;

    public static String getGeoHashForLocation(GeoLocation location) {
        return getGeoHashForLocation(location, 10);
    }

    /**
     * A precision below one gives an empty hash here, and a large one is not rejected, unlike
     * GeoFire, which throws for a precision outside its allowed range.
     */
    public static String getGeoHashForLocation(GeoLocation location, int precision) {
        double[] lat = {-90, 90}, lng = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bit = 0, ch = 0;
        while (hash.length() < precision) {
            double[] range = even ? lng : lat;
            double value = even ? location.longitude : location.latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }

    /** Meters between two points on a sphere (haversine). */
    public static double getDistanceBetween(GeoLocation a, GeoLocation b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Ranges of geohashes whose cells together cover the circle: the cells, at the finest precision whose
     * cell is no smaller than the radius, that hold the centre and the box corners and edge midpoints.
     */
    public static List<GeoQueryBounds> getGeoHashQueryBounds(GeoLocation center, double radiusMeters) {
        double latDelta = Math.min(90, radiusMeters / METERS_PER_DEGREE_LAT);
        double cos = Math.cos(Math.toRadians(center.latitude));
        double lngDelta = cos < 1e-9 ? 180 : Math.min(180, radiusMeters / (METERS_PER_DEGREE_LAT * cos));
        int precision = 1;
        while (precision < 10 && cellHeightDegrees(precision + 1) >= 2 * latDelta && cellWidthDegrees(precision + 1) >= 2 * lngDelta) precision++;
        Set<String> cells = new LinkedHashSet<>();
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                double lat = Math.max(-90, Math.min(90, center.latitude + i * latDelta));
                double lng = center.longitude + j * lngDelta;
                if (lng > 180) lng -= 360;
                if (lng < -180) lng += 360;
                cells.add(getGeoHashForLocation(new GeoLocation(lat, lng), precision));
            }
        }
        List<GeoQueryBounds> bounds = new ArrayList<>();
        for (String cell : cells) bounds.add(new GeoQueryBounds(cell, cell + "~"));
        return bounds;
    }

    private static double cellHeightDegrees(int precision) {
        return 180 / Math.pow(2, (5 * precision) / 2);
    }

    private static double cellWidthDegrees(int precision) {
        return 360 / Math.pow(2, (5 * precision + 1) / 2);
    }
}
