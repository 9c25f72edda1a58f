/*
 * Holds permission groups with their checker, and the checks require every outer group to have one
 * granted permission.
 */
package app.bluetooth;

public final class PermissionGroups {
	public final String[][] permissionGroups;

	public final PermissionChecker checker;

	public PermissionGroups(PermissionChecker permissionChecker, String[][] permissionGroups) {
		this.checker = permissionChecker;
		this.permissionGroups = permissionGroups;
	}
}
