/*
 * Stand-in for Play services' fused location (play-services-location, not served here): the fused
 * provider's updates are the device's own GPS positions, from Android's LocationManager. Only the
 * members the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
