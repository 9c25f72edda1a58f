/*
 * Builds a lookup table at class load that maps RxBleClient.State ordinals to small case numbers,
 * so a switch over the state can read an int array indexed by ordinal.
 */
package app.ble.events;

import com.polidea.rxandroidble2.RxBleClient;
import com.priveno.android.model.beacon.BeaconButton;

// Switch tables indexed by enum ordinal.
public abstract class EnumSwitchMap {
    /**
     * Slot i holds case number i+1 for the first five ordinals, and a slot left at zero has no
     * case.
     */
    public static final int[] $SwitchMap$com$polidea$rxandroidble2$RxBleClient$State;
    
    static {
        // The array is sized by the State constants present at runtime, and each store sits in its
        // own try so a NoSuchFieldError skips only that slot.
        int[] states = new int[RxBleClient.State.values().length];
        try {
            states[0] = 1;
        } catch(NoSuchFieldError e) {
        }
        try {
            states[1] = 2;
        } catch(NoSuchFieldError e) {
        }
        try {
            states[2] = 3;
        } catch(NoSuchFieldError e) {
        }
        try {
            states[3] = 4;
        } catch(NoSuchFieldError e) {
        }
        try {
            states[4] = 5;
        } catch(NoSuchFieldError e) {
        }
        $SwitchMap$com$polidea$rxandroidble2$RxBleClient$State = states;
        int[] buttons = new int[BeaconButton.values().length];
        try {
            buttons[0] = 1;
        } catch(NoSuchFieldError e) {
        }
        try {
            BeaconButton button = BeaconButton.Left;
            buttons[1] = 2;
        } catch(NoSuchFieldError e) {
        }
        try {
            BeaconButton button = BeaconButton.Left;
            buttons[2] = 3;
        } catch(NoSuchFieldError e) {
        }
    }
}
