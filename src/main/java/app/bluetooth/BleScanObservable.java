/*
 * Sends client readiness states to an observer, but only when a Bluetooth adapter exists. Without
 * an adapter the observer is completed at once. Otherwise a chain is built on the given scheduler.
 * It passes through a callback holding the permission check, then MappingFunction kind 0, then
 * ReadinessFunction kind 1, which reads the adapter and both injected observables back from this
 * object.
 */
package app.bluetooth;

import java.util.concurrent.TimeUnit;

import app.dispatch3.SwitchingCallback;

public final class BleScanObservable extends ld.b_2 {
	/**
	 * The adapter inside may be null, and subscribe checks for that before building anything.
	 */
	public final BluetoothAdapterHolder adapterHolder;

	/**
	 * ReadinessFunction kind 1 hands the current adapter state to this observable.
	 */
	public final ld.b_2 enabledObservable;
	/**
	 * ReadinessFunction kind 1 wraps this observable in a kind 0 instance, whose MappingFunction
	 * kind 1 expects Boolean values from it.
	 */
	public final ld.b_2 notEnabledObservable;

	public final PermissionCheck permissionCheck;

	public final ld.j_2 scheduler;

	public BleScanObservable(
			BluetoothAdapterHolder bluetoothAdapterHolder,
			ld.b_2 enabledObservable,
			ld.b_2 notEnabledObservable,
			PermissionCheck permissionCheck,
			ld.j_2 scheduler) {
		this.adapterHolder = bluetoothAdapterHolder;
		this.enabledObservable = enabledObservable;
		this.notEnabledObservable = notEnabledObservable;
		this.permissionCheck = permissionCheck;
		this.scheduler = scheduler;
	}

	@Override
	public final void c(ld.e_2 observer) {
		// With no adapter no value is ever emitted: the observer gets one object and then
		// onComplete.
		if (this.adapterHolder.bluetoothAdapter == null) {
			observer.b(io.reactivex.disposables.a_2.a(qd.a_2.b));
			observer.onComplete();
		} else {
			qd.a_2.b(TimeUnit.SECONDS, "unit is null");
			ld.j_2 scheduler = this.scheduler;
			qd.a_2.b(scheduler, "scheduler is null");
			// Both Math.max calls keep their values at zero or above, so the values passed here
			// are 0 and 1.
			io.reactivex.internal.operators.observable.c_2 enabled = new io.reactivex.internal.operators.observable.c_2(
					Math.max(0L, 0L), Math.max(0L, 1L), scheduler);
			SwitchingCallback predicate = new SwitchingCallback(this.permissionCheck, 25);
			td.j_2 filtered = new td.j_2(enabled, predicate, 1);
			td.c_2 source = new td.c_2(filtered);
			// Kind 0 yields true only for the Long 0: for example, 0 gives true and 2 gives false.
			MappingFunction mapper = new MappingFunction(0);
			ud.a_2 mapped = new ud.a_2(source, mapper);
			ReadinessFunction func = new ReadinessFunction(this, 1);
			new io.reactivex.internal.operators.mixed.a_2(mapped, func).b(observer);
		}
	}
}
