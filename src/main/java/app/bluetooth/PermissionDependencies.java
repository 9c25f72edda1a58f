/*
 * Pairs an Android context with a PermissionCheck, both fixed at construction.
 */
package app.bluetooth;

import android.content.Context;

public final class PermissionDependencies {
	public final Context context;
	public final PermissionCheck permissionCheck; 
	
	public PermissionDependencies (Context context, PermissionCheck permissionCheck) {
		this.context = context;
		this.permissionCheck = permissionCheck;
	}
}
