/*
 * Describes what a delivery method allows: whether manual and online payment are accepted, and an
 * optional minimum purchase. The data is read from JSON and copied through a Parcel. The nested
 * PaymentOptions parcels itself and is written inside DeliveryRules, and PaymentOptionsEnum
 * supplies the same two kinds as API strings.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * The rules of a delivery method: which kinds of payment it accepts and the minimum purchase.
 */
data class DeliveryRules(
    @Json(name = "payment_options") val paymentOptions: PaymentOptions,
    @Json(name = "minimum_purchase_amount") val minimumPurchaseAmount: Double?
) : Parcelable {

    data class PaymentOptions(
        @Json(name = "manual") val manual: Boolean,
        @Json(name = "online") val online: Boolean
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaymentOptions> = object : Parcelable.Creator<PaymentOptions> {
                override fun createFromParcel(parcel: Parcel): PaymentOptions {
                    // Each Boolean travels as an int, 1 for true and 0 for false. manual is read
                    // first because writeToParcel writes it first.
                    return PaymentOptions(parcel.readInt() != 0, parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<PaymentOptions?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (manual) 1 else 0)
            parcel.writeInt(if (online) 1 else 0)
        }
    }

    /**
     * The kinds of payment; [apiKey] is the value the API takes for them.
     */
    enum class PaymentOptionsEnum(private val key: String) {
        MANUAL("manual"),
        ONLINE("online");

        /**
         * Returns "manual" or "online", the same names PaymentOptions uses for its JSON fields.
         */
        fun apiKey(): String = key
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryRules> = object : Parcelable.Creator<DeliveryRules> {
            override fun createFromParcel(parcel: Parcel): DeliveryRules {
                return DeliveryRules(
                    parcel.readParcelable(PaymentOptions::class.java.classLoader)!!,
                    parcel.readValue(Double::class.java.classLoader) as Double?
                )
            }

            override fun newArray(size: Int): Array<DeliveryRules?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the class name before the content, so createFromParcel reads it
        // back with readParcelable and a class loader that can find PaymentOptions.
        // minimumPurchaseAmount uses writeValue, so a missing minimum stays null.
        parcel.writeParcelable(paymentOptions, flags)
        parcel.writeValue(minimumPurchaseAmount)
    }
}
