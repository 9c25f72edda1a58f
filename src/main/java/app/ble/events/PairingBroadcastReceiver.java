/*
 * Broadcast receiver that turns Bluetooth device broadcasts into view-model events for a
 * BeaconTabFragment. The mode passed to the constructor picks its job. Mode 0 reports discovered
 * devices and pairing requests as BluetoothDeviceFound. Any other mode waits for a device to
 * become bonded and sends SilentBeaconBonded if a helper check of its name against a fixed list of
 * four names passes. Both paths read the device from the intent and drop the broadcast quietly
 * when the device is missing or cannot be read.
 */
package app.ble.events;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import app.collections.ArrayLists;
import app.common.CommonUtils;
import app.common.PermissionUtils;
import app.logging.AppLogger;
import com.priveno.android.ui.home.beaconTab.BeaconTabFragment;

public final class PairingBroadcastReceiver extends BroadcastReceiver {
    public final int mode;
    public final BeaconTabFragment tabFragment;
    
    public PairingBroadcastReceiver(BeaconTabFragment tabFragment,
        int mode) {
        super();
        this.mode = mode;
        this.tabFragment = tabFragment;
    }
    
    // Mode 0 reports found devices and pairing requests; any other mode watches for a bonded beacon.
    @Override
    public final void onReceive(Context context, Intent intent) {
        int mode = this.mode;
        BeaconTabFragment fragment = this.tabFragment;
        Integer bondState = null;
        BluetoothDevice device = null;
        Object extra = null;
        switch(mode) {
        case 0: {
            String action;
            // A null intent or action becomes the empty string, so the action checks below fail
            // and the call just returns.
            if(intent == null || (action = intent.getAction()) == null) {
                action = "";
            }
            if(action.equals("android.bluetooth.device.action.FOUND") || action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
                if(intent != null) {
                    try {
                        // On API 33 and later the device comes from a helper call, and before that
                        // from the device extra. Any exception is swallowed and leaves extra null,
                        // which skips the event.
                        extra = Build.VERSION.SDK_INT >= 33
                            ? (Parcelable) io.sentry.android.core.internal.util.h_2.d(intent)
                            : intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    } catch(Exception e) {
                    }
                    device = (BluetoothDevice)extra;
                    extra = device;
                }
                if(extra != null) {
                    // The second argument is true only for a pairing request and false for a found
                    // device.
                    fragment.getViewModel().onEvent(new BluetoothDeviceFound(device, action.equals("android.bluetooth.device.action.PAIRING_REQUEST")));
                }
            }
            return;
        }
        default:
            // Nothing is read without the connect permission, so the device name below is fetched
            // only after this check passes.
            if(PermissionUtils.hasBluetoothConnectPermission(fragment.Z())) {
                BluetoothDevice bondedDevice;
                if(intent != null) {
                    Parcelable parcelable = null;
                    try {
                        parcelable = Build.VERSION.SDK_INT >= 33
                            ? (Parcelable) io.sentry.android.core.internal.util.h_2.d(intent)
                            : intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    } catch(Exception e) {
                    }
                    bondedDevice = (BluetoothDevice)parcelable;
                } else {
                    bondedDevice = null;
                }
                if(intent != null) {
                    // A missing bond-state extra reads as 0, which differs from 12 (Android's
                    // BOND_BONDED), so such broadcasts are ignored.
                    bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", 0);
                    extra = bondState;
                }
                if(extra != null && bondState.intValue() == 12 && bondedDevice != null) {
                    String name = bondedDevice.getName();
                    if(name != null) {
                        AppLogger logger = CommonUtils.logger;
                        if(kotlin.collections.a_2.F0(ArrayLists.of(new String[]{"SB Alert", "Silent Beacon", "Silent Beacon2", "SB App"}), name)) {
                            fragment.getViewModel().onEvent(SilentBeaconBonded.INSTANCE);
                        }
                    }
                }
            }
            return;
        }
    }
}
