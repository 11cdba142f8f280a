/*
 * Describes the store delivery method, with its display name, enabled flag and delivery rules,
 * which Moshi parses and the app parcels; its apiRef is the STORE_DELIVERY key. Moshi ignores
 * isSelected and payload, but the parcel keeps both, in the same field order on write and read.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class StoreDelivery(
    @Json(name = "display_name") override val displayName: String?,
    @Json(name = "enabled") override val isMethodEnabled: Boolean?,
    @Json(name = "delivery_rules") override val deliveryRules: DeliveryRules,
    @Transient override var isSelected: Boolean = false,
    @Transient override var payload: Any? = null
) : DeliveryMethodInterface {

    override val apiRef: String
        get() = EnumDeliveryMethod.STORE_DELIVERY.apiKey()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreDelivery> = object : Parcelable.Creator<StoreDelivery> {
            override fun createFromParcel(parcel: Parcel): StoreDelivery {
                return StoreDelivery(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readParcelable(DeliveryRules::class.java.classLoader)!!,
                    parcel.readInt() != 0,
                    parcel.readValue(AppAddress::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<StoreDelivery?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeValue(isMethodEnabled)
        parcel.writeParcelable(deliveryRules, flags)
        parcel.writeInt(if (isSelected) 1 else 0)
        // payload must be a type Parcel.writeValue supports, or writing throws; reading uses the
        // AppAddress class loader to rebuild a parcelable payload.
        parcel.writeValue(payload)
    }
}
