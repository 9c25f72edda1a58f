package app.bluetooth;

/**
 * Checks for permissions and location state.
 */
public interface PermissionCheck {
	/**
	 * Implementations shown return true when location is enabled or need not be checked.
	 */
	public boolean isLocationRequired();
	
	public boolean hasPermissions();
}
