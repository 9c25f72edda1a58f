/*
 * Immutable BlePermissionState event holding the scan and connect permission flags; equality, hash
 * and toString all use both flags, in that order.
 */
package app.ble.events;

public final class LocationPermissionGranted implements BlePermissionState {
    public final boolean hasBleScanPermission;
    public final boolean hasBleConnectPermission;
    
    public LocationPermissionGranted(boolean hasBleScanPermission,
        boolean hasBleConnectPermission) {
        this.hasBleScanPermission = hasBleScanPermission;
        this.hasBleConnectPermission = hasBleConnectPermission;
    }
    
    @Override
    public final boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof LocationPermissionGranted)) return false;
        LocationPermissionGranted that = (LocationPermissionGranted)other;
        if(this.hasBleScanPermission != that.hasBleScanPermission) return false;
        return this.hasBleConnectPermission == that.hasBleConnectPermission;
    }
    
    @Override
    public final int hashCode() {
        // The scan flag is weighted by 31. Scan true and connect false give 1231*31+1237 = 39398,
        // while the reverse gives 1237*31+1231 = 39578, so swapped flags hash differently.
        return (this.hasBleScanPermission?1231:1237)
            *31 + (this.hasBleConnectPermission?1231:1237);
    }
    
    @Override
    public final String toString() {
        return "LocationPermissionGranted(hasBleScanPermission=" + this.hasBleScanPermission + ", hasBleConnectPermission=" + this.hasBleConnectPermission + ")";
    }
}
