package e9;

import android.util.Log;

import b9.c_2;

import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService;


/**
 * Behaviour depends on a: 0 resends while a device is connected, and any other value asks for a
 * GATT reconnect to the stored device c.
 */
public final class a_2 implements Runnable {
    public final int a;
    public final GAIAGATTBLEService b;

    public a_2(GAIAGATTBLEService service, int kind) {
        a = kind;
        b = service;
    }

    @Override
    public final void run() {
        GAIAGATTBLEService service = this.b;
        switch (a) {
            case 0:
                // While a device is connected and P is not set, count the attempt and send again;
                // otherwise reset the count.
                if (!service.P && service.d == 2) {
                    service.Q++;
                    service.p(((c_2) service.K.b).f);
                } else {
                    service.Q = 0;
                }
                return;
            default:
                // Each failed precondition is logged and the run stops without changing any state.
                if (service.c == null) {
                    Log.w("BLEService", "request reconnect to BluetoothDevice failed: device is null.");
                    return;
                }
                if (service.d == 2) {
                    Log.w("BLEService", "request reconnect to BluetoothDevice failed: a device is already connected.");
                    return;
                }
                if (service.a == null) {
                    Log.w("BLEService", "request reconnect to BluetoothDevice failed: no BluetoothAdapter initialized.");
                    return;
                }
                service.y(1);
                Log.d("BLEService", "request reconnect to BluetoothDevice " + service.c.getAddress() + " over GATT starts.");
                // autoConnect is true and the transport value 2 selects LE.
                service.b = service.c.connectGatt(service, true, service.B, 2);
                return;
        }
    }
}
