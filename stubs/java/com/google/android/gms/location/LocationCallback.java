/* Stand-in for Play services' LocationCallback (see LocationServices): told each update's positions. */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public abstract void onLocationResult(LocationResult result);
}
