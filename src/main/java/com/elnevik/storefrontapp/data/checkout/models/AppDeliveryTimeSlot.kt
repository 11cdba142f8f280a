package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * A span of a day ("HH:mm" to "HH:mm") in which an order can be picked up or a visit booked.
 */
data class AppDeliveryTimeSlot(
    @Json(name = "from_time") val fromTime: String?,
    @Json(name = "to_time") val toTime: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppDeliveryTimeSlot> = object : Parcelable.Creator<AppDeliveryTimeSlot> {
            override fun createFromParcel(parcel: Parcel): AppDeliveryTimeSlot {
                return AppDeliveryTimeSlot(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<AppDeliveryTimeSlot?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fromTime)
        parcel.writeString(toTime)
    }
}
