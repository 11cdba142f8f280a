/*
 * A static page of the store, as listed in Store.staticPages, that can be passed in a Parcel.
 * writeToParcel and CREATOR must keep one field order.
 */
package com.elnevik.storefrontapp.data.store.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class StaticPage(
    @Json(name = "title") val title: String?,
    @Json(name = "content") val content: String?,
    @Json(name = "company_link") val companyLink: Boolean?,
    @Json(name = "show_in_checkout") val showInCheckout: Boolean?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaticPage> = object : Parcelable.Creator<StaticPage> {
            override fun createFromParcel(parcel: Parcel): StaticPage {
                // readValue paired with writeValue keeps a null in each Boolean? field, which a
                // plain boolean read could not express.
                return StaticPage(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?
                )
            }

            override fun newArray(size: Int): Array<StaticPage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match createFromParcel: title, content, companyLink, showInCheckout.
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeValue(companyLink)
        parcel.writeValue(showInCheckout)
    }
}
