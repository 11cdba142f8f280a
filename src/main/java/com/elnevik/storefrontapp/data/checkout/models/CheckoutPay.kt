/*
 * Describes an online card payment method whose apiRef is fixed to "checkout_pay". Besides title
 * and hasDetails, it carries from JSON a public key and the success and failure URLs.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Checkout.com card payments.
 */
data class CheckoutPay(
    @Json(name = "title") override val title: String?,
    @Json(name = "has_details") override val hasDetails: Boolean?,
    @Json(name = "public_key") val publicKey: String?,
    @Json(name = "success_url") val successUrl: String?,
    @Json(name = "failure_url") val failureUrl: String?,
    @Transient override var isSelected: Boolean = false
) : PaymentMethodsInterface {

    override val apiRef: String
        get() = "checkout_pay"

    /**
     * Bank transfer and cash on delivery both return false here; this is the online method of the
     * three.
     */
    override val isOnline: Boolean
        get() = true

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckoutPay> = object : Parcelable.Creator<CheckoutPay> {
            // Reads six values in the order writeToParcel writes them: title, the nullable
            // hasDetails, the three strings publicKey, successUrl and failureUrl, and then
            // isSelected as an int. The three strings share a type, so swapping two of them on
            // either side would exchange their values without any error.
            override fun createFromParcel(parcel: Parcel): CheckoutPay {
                return CheckoutPay(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CheckoutPay?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeValue(hasDetails)
        parcel.writeString(publicKey)
        parcel.writeString(successUrl)
        parcel.writeString(failureUrl)
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
