/*
 * DialogRequest carrying one factoryReset flag. Two requests are equal exactly when their flags
 * match, and the hash and toString derive from that flag alone.
 */
package app.ble.events;

public final class ShowUnpairBluetoothDialog implements DialogRequest {
    public final boolean factoryReset;
    
    public ShowUnpairBluetoothDialog(boolean factoryReset) {
        this.factoryReset = factoryReset;
    }
    
    @Override
    public final boolean equals(Object other) {
        // The same object is equal at once; otherwise equality needs the same class and the same
        // factoryReset value.
        if(this != other) {
            if(other instanceof ShowUnpairBluetoothDialog) {
                ShowUnpairBluetoothDialog that = (ShowUnpairBluetoothDialog)other;
                if(this.factoryReset == that.factoryReset) return true;
            }
        
            return false;
        } else {
            return true;
        }
    }
    
    @Override
    public final int hashCode() {
        return this.factoryReset?1231:1237;
    }
    
    @Override
    public final String toString() {
        return "ShowUnpairBluetoothDialog(factoryReset=" + this.factoryReset + ")";
    }
}
