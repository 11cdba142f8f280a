/*
 * Holds one day's working hours: whether the day is enabled and its list of available time slots.
 * Moshi parses it, and it is parceled for passing between Android components.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * The working hours of one day of the week ([day]: "SUN" … "SAT").
 */
data class Schedule(
    @Json(name = "day") val day: String?,
    @Json(name = "enabled") val enabled: Boolean?,
    @Json(name = "available_times") val availableTimes: List<AppDeliveryTimeSlot?>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Schedule> = object : Parcelable.Creator<Schedule> {
            override fun createFromParcel(parcel: Parcel): Schedule {
                return Schedule(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.createTypedArrayList(AppDeliveryTimeSlot.CREATOR)
                )
            }

            override fun newArray(size: Int): Array<Schedule?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(day)
        parcel.writeValue(enabled)
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so a missing slot list stays distinct from an empty one.
        parcel.writeTypedList(availableTimes)
    }
}
