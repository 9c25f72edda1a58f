package app.bluetooth;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashSet;

public final class PermissionChecker {
	public final Context context;

	/**
	 * Cache of permissions already found to be granted, to reduce calls to the context.
	 */
	public final HashSet<String> grantedPermissions = new HashSet<>();

	public PermissionChecker(Context context) {
		this.context = context;
	}

	/**
	 * Checks if any of the passed in permissions are granted during runtime by the context specified in the constructor.
	 *
	 * @param permissions To check permission for
	 * @return If at least one permission is found to be granted
	 */
	public final boolean hasAnyPermission(String[] permissions) {
		// Stops at the first granted entry, so later entries, even null ones, are never checked;
		// an empty array returns false.
		for (String permission : permissions) {
			if (permission == null) {
				throw new IllegalArgumentException("permission is null");
			}

			boolean granted;

			// Only grants are cached, never denials, so a denied permission is asked of the
			// context again on every call.
			if (grantedPermissions.contains(permission)) {
				granted = true;
			} else {
				// The check is made for this process's own pid and uid.
				int myPid = android.os.Process.myPid();
				int myUid = android.os.Process.myUid();

				granted = context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_GRANTED;

				if (granted) {
					grantedPermissions.add(permission);
				}
			}

			// If a permission is granted, return true
			if (granted) {
				return true;
			}
		}

		// No permission was granted, so return false
		return false;
	}
}
