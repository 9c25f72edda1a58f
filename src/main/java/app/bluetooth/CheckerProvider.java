/*
 * Builds a new PermissionCheck on every get() call and picks its type by which constructor was
 * used. The first constructor sets kind 0 and yields a LegacyPermissionCheck from a location
 * checker, permission groups, an Integer target SDK, the running SDK level and a force flag. The
 * second sets kind 1 and yields a ModernPermissionCheck, whose last flag comes from the provider
 * stored as targetSdkProvider.
 */
package app.bluetooth;

import android.os.Build;

import ble.ForceGrantedProvider;
import ble.TargetSdkProvider;
import providers.LocationModeCheckerProvider;

public final class CheckerProvider implements G3.b_2 {
	public final H3.a_2 locationCheckerProvider;
	public final H3.a_2 permissionGroupsProvider;
	
	public final ForceGrantedProvider forceProvider;
	
	public final H3.a_2 targetSdkProvider;
	
	/**
	 * Fixed by the constructor: 0 selects the legacy check, and 1 (or any other value) selects the
	 * modern one.
	 */
	public final int kind;
	
	public CheckerProvider(
			LocationModeCheckerProvider locationCheckerProvider,
			H3.a_2 permissionGroupsProvider,
			TargetSdkProvider targetSdkProvider,
			ForceGrantedProvider forceProvider) {
		this.kind = 0;
		
		this.locationCheckerProvider = locationCheckerProvider;
		this.permissionGroupsProvider = permissionGroupsProvider;
		this.targetSdkProvider = targetSdkProvider;
		this.forceProvider = forceProvider;
	}
	
	public CheckerProvider(
			LocationModeCheckerProvider locationCheckerProvider,
			H3.a_2 permissionGroupsProvider,
			ForceGrantedProvider forceProvider,
			H3.a_2 targetSdkProvider) {
		this.kind = 1;
		
		this.locationCheckerProvider = locationCheckerProvider;
		this.permissionGroupsProvider = permissionGroupsProvider;
		this.forceProvider = forceProvider;
		this.targetSdkProvider = targetSdkProvider;
	}
	
	@Override
	public final Object get() {
		switch (this.kind) {
			case 0:
				LocationModeChecker checker = (LocationModeChecker) this.locationCheckerProvider.get();
				PermissionGroups permGroups = (PermissionGroups) this.permissionGroupsProvider.get();
				// Each provider is asked once per call, and a null result fails the cast-and-unbox
				// with a NullPointerException.
				int targetSdk = (Integer) this.targetSdkProvider.get();
				Integer sdk = Build.VERSION.SDK_INT;
				boolean force = (Boolean) this.forceProvider.get();

				return new LegacyPermissionCheck(checker, permGroups, targetSdk, sdk, force);
				
			default:
				LocationModeChecker chckr = (LocationModeChecker) this.locationCheckerProvider.get();
				PermissionGroups permGroups1 = (PermissionGroups) this.permissionGroupsProvider.get();
				boolean force1 = (Boolean) this.forceProvider.get();
				// In kind 1 this provider holds a Boolean, which becomes the modern check's
				// legacyFallback.
				boolean fallback = (Boolean) this.targetSdkProvider.get();
				
				return new ModernPermissionCheck(chckr, permGroups1, force1, fallback);
		}
	}
}
