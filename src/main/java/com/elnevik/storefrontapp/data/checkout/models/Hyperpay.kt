/*
 * Describes the HyperPay payment method as Moshi parses it, and passes it between Android
 * components as a Parcelable. It always reports itself as online, with the API reference
 * "hyperpay". writeToParcel and CREATOR must keep the same field order: title, hasDetails, then
 * isSelected as an int.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * HyperPay; the checkout id of a payment comes from get_payment_data ([PaymentCheckoutIdResponse.checkoutId]).
 */
data class Hyperpay(
    @Json(name = "title") override val title: String?,
    @Json(name = "has_details") override val hasDetails: Boolean?,
    @Transient override var isSelected: Boolean = false
) : PaymentMethodsInterface {

    override val apiRef: String
        get() = "hyperpay"

    override val isOnline: Boolean
        get() = true

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Hyperpay> = object : Parcelable.Creator<Hyperpay> {
            override fun createFromParcel(parcel: Parcel): Hyperpay {
                return Hyperpay(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Hyperpay?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // writeValue tags the type, so a null hasDetails comes back as null rather than false.
        parcel.writeValue(hasDetails)
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
