package app.contacts;

/**
 * A navigation event that carries a success flag and is compared and hashed by that flag alone.
 */
public final class GoBackResult implements NavigationEvent {
	public final boolean success;
	
	public GoBackResult(boolean success) {
		this.success = success;
	}
	
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		
		if (other instanceof GoBackResult) {
			GoBackResult result = (GoBackResult) other;
			if (this.success == result.success) {
				return true;
			}
		}

		return false;
	}
	
	@Override
	public final int hashCode() {
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		return this.success ? 1231 : 1237;
	}
	
	@Override
	public final String toString() {
		return "GoBack(success=" + this.success + ")";
	}
}
