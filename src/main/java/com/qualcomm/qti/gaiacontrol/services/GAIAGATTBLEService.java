package com.qualcomm.qti.gaiacontrol.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

import app.ble.GattRequest;
import app.gaia.OtaSession;
import app.gaia.RwcpClient;
import b9.SentPacket;
import e9.GaiaLinkTask;
import app.gaia2.GaiaBinder;

/**
 * Bound service that carries GAIA packets over GATT to the beacon for the V2 firmware update
 * (BluetoothServiceActivity binds it and connects it to "Device Bluetooth address").
 * Field names are the ones its callers use: a adapter, b GATT client, c device, d connection
 * state (BluetoothProfile.STATE_*), B the GATT callback, C the client handlers, K the last sent
 * packet, P set once the device answered, Q the resend count.
 * Messages sent to every handler in C: 0 connection state (obj Integer), 1 bond state (obj
 * Integer), 2 services discovered, 3 GAIA data received (obj byte[]), 4 GAIA ready, 7 upgrade
 * (arg1 type, obj content).
 */
@SuppressLint("MissingPermission")
public class GAIAGATTBLEService extends Service {
    /** GAIA over GATT service and its command, response and data characteristics. */
    public static final UUID SERVICE_GAIA = UUID.fromString("00001100-d102-11e1-9b23-00025b00a5a5");
    public static final UUID CHARACTERISTIC_GAIA_COMMAND = UUID.fromString("00001101-d102-11e1-9b23-00025b00a5a5");
    public static final UUID CHARACTERISTIC_GAIA_RESPONSE = UUID.fromString("00001102-d102-11e1-9b23-00025b00a5a5");
    public static final UUID DESCRIPTOR_CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final String TAG = "BLEService";
    private static final int MAX_RESENDS = 3;
    private static final long RESEND_DELAY_MS = 1000L;
    private static final long RECONNECT_DELAY_MS = 1000L;

    /** Holds the last packet sent, read back by e9.GaiaLinkTask to send it again. */
    public static final class LastPacket {
        public Object packet;
    }

    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt bluetoothGatt;
    public BluetoothDevice targetDevice;
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    public final ArrayList<Handler> clientHandlers = new ArrayList<>();
    public final LastPacket lastPacket = new LastPacket();
    public boolean answerReceived;
    public int resendCount;
    public boolean isGaiaSupported;

    /** The OTA upgrade that UpgradeActivity enables; null while upgrade is not enabled. */
    public OtaSession otaSession;
    public final RwcpClient rwcpClient = new RwcpClient();
    /** RWCP is a library transport that this stand-in does not run. */
    public boolean isRwcpSupported;
    /** GATT requests waiting for their callback, and when the last one was queued. */
    public final ArrayList<GattRequest> pendingRequests = new ArrayList<>();
    public long pendingRequestTime;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GaiaLinkTask resendTask = new GaiaLinkTask(this, 0);
    private final GaiaLinkTask reconnectTask = new GaiaLinkTask(this, 1);

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            setConnectionState(newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isGaiaSupported = false;
                // A lost link to a known device is retried through e9.GaiaLinkTask (kind 1).
                if (targetDevice != null) {
                    mainHandler.postDelayed(reconnectTask, RECONNECT_DELAY_MS);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            sendMessage(2, null);
            BluetoothGattService service = gatt.getService(SERVICE_GAIA);
            BluetoothGattCharacteristic response =
                    service == null ? null : service.getCharacteristic(CHARACTERISTIC_GAIA_RESPONSE);
            isGaiaSupported = response != null && service.getCharacteristic(CHARACTERISTIC_GAIA_COMMAND) != null;
            if (!isGaiaSupported) {
                Log.w(TAG, "GAIA service not found on " + gatt.getDevice().getAddress());
                return;
            }
            gatt.setCharacteristicNotification(response, true);
            BluetoothGattDescriptor descriptor = response.getDescriptor(DESCRIPTOR_CLIENT_CONFIGURATION);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            sendMessage(4, null);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            synchronized (pendingRequests) {
                pendingRequests.removeIf(request -> request.getType() == GattRequest.REQUEST_MTU);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (CHARACTERISTIC_GAIA_RESPONSE.equals(characteristic.getUuid())) {
                // An answer stops the resending of the last packet.
                answerReceived = true;
                resendCount = 0;
                mainHandler.removeCallbacks(resendTask);
                sendMessage(3, characteristic.getValue());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new GaiaBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        disconnect();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    public int getConnectionState() {
        return connectionState;
    }

    public BluetoothDevice getDevice() {
        return targetDevice;
    }

    public BluetoothGatt getGatt() {
        return bluetoothGatt;
    }

    public boolean isGaiaSupported() {
        return isGaiaSupported;
    }

    public int getState() {
        return connectionState;
    }

    public OtaSession getGaiaController() {
        return otaSession;
    }

    public boolean isUpgrading() {
        return otaSession != null && otaSession.getState().isBusy();
    }

    /** The user's answer to a confirmation the upgrade asked for (message 7, type 1). */
    public void sendConfirmation(int type, boolean accept) {
        if (otaSession != null) {
            otaSession.sendConfirmation(type, accept);
        }
    }

    public void finishUpgrade() {
        if (otaSession != null) {
            otaSession.reset();
        }
    }

    /** Drops the GATT requests still waiting. */
    public void reset() {
        synchronized (pendingRequests) {
            pendingRequests.clear();
        }
        pendingRequestTime = 0L;
    }

    /** Queues a GATT request; the MTU request (type 8) is sent at once and waits for onMtuChanged. */
    public void queueRequest(GattRequest request) {
        if (request.getType() == GattRequest.REQUEST_MTU && bluetoothGatt != null) {
            synchronized (pendingRequests) {
                pendingRequests.add(request);
            }
            pendingRequestTime = System.currentTimeMillis();
            bluetoothGatt.requestMtu(request.getValue());
        }
    }

    /** Tells the clients about the upgrade (message 7): [type] in arg1, [content] in obj. */
    public synchronized void sendUpgradeMessage(int type, Object content) {
        for (Handler handler : clientHandlers) {
            handler.obtainMessage(7, type, 0, content).sendToTarget();
        }
    }

    /** Sends one GAIA packet; false when there is no connected GAIA link or the write fails. */
    public boolean sendData(byte[] packet) {
        return writePacket(packet);
    }

    /** Writes a packet to the GAIA command characteristic and arms its resend. */
    public boolean writePacket(byte[] packet) {
        if (bluetoothGatt == null || connectionState != BluetoothProfile.STATE_CONNECTED || packet == null) {
            return false;
        }
        BluetoothGattService service = bluetoothGatt.getService(SERVICE_GAIA);
        BluetoothGattCharacteristic command =
                service == null ? null : service.getCharacteristic(CHARACTERISTIC_GAIA_COMMAND);
        if (command == null) {
            return false;
        }
        lastPacket.packet = new SentPacket(packet);
        answerReceived = false;
        command.setValue(packet);
        boolean written = bluetoothGatt.writeCharacteristic(command);
        mainHandler.removeCallbacks(resendTask);
        if (written && resendCount < MAX_RESENDS) {
            mainHandler.postDelayed(resendTask, RESEND_DELAY_MS);
        }
        return written;
    }

    /** Sets the connection state and tells the clients. */
    public void setConnectionState(int state) {
        connectionState = state;
        sendMessage(0, state);
    }

    /** Bond state of a device, from BluetoothStateReceiver (kind 4); only the bound device counts. */
    public void onBondStateChanged(BluetoothDevice device, int bondState) {
        if (targetDevice != null && device != null && targetDevice.getAddress().equals(device.getAddress())) {
            sendMessage(1, bondState);
        }
    }

    private void disconnect() {
        mainHandler.removeCallbacks(resendTask);
        mainHandler.removeCallbacks(reconnectTask);
        targetDevice = null;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    private synchronized void sendMessage(int what, Object obj) {
        for (Handler handler : clientHandlers) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
