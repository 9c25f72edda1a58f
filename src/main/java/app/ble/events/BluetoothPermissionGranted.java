/*
 * Immutable value event carrying one flag, hasLocationPermission, for the BlePermissionState
 * family; two instances are equal exactly when their flags match, and toString prints the flag.
 */
package app.ble.events;

public final class BluetoothPermissionGranted implements BlePermissionState {
    public final boolean hasLocationPermission;
    
    public BluetoothPermissionGranted(boolean hasLocationPermission) {
        this.hasLocationPermission = hasLocationPermission;
    }
    
    @Override
    public final boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof BluetoothPermissionGranted)) return false;
        BluetoothPermissionGranted that = (BluetoothPermissionGranted)other;
        return this.hasLocationPermission == that.hasLocationPermission;
    }
    
    @Override
    public final int hashCode() {
        // Uses the same 1231/1237 values as Boolean.hashCode, so equal flags always give equal
        // hashes.
        return this.hasLocationPermission ? 1231 : 1237;
    }
    
    @Override
    public final String toString() {
        return "BluetoothPermissionGranted(hasLocationPermission=" + this.hasLocationPermission + ")";
    }
}
