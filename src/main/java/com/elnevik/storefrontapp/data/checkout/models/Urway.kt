/*
 * Describes the URWAY payment method with its test flag, terminal id, password and secret key,
 * which Moshi parses and Android passes between components as a Parcelable; it is always online,
 * with the API reference "urway". Moshi skips isSelected, and only the parcel carries it.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * URWAY; [testing] selects its test environment.
 */
data class Urway(
    @Json(name = "title") override val title: String?,
    @Json(name = "has_details") override val hasDetails: Boolean?,
    @Json(name = "testing") val testing: Boolean?,
    @Json(name = "terminal_id") val terminalId: String?,
    @Json(name = "password") val password: String?,
    @Json(name = "secret_key") val secretKey: String?,
    @Transient override var isSelected: Boolean = false
) : PaymentMethodsInterface {

    override val apiRef: String
        get() = "urway"

    override val isOnline: Boolean
        get() = true

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Urway> = object : Parcelable.Creator<Urway> {
            override fun createFromParcel(parcel: Parcel): Urway {
                return Urway(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Urway?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeValue(hasDetails)
        // testing uses writeValue like hasDetails, keeping null apart from false; the two must
        // stay in this order to match the two Boolean reads in CREATOR.
        parcel.writeValue(testing)
        // The three strings are read back by position as terminalId, password, secretKey.
        parcel.writeString(terminalId)
        parcel.writeString(password)
        parcel.writeString(secretKey)
        parcel.writeInt(if (isSelected) 1 else 0)
    }
}
