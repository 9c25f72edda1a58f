/*
 * Holds one zzfb event in a final field set by the constructor.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzfb;

public final class MeasurementWrapper {
	public final zzfb event;

	public MeasurementWrapper(zzfb event) {
		this.event = event;
	}
}
