package e9;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import b9.SentPacket;

import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService;


/**
 * Behaviour depends on kind: 0 resends while a device is connected, and any other value asks for a
 * GATT reconnect to the stored target device.
 */
public final class GaiaLinkTask implements Runnable {
    public final int kind;
    public final GAIAGATTBLEService service;

    public GaiaLinkTask(GAIAGATTBLEService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        GAIAGATTBLEService service = this.service;
        switch (kind) {
            case 0:
                // While a device is connected and no answer has arrived, count the attempt and send again;
                // otherwise reset the count.
                if (!service.answerReceived && service.connectionState == BluetoothProfile.STATE_CONNECTED) {
                    service.resendCount++;
                    service.writePacket(((SentPacket) service.lastPacket.packet).bytes);
                } else {
                    service.resendCount = 0;
                }
                return;
            default:
                // Each failed precondition is logged and the run stops without changing any state.
                if (service.targetDevice == null) {
                    Log.w("BLEService", "request reconnect to BluetoothDevice failed: device is null.");
                    return;
                }
                if (service.connectionState == BluetoothProfile.STATE_CONNECTED) {
                    Log.w("BLEService", "request reconnect to BluetoothDevice failed: a device is already connected.");
                    return;
                }
                if (service.bluetoothAdapter == null) {
                    Log.w("BLEService", "request reconnect to BluetoothDevice failed: no BluetoothAdapter initialized.");
                    return;
                }
                service.setConnectionState(BluetoothProfile.STATE_CONNECTING);
                Log.d("BLEService", "request reconnect to BluetoothDevice " + service.targetDevice.getAddress() + " over GATT starts.");
                // autoConnect is true, over LE.
                service.bluetoothGatt = service.targetDevice.connectGatt(service, true, service.gattCallback, BluetoothDevice.TRANSPORT_LE);
                return;
        }
    }
}
