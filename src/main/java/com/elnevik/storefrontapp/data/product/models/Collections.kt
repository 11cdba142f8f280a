/*
 * Models one menu collection whose children are Collections too, so it can nest to any depth. It
 * is decoded by Moshi and passed between Android components as a Parcelable. The parcel layout
 * follows the constructor order with children first, and both writing and reading recurse into
 * children through the same CREATOR.
 */
package com.elnevik.storefrontapp.data.product.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * A collection of the store's menu: a products page ([slug]), a static page or an external link
 * ([url]), told apart by [type], possibly with [children]. [selected] marks the tab shown.
 */
data class Collections(
    @Json(name = "children") val children: List<Collections>?,
    @Json(name = "has_childs") val hasChilds: Boolean?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "image") val image: String?,
    @Json(name = "id") val id: Int?,
    @Transient var selected: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Collections> = object : Parcelable.Creator<Collections> {
            override fun createFromParcel(parcel: Parcel): Collections {
                return Collections(
                    parcel.createTypedArrayList(CREATOR),
                    parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Collections?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(children)
        parcel.writeValue(hasChilds)
        parcel.writeString(slug)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(image)
        parcel.writeValue(id)
        // selected is @Transient, so JSON never sets it. The parcel still carries it, so the
        // chosen tab survives parceling.
        parcel.writeInt(if (selected) 1 else 0)
    }
}
