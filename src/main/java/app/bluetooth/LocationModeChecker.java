/*
 * Reports whether device location is switched on, picking its source by the running SDK level.
 */
package app.bluetooth;

import android.content.ContentResolver;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.polidea.rxandroidble2.internal.RxBleLog;

public final class LocationModeChecker {
	public final ContentResolver contentResolver;

	public final LocationManager locationManager;

	public LocationModeChecker(ContentResolver contentResolver, LocationManager locationManager) {
		this.contentResolver = contentResolver;
		this.locationManager = locationManager;
	}

	public final boolean isLocationEnabled() {
		// From API 28 the LocationManager answers directly. Below that, the location_mode secure
		// setting is read, and any non-zero value counts as on.
		if (Build.VERSION.SDK_INT >= 28) {
			return this.locationManager.isLocationEnabled();
		}

		try {
			return Settings.Secure.getInt(this.contentResolver, "location_mode") != 0;
		} catch (Settings.SettingNotFoundException e) {
			// If the setting is missing, a warning is logged and location counts as on when either
			// the network or the gps provider is enabled.
			RxBleLog.w(e, "Could not use LOCATION_MODE check. Falling back to a legacy/heuristic function.");
			return this.locationManager.isProviderEnabled("network") || this.locationManager.isProviderEnabled("gps");
		}
	}
}
