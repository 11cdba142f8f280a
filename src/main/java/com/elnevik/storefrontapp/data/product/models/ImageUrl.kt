/*
 * Carries one image URL that Moshi's generated adapter reads from the JSON key url, and packs it
 * into an Android Parcel as a single string.
 */
package com.elnevik.storefrontapp.data.product.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageUrl(@Json(name = "url") val url: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageUrl> = object : Parcelable.Creator<ImageUrl> {
            override fun createFromParcel(parcel: Parcel): ImageUrl {
                // Expects the non-null string that writeToParcel wrote; a null here throws a
                // NullPointerException.
                return ImageUrl(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ImageUrl?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(url)
        }
    }
}
