/*
 * Two event sort orders: by recency or by distance.
 */
package com.priveno.android.model.communityFilter;

public enum EventsSortBy {
    MostRecent,
    Distance;
}
