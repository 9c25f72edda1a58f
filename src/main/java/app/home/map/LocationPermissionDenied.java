/*
 * Event reporting a denied location permission, with a flag for whether the denial was permanent;
 * equality depends only on that flag.
 */
package app.home.map;

public final class LocationPermissionDenied implements HomeEvent {
    public final boolean isNeverAsk;

    public LocationPermissionDenied(boolean isNeverAsk) {
        this.isNeverAsk = isNeverAsk;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LocationPermissionDenied)) return false;
        return this.isNeverAsk == ((LocationPermissionDenied) obj).isNeverAsk;
    }

    public int hashCode() {
        // Boolean.hashCode values: 1231 for true, 1237 for false.
        return this.isNeverAsk ? 1231 : 1237;
    }

    public String toString() {
        return "LocationPermissionDenied(isNeverAsk=" + this.isNeverAsk + ")";
    }
}
