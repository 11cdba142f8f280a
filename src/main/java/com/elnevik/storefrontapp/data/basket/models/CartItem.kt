/*
 * Holds one cart line from the API, read with Moshi and passed between screens as a Parcelable.
 * fullDetails is not a constructor value, so the parcel carries it last and createFromParcel sets
 * it after building the item.
 */
package com.elnevik.storefrontapp.data.basket.models

import android.os.Parcel
import android.os.Parcelable
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.Product
import com.squareup.moshi.Json

/** A line of the cart: [quantity] of [product] (a variant, or a product without variants). */
data class CartItem(
    @Json(name = "key") val key: String?,
    @Json(name = "quantity") val quantity: Int?,
    @Json(name = "product") val product: Product?,
    @Json(name = "custom_fields") val customFields: List<CustomField>?,
    @Json(name = "has_selected_custom_fields") val hasSelectedCustomFields: Boolean?,
    @Json(name = "has_selected_variant") val hasSelectedVariant: Boolean?
) : Parcelable {

    /** The chosen attributes and custom field values, as the cart shows them. */
    @Transient
    var fullDetails: String? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartItem> = object : Parcelable.Creator<CartItem> {
            override fun createFromParcel(parcel: Parcel): CartItem {
                // Reads in exactly the order writeToParcel writes; readValue keeps a null quantity
                // or null flags null instead of turning them into 0 or false.
                return CartItem(
                    parcel.readString(),
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readParcelable(Product::class.java.classLoader),
                    parcel.createTypedArrayList(CustomField.CREATOR),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?
                ).apply {
                    // Read last, because writeToParcel writes it after the constructor values.
                    fullDetails = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<CartItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeValue(quantity)
        // The product is written as a nested Parcelable with the same flags.
        parcel.writeParcelable(product, flags)
        parcel.writeTypedList(customFields)
        parcel.writeValue(hasSelectedCustomFields)
        parcel.writeValue(hasSelectedVariant)
        parcel.writeString(fullDetails)
    }
}
