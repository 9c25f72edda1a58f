/*
 * Event asking for the nudge alert to be shown. It records whether location permission was granted
 * at the time of the request.
 */
package app.home.map;

public final class ShowNudgeAlert implements HomeEvent {
    public final boolean locationPermission;

    /**
     * HomeTabAction fills this from PermissionUtils.hasLocationPermissions on the fragment's
     * context.
     */
    public ShowNudgeAlert(boolean locationPermission) {
        this.locationPermission = locationPermission;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ShowNudgeAlert)) return false;
        return this.locationPermission == ((ShowNudgeAlert) obj).locationPermission;
    }

    public int hashCode() {
        return this.locationPermission ? 1231 : 1237;
    }

    public String toString() {
        return "ShowNudgeAlert(locationPermission=" + this.locationPermission + ")";
    }
}
