/* Stand-in for Play services' LocationRequest (see LocationServices): how often updates are wanted. */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 10000L;
    /**
     * Defaults to high accuracy; Play services' own default is balanced power.
     */
    private int priority = PRIORITY_HIGH_ACCURACY;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
