/*
 * Holds the Android Bluetooth adapter that BleScanObservable and ReadinessFunction read.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.polidea.rxandroidble2.exceptions.BleException;

public final class BluetoothAdapterHolder {
	/**
	 * May be null, and both readers treat null as having no adapter.
	 */
	public final BluetoothAdapter bluetoothAdapter;
	
	static {
		new BleException("bluetoothAdapter is null");
	}
	
	public BluetoothAdapterHolder(BluetoothAdapter adapter) {
		this.bluetoothAdapter = adapter;
	}
}
