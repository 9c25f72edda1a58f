/*
 * Runs the same grouped permission test as LegacyPermissionCheck, but skips the location check by
 * flags instead of SDK levels.
 */
package app.bluetooth;

public final class ModernPermissionCheck implements PermissionCheck {
	public final boolean legacyFallback;
	
	public final LocationModeChecker locationModeChecker;
	
	public final PermissionGroups permissionGroups;
	
	public final boolean forceGranted;

	public ModernPermissionCheck(
			LocationModeChecker locationModeChecker,
			PermissionGroups permissionGroups,
			boolean forceGranted,
			boolean legacyFallback) {
		this.locationModeChecker = locationModeChecker;
		this.permissionGroups = permissionGroups;
		this.forceGranted = forceGranted;
		this.legacyFallback = legacyFallback;
	}
	
	@Override
	public final boolean isLocationRequired() {
		// The location setting is read only when both forceGranted and legacyFallback are false,
		// and either flag being true returns true without it.
		if ((this.forceGranted || this.legacyFallback) || this.locationModeChecker.isLocationEnabled()) {
			return true;
		}
		
		return false;
	}

	@Override
	public final boolean hasPermissions() {
		PermissionGroups groups = this.permissionGroups;
		boolean satisfies = true;
		
		for (String[] or : groups.permissionGroups) {
			// Each group needs one granted permission. &= keeps checking later groups after a
			// failure, and no groups gives true.
			satisfies &= groups.checker.hasAnyPermission(or);
		}

		return satisfies;
	}
}
