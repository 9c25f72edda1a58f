/*
 * Distance radius choices of one to five miles, stored in meters at 1609.344 per mile, so
 * FiveMiles is 8046.72.
 */
package com.priveno.android.model.communityFilter;

public enum DistanceFilter {
    OneMile(1609.344),
    TowMiles(3218.688),
    ThreeMiles(4828.032),
    FourMiles(6437.376),
    FiveMiles(8046.72),;

    public final double meters;

    DistanceFilter(double meters) {
        this.meters = meters;
    }
}
