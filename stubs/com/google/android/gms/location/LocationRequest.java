// Stand-in for fused location's LocationRequest: interval, smallest distance and priority, handed on to LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = Priority.PRIORITY_BALANCED_POWER_ACCURACY;

    private int priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3_600_000L;
    private long fastestInterval = 600_000L;
    private float smallestDisplacement;
    private int granularity;

    @Deprecated
    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() { return priority; }
    /**
     * Any int is stored here. Fused location throws IllegalArgumentException for a value that is
     * not a known priority.
     */
    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public long getInterval() { return interval; }
    public LocationRequest setInterval(long millis) { this.interval = millis; return this; }
    public long getFastestInterval() { return fastestInterval; }
    public LocationRequest setFastestInterval(long millis) { this.fastestInterval = millis; return this; }
    public float getSmallestDisplacement() { return smallestDisplacement; }
    public LocationRequest setSmallestDisplacement(float meters) { this.smallestDisplacement = meters; return this; }
    public int getGranularity() { return granularity; }

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder(long intervalMillis) {
            request.interval = intervalMillis;
            request.fastestInterval = intervalMillis;
        }

        public Builder setPriority(int priority) { request.priority = priority; return this; }
        public Builder setMinUpdateIntervalMillis(long millis) { request.fastestInterval = millis; return this; }
        public Builder setMinUpdateDistanceMeters(float meters) { request.smallestDisplacement = meters; return this; }
        public Builder setGranularity(int granularity) { request.granularity = granularity; return this; }

        public LocationRequest build() {
            // The same instance is returned on every call, so builder calls made after build()
            // still change it. Fused location builds a new request each time.
            return request;
        }
    }
}
