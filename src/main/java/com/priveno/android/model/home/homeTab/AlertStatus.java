/*
 * Maps each alert status to resources for its label text, icon, state icon and subtitle. The two
 * emergency statuses set all four themselves; the rest use the short constructor and take its
 * defaults.
 */
package com.priveno.android.model.home.homeTab;

import com.priveno.android.R;

public enum AlertStatus {
    InEmergency(
            "on",
            R.string.In_an_emergency,
            R.drawable.oval_filled_white,
            R.drawable.beacon_state_disconnected,
            R.string.Was_in_an_emergency
    ),
    InRecentEmergency(
            "off",
            R.string.Recently_in_emergency,
            R.drawable.oval_filled_for_yellow,
            R.drawable.beacon_state_disconnected,
            R.string.Was_in_an_emergency
    ),
    /**
     * Both footsteps entries pass the same state string and icon; only their text resource
     * differs.
     */
    FootstepsOn("footsteps", R.string.status_tracking_footsteps, R.drawable.oval_filled_footsteps),
    FootstepsOff("footsteps", R.string.Footsteps_Stopped, R.drawable.oval_filled_footsteps),
    CheckedIn("nudge", R.string.Checked_In, R.drawable.oval_filled_custom_blue),
    Unknown("unknown", R.string.Unknown, R.drawable.oval_filled_custom_blue);

    public final int textRes;
    public final int iconRes;
    public final int stateIconRes;
    public final int subtitleRes;

    /**
     * Short form: the state icon defaults to the disconnected beacon drawable and the subtitle
     * reuses textRes, e.g. CheckedIn shows Checked_In as both text and subtitle.
     */
    AlertStatus(String state, int textRes, int iconRes) {
        this(state, textRes, iconRes, R.drawable.beacon_state_disconnected, textRes);
    }

    AlertStatus(String state, int textRes, int iconRes, int stateIconRes, int subtitleRes) {
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.stateIconRes = stateIconRes;
        this.subtitleRes = subtitleRes;
    }
}
