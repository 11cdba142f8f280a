/*
 * Describes the store visit method. Besides the display name, enabled flag and delivery rules, it
 * carries a weekly schedule and the earliest offset; Moshi parses it and the app parcels it, and
 * its apiRef is the STORE_VISIT key. Moshi skips isSelected and payload, but they travel in the
 * parcel. writeToParcel and CREATOR share one field order: display name, enabled, rules, schedule,
 * earliest, selection, payload.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * [schedule] holds the working hours of each day; [earliest] is how many minutes from now
 * the earliest time that can be booked is.
 */
data class StoreVisit(
    @Json(name = "display_name") override val displayName: String?,
    @Json(name = "enabled") override val isMethodEnabled: Boolean?,
    @Json(name = "delivery_rules") override val deliveryRules: DeliveryRules,
    @Json(name = "schedule") val schedule: List<Schedule?>?,
    @Json(name = "earliest") val earliest: Int?,
    @Transient override var isSelected: Boolean = false,
    @Transient override var payload: Any? = null
) : DeliveryMethodInterface {

    override val apiRef: String
        get() = EnumDeliveryMethod.STORE_VISIT.apiKey()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreVisit> = object : Parcelable.Creator<StoreVisit> {
            override fun createFromParcel(parcel: Parcel): StoreVisit {
                return StoreVisit(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readParcelable(DeliveryRules::class.java.classLoader)!!,
                    parcel.createTypedArrayList(Schedule.CREATOR),
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readInt() != 0,
                    parcel.readValue(Long::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<StoreVisit?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeValue(isMethodEnabled)
        parcel.writeParcelable(deliveryRules, flags)
        parcel.writeTypedList(schedule)
        // earliest goes through writeValue, so a null stays null after readValue instead of
        // becoming 0.
        parcel.writeValue(earliest)
        parcel.writeInt(if (isSelected) 1 else 0)
        // payload is read back with the Long class loader, and it must be a type Parcel.writeValue
        // accepts.
        parcel.writeValue(payload)
    }
}
