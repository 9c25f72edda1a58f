/*
 * Where event searches center: the user's location or a dropped pin.
 */
package com.priveno.android.model.communityFilter;

public enum EventsChooseArea {
    MyLocation,
    DroppedPin;
}
