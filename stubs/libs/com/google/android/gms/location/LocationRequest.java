// Stand-in for Play services' LocationRequest (play-services-location, which needs the device's Play
// services, absent from this host): how often and how precisely fixes are wanted.
package com.google.android.gms.location;

/**
 * Keeps Play services' defaults and its rule that an unset fastest interval is a sixth of the
 * interval, but no setter here rejects a negative or unknown value, where Play services throws
 * IllegalArgumentException.
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private boolean fastestIntervalSet;
    private float smallestDisplacement;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        if (!fastestIntervalSet) {
            fastestInterval = millis / 6;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        fastestIntervalSet = true;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float metres) {
        smallestDisplacement = metres;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
