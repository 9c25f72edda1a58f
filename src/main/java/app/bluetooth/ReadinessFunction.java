/*
 * Kind 1 takes a Boolean and reads the live adapter state from a BleScanObservable. It feeds that
 * state to the enabled observable and maps the result through a kind 0 instance built over the
 * not-enabled observable.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.polidea.rxandroidble2.RxBleClient$State;

import ble.AdapterState;

/**
 * Kind 0 maps an adapter state to an observable of client states; kind 1 builds that observable
 * from the adapter state of a {@link BleScanObservable}.
 */
public final class ReadinessFunction implements od.a_2 {
	public final int kind;
	public final ld.b_2 source;
	
	public ReadinessFunction(ld.b_2 source, int kind) {
		this.kind = kind;
		this.source = source;
	}

	@Override
	public final Object apply(Object object) throws Exception {
		switch (this.kind) {
			case 0:
				boolean enabled = (AdapterState) object == AdapterState.ENABLED;

				if (!enabled) {
					return new td.h_2(RxBleClient$State.BLUETOOTH_NOT_ENABLED);
				}

				ld.b_2 source = this.source;
				MappingFunction mapping = new MappingFunction(1);

				// getClass() throws a NullPointerException here if source is null, before the
				// mapping is built.
				source.getClass();
				return new td.j_2(source, mapping, 0);
				
			default:
				Boolean required = (Boolean) object;
				
				// Kind 1 must be built with a BleScanObservable as source, or this cast throws a
				// ClassCastException.
				BleScanObservable observableState = (BleScanObservable) this.source;
				BluetoothAdapterHolder adapterHolder = observableState.adapterHolder;
				ld.b_2 enabledVM = observableState.enabledObservable;
				ld.b_2 notEnabledVM = observableState.notEnabledObservable;

				BluetoothAdapter adapter = adapterHolder.bluetoothAdapter;
				// A null adapter counts as DISABLED, the same as an adapter that is switched off.
				boolean adapterEnabled = adapter != null && adapter.isEnabled();

				ld.b_2 enableVM = enabledVM.a(adapterEnabled ? AdapterState.ENABLED : AdapterState.DISABLED);
				ReadinessFunction bluetoothMapper = new ReadinessFunction(notEnabledVM, 0);
				
				int bufferSize = ld.a_2.a;

				// The buffer size must be positive, or an IllegalArgumentException reports the
				// value it got.
				if (bufferSize <= 0) {
					throw new IllegalArgumentException(androidx.appcompat.view.menu.e_2.j(bufferSize,
						"bufferSize > 0 required but it was "));
				}

				ld.b_2 adapterState;

				if (enableVM instanceof rd.b_2) {
					Object v = ((rd.b_2) enableVM).call();
					
					adapterState = v == null ? td.f_2.a : new td.m_2(v, bluetoothMapper);
				} else {
					adapterState = new io.reactivex.internal.operators.observable.h_2(enableVM, bluetoothMapper, bufferSize);
				}

				td.e_2 observable = new td.e_2(adapterState, 0);
				// A true argument adds a second wrapper with selector 1 over the first, and false
				// returns the single wrapper.
				return required ? new td.e_2(observable, 1) : observable;
		}
	}
}
