/*
 * Base screen that keeps a GAIA GATT BLE service bound and connected to one device while visible.
 * onResume registers a Bluetooth adapter state receiver. If the adapter is on, it binds the
 * service; otherwise it asks the user to turn Bluetooth on with request code 101, and
 * onActivityResult then binds or closes the screen. Once bleService is set, each resume registers
 * the activity's MessageHandler with the service and starts a GATT connection to deviceAddress.
 * Service messages reach handleServiceMessage only while paused is false, and onDestroy removes
 * the handler and unbinds.
 */
package app.bluetooth2;



import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;

import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;



public abstract class BluetoothServiceActivity extends AppCompatActivity {
    public BluetoothAdapter bluetoothAdapter;
    public GAIAGATTBLEService bleService;
    /**
     * Set in onPause and cleared in onResume; the mode-0 MessageHandler drops service messages
     * while it is true.
     */
    public boolean paused;
    public BluetoothAdapterStateReceiver stateReceiver;
    /**
     * Binding and connecting happen only when this passes BluetoothAdapter.checkBluetoothAddress.
     */
    public String deviceAddress = "";
    public final GaiaServiceConnection serviceConnection = new GaiaServiceConnection(this);
    public MessageHandler handler;

    /** Called once the device connection has been requested on the bound service. */
    public abstract void onServiceReady();

    /** Called once the GAIA service is bound into bleService, before connecting to the device. */
    public void onServiceAttached() {
    }

    /** Called when the GAIA service disconnects, after bleService is cleared. */
    public abstract void onServiceDetached();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 101, the enable-Bluetooth prompt started by registerStateReceiver, is
        // handled here; other codes go to the superclass.
        if (requestCode != 101) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else if (resultCode == RESULT_OK) {
            bindBleService();
        } else {
            // Bluetooth stays off: the screen closes rather than asking again on its resume.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // initBluetooth makes the super.onCreate call itself, so subclasses overriding onCreate
        // must still call this one or the adapter, receiver and handler are never set up.
        initBluetooth(bundle);
        this.handler = new MessageHandler(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.bleService != null) {
            MessageHandler messageHandler = this.handler;
            GAIAGATTBLEService gAIAGATTBLEService = this.bleService;
            // Same lock that connectToDevice takes when adding the handler, so the two never
            // change the list at once.
            synchronized (gAIAGATTBLEService) {
                if (gAIAGATTBLEService.clientHandlers.contains(messageHandler)) {
                    gAIAGATTBLEService.clientHandlers.remove(messageHandler);
                }
            }
            // Cleared before unbinding; onResume and bindBleService treat null as not bound.
            this.bleService = null;
            unbindService(this.serviceConnection);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        // This helper also makes the super.onPause call before unregistering the receiver added in
        // onResume.
        unregisterStateReceiver();
        this.paused = true;
    }

    @Override
    public void onResume() {
        // Also calls super.onResume and may start a bind or the enable prompt. bindService
        // completes later, so right after a fresh bind bleService is still null and only the log
        // line below runs.
        registerStateReceiver();
        this.paused = false;
        if (this.bleService != null) {
            connectToDevice();
        } else {
            Log.d("ServiceActivity", "BluetoothLEService not bound yet.");
        }
    }

    public abstract void handleServiceMessage(Message message);

    /**
     * Requires bleService to be non-null, since it locks on it. The contains check adds the
     * handler once, so repeated resumes do not duplicate it.
     */
    public final void connectToDevice() {
        MessageHandler messageHandler = this.handler;
        GAIAGATTBLEService gAIAGATTBLEService = this.bleService;
        synchronized (gAIAGATTBLEService) {
            if (!gAIAGATTBLEService.clientHandlers.contains(messageHandler)) {
                gAIAGATTBLEService.clientHandlers.add(messageHandler);
            }
        }
        GAIAGATTBLEService service = this.bleService;
        // Only start a connection when the service has no device yet
        if (service.targetDevice == null) {
            String address = this.deviceAddress;
            // Each failed check logs its reason and falls through to the shared "connection
            // failed" log; only the successful path returns early.
            if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                Log.w("BLEService", "request connect to device not initiated: bluetooth address is unknown.");
            } else {
                BluetoothDevice remoteDevice = service.bluetoothAdapter.getRemoteDevice(address);
                if (remoteDevice == null) {
                    Log.w("BLEService",
                            "request connect to device not initiated: unable to get a BluetoothDevice from address " + address);
                } else if (service.connectionState == BluetoothProfile.STATE_CONNECTED) {
                    Log.w("BLEService", "request connect to BluetoothDevice failed: a device is already connected.");
                } else {
                    if (service.bluetoothAdapter != null) {
                        // targetDevice and the CONNECTING state are set before connectGatt, so a
                        // later call sees targetDevice set and skips starting a second connection.
                        service.targetDevice = remoteDevice;
                        service.setConnectionState(BluetoothProfile.STATE_CONNECTING);
                        Log.d("BLEService",
                                "request connect to BluetoothDevice " + service.targetDevice.getAddress() + " over GATT starts.");
                        // autoConnect false asks for a direct connection attempt and TRANSPORT_LE
                        // forces the LE transport on dual-mode devices; results arrive through the
                        // service's gattCallback.
                        service.bluetoothGatt = remoteDevice.connectGatt(service, false, service.gattCallback, BluetoothDevice.TRANSPORT_LE);
                        return;
                    }
                    Log.w("BLEService", "request connect to BluetoothDevice failed: no BluetoothAdapter initialized.");
                }
            }
            Log.w("ServiceActivity", "connection failed");
        }
    }

    public final void bindBleService() {
        // Skips when already bound or the address is invalid, so repeated resumes do not stack
        // bindings.
        if (this.bleService == null && BluetoothAdapter.checkBluetoothAddress(this.deviceAddress)) {
            Intent intent = new Intent(this, GAIAGATTBLEService.class);
            intent.putExtra("Device Bluetooth address", this.deviceAddress);
            // BIND_AUTO_CREATE creates the service if needed; the bound service is delivered
            // through serviceConnection.
            bindService(intent, this.serviceConnection, BIND_AUTO_CREATE);
        }
    }

    public final void initBluetooth(Bundle bundle) {
        super.onCreate(bundle);
        // getAdapter returns null on hardware without Bluetooth; registerStateReceiver then goes
        // straight to the enable prompt.
        this.bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        this.stateReceiver = new BluetoothAdapterStateReceiver(this);
    }

    public final void unregisterStateReceiver() {
        super.onPause();
        unregisterReceiver(this.stateReceiver);
    }

    public final void registerStateReceiver() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        BluetoothAdapterStateReceiver bluetoothStateReceiver = this.stateReceiver;
        // Exported so the receiver gets the system's ACTION_STATE_CHANGED broadcasts.
        ContextCompat.registerReceiver(this, bluetoothStateReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bindBleService();
        } else {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 101);
        }
    }
}
