package app.bluetooth;

import com.polidea.rxandroidble2.RxBleClient;
import io.reactivex.functions.Function;

/**
 * Kind 0 tests a Long for zero, kind 1 maps a Boolean to a client state, any other kind returns its input.
 */
public final class MappingFunction implements Function<Object, Object> {
	public final int kind;

	public MappingFunction(int kind) {
		this.kind = kind;
	}
	
	@Override
	public final Object apply(Object o) {
		switch (this.kind) {
			case 0:
				// Unboxes the input, so a null input throws NullPointerException.
				return ((Long) o) == 0L;
				
			case 1:
				return ((Boolean) o) ? RxBleClient.State.READY : RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED;
				
			default:
				return o;
		}
	}
	
	@Override
	public String toString() {
		// Only kind 2 names itself IdentityFunction; other unknown kinds also return their input
		// unchanged.
		if (this.kind != 2) {
			return super.toString();
		}
		
		return "IdentityFunction";
	}
}
