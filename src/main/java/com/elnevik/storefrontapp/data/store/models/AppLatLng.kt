/*
 * A latitude and longitude pair that can travel in a Parcel, such as inside an Intent or Bundle.
 */
package com.elnevik.storefrontapp.data.store.models

import android.os.Parcel
import android.os.Parcelable

/** A place picked on the map, passed between screens. */
data class AppLatLng(val latitude: Double, val longitude: Double) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppLatLng> = object : Parcelable.Creator<AppLatLng> {
            override fun createFromParcel(parcel: Parcel): AppLatLng {
                // Reads latitude then longitude, the order writeToParcel writes them. A Parcel has
                // no field names, so swapping either order swaps the coordinates.
                return AppLatLng(parcel.readDouble(), parcel.readDouble())
            }

            override fun newArray(size: Int): Array<AppLatLng?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }
}
