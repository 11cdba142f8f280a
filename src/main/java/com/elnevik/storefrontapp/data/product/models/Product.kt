/*
 * Models a product as Moshi decodes it, with display helpers derived from its fields and
 * Parcelable support so it can move between Android components. Its variants are Products
 * themselves, parceled recursively with the same CREATOR. Price and promotions are nested
 * Parcelables, so their converted-price fields travel with them. The read order in
 * createFromParcel must match writeToParcel field for field.
 */
package com.elnevik.storefrontapp.data.product.models

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import com.elnevik.storefrontapp.data.Listable
import com.squareup.moshi.Json

/** A product, or one of its [variants] (a variant has its parent's pk as [parent_pk]). */
data class Product(
    @Json(name = "pk") val pk: Int?,
    @Json(name = "parent_pk") val parent_pk: Int?,
    @Json(name = "name") val name: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "custom_label") val customLabel: String?,
    @Json(name = "images") val images: List<ImageUrl>?,
    @Json(name = "price") val price: Price?,
    @Json(name = "promotions") val promotions: Promotions?,
    @Json(name = "track_quantity") val trackQuantity: Boolean?,
    @Json(name = "quantity") val quantity: Int?,
    @Json(name = "attributes") val attributes: List<Attribute>?,
    @Json(name = "custom_fields") val customFields: List<CustomField>?,
    @Json(name = "variants") val variants: List<Product?>?
) : Listable, Parcelable {

    /** Url of the first image. */
    val productImage: String?
        get() = images?.firstOrNull()?.url

    /** The description as plain text. */
    val formattedDescriptionCompact: String?
        get() = description?.let {
            // The Html.fromHtml overload that takes flags exists only from API 24 (N), so older
            // devices use the deprecated one-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Compact mode separates block elements with single line breaks. trim removes the
                // leading and trailing whitespace that block tags leave behind.
                Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT).toString().trim()
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(it).toString().trim()
            }
        }

    /** The promotion price as shown: converted when a currency was picked. */
    val promotionsPrice: String?
        get() = promotions?.let { promotion ->
            promotion.priceWithEx ?: promotion.newPrice?.let { "$it ${price?.currency.orEmpty()}".trim() }
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
            override fun createFromParcel(parcel: Parcel): Product {
                return Product(
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createTypedArrayList(ImageUrl.CREATOR),
                    parcel.readParcelable(Price::class.java.classLoader),
                    parcel.readParcelable(Promotions::class.java.classLoader),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.createTypedArrayList(Attribute.CREATOR),
                    parcel.createTypedArrayList(CustomField.CREATOR),
                    parcel.createTypedArrayList(CREATOR)
                )
            }

            override fun newArray(size: Int): Array<Product?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(pk)
        parcel.writeValue(parent_pk)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(customLabel)
        parcel.writeTypedList(images)
        // The class name is written ahead of the price, and readParcelable needs it on the way
        // back.
        parcel.writeParcelable(price, flags)
        parcel.writeParcelable(promotions, flags)
        parcel.writeValue(trackQuantity)
        parcel.writeValue(quantity)
        parcel.writeTypedList(attributes)
        parcel.writeTypedList(customFields)
        // writeTypedList accepts null entries in variants, and createTypedArrayList returns them
        // as null.
        parcel.writeTypedList(variants)
    }
}
