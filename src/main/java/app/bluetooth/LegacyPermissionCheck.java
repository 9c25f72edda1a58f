/*
 * Decides location readiness from SDK levels and a force flag, and decides permission readiness
 * from grouped permissions.
 */
package app.bluetooth;

public final class LegacyPermissionCheck implements PermissionCheck {
	public final LocationModeChecker locationModeChecker;
	
	public final PermissionGroups permissionGroups;

	public final int sdkInt;
	public final int targetSdk;
	
	public final boolean forceGranted;

	public LegacyPermissionCheck(
			LocationModeChecker locationModeChecker,
			PermissionGroups permissionGroups,
			int targetSdk,
			int sdkInt,
			boolean forceGranted) {
		this.locationModeChecker = locationModeChecker;
		this.permissionGroups = permissionGroups;
		this.targetSdk = targetSdk;
		this.sdkInt = sdkInt;
		this.forceGranted = forceGranted;
	}
	
	@Override
	public final boolean isLocationRequired() {
		// Location is read only when not forced and not both sdk below 29 and target below 23. For
		// example, sdk 28 with target 22 returns true at once, while sdk 30 with target 22 asks
		// the checker.
		if (!this.forceGranted && !((this.sdkInt < 29) && (this.targetSdk < 23))) {
			return this.locationModeChecker.isLocationEnabled();
		}
		
		return true;
	}

	@Override
	public final boolean hasPermissions() {
		PermissionGroups groups = this.permissionGroups;
		boolean satisfies = true;
		
		for (String[] or : groups.permissionGroups) {
			// &= does not short-circuit, so every group is checked even after one fails. Each
			// group needs at least one granted permission, and an empty list of groups gives true.
			satisfies &= groups.checker.hasAnyPermission(or);
		}
		
		return satisfies;
	}
}
