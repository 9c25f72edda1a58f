/*
 * Immutable BlePermissionState event holding three permission flags, for scan, connect and
 * location. Equality compares all three flags, the hash combines them in declaration order, and
 * toString lists each flag by name.
 */
package app.ble.events;

import app.text.BuilderAppender;

public final class ConnectButtonPressed implements BlePermissionState {
    public final boolean hasBleScanPermission;
    public final boolean hasBleConnectPermission;
    public final boolean hasLocationPermission;
    
    public ConnectButtonPressed(boolean hasBleScanPermission,
        boolean hasBleConnectPermission, boolean hasLocationPermission) {
        this.hasBleScanPermission = hasBleScanPermission;
        this.hasBleConnectPermission = hasBleConnectPermission;
        this.hasLocationPermission = hasLocationPermission;
    }
    
    @Override
    public final boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof ConnectButtonPressed)) return false;
        ConnectButtonPressed that = (ConnectButtonPressed)other;
        // Fields are compared in declaration order, and the first mismatch returns false without
        // checking the rest.
        if(this.hasBleScanPermission != that.hasBleScanPermission) return false;
        if(this.hasBleConnectPermission != that.hasBleConnectPermission) return false;
        return this.hasLocationPermission == that.hasLocationPermission;
    }
    
    @Override
    public final int hashCode() {
        // Each flag maps to 1231 or 1237 and is folded in with factor 31; with all three true this
        // gives (1231*31+1231)*31+1231 = 1222383.
        return ((this.hasBleScanPermission?1231:1237)*31
            + (this.hasBleConnectPermission?1231:1237))*31
            + (this.hasLocationPermission?1231:1237);
    }
    
    @Override
    public final String toString() {
        StringBuilder builder =
            new StringBuilder("ConnectButtonPressed(hasBleScanPermission=");
        builder.append(this.hasBleScanPermission);
        builder.append(", hasBleConnectPermission=");
        builder.append(this.hasBleConnectPermission);
        builder.append(", hasLocationPermission=");
        // The location flag and the closing parenthesis go through BuilderAppender.appendLast,
        // whose result is the returned string.
        return BuilderAppender.appendLast(builder, this.hasLocationPermission, ")");
    }
}
