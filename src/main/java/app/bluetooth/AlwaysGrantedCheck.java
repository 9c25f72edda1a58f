package app.bluetooth;

/** Always reports permissions as granted and location as enabled. */
public final class AlwaysGrantedCheck implements PermissionCheck {
	@Override
	public final boolean isLocationRequired() {
		// Constant true: both checks pass whatever the device state.
		return true;
	}

	@Override
	public final boolean hasPermissions() {
		return true;
	}
}
