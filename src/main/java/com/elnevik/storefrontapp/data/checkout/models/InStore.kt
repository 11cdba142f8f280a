/*
 * Describes the dine-in delivery method, which Moshi parses from JSON and Android passes between
 * components as a Parcelable; its apiRef is the DINE_IN key. isSelected and payload are
 * @Transient, so Moshi neither reads nor writes them, yet both travel through the parcel. Fields
 * are written and read back in one fixed order, so adding a field means changing writeToParcel and
 * CREATOR together.
 */
package com.elnevik.storefrontapp.data.checkout.models

import android.os.Parcel
import android.os.Parcelable
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.squareup.moshi.Json

/**
 * Ordering inside the store; [customFields] are the fields the shopper fills in for it (a table number …).
 */
data class InStore(
    @Json(name = "display_name") override val displayName: String?,
    @Json(name = "enabled") override val isMethodEnabled: Boolean?,
    @Json(name = "delivery_rules") override val deliveryRules: DeliveryRules,
    @Json(name = "custom_fields") val customFields: List<CustomField>?,
    @Transient override var isSelected: Boolean = false,
    @Transient override var payload: Any? = null
) : DeliveryMethodInterface {

    override val apiRef: String
        get() = EnumDeliveryMethod.DINE_IN.apiKey()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InStore> = object : Parcelable.Creator<InStore> {
            // deliveryRules is non-null, so writeToParcel always writes a value and the !! holds
            // for parcels this class wrote.
            override fun createFromParcel(parcel: Parcel): InStore {
                return InStore(
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readParcelable(DeliveryRules::class.java.classLoader)!!,
                    parcel.createTypedArrayList(CustomField.CREATOR),
                    parcel.readInt() != 0,
                    parcel.readValue(InStore::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<InStore?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeValue(isMethodEnabled)
        parcel.writeParcelable(deliveryRules, flags)
        parcel.writeTypedList(customFields)
        parcel.writeInt(if (isSelected) 1 else 0)
        // payload must be a type Parcel.writeValue accepts, or writing throws; on reading,
        // InStore's class loader is used to rebuild it.
        parcel.writeValue(payload)
    }
}
