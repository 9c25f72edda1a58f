/*
 * Singleton DialogRequest with no state. Callers use INSTANCE, equals accepts any instance of the
 * class, and the hash and string are constants.
 */
package app.ble.events;

public final class ShowPairingDialog implements DialogRequest {
    public static final ShowPairingDialog INSTANCE = new ShowPairingDialog();
    
    @Override
    public final boolean equals(Object other) {
        if(this == other) return true;
        return other instanceof ShowPairingDialog;
    }
    
    @Override
    public final int hashCode() {
        return 373738243;
    }
    
    @Override
    public final String toString() {
        return "ShowPairingDialog";
    }
}
