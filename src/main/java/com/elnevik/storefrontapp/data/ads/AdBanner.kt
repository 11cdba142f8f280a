package com.elnevik.storefrontapp.data.ads

import com.elnevik.storefrontapp.data.AdBannerListable
import com.elnevik.storefrontapp.data.product.models.ImageUrl
import com.squareup.moshi.Json

/** The store's ads. */
data class AdBanner(
    @Json(name = "data") val data: List<Ad>?
) : AdBannerListable {

    /**
     * An ad shown at [placement]: a single image, or (type 2) a slider of [images] cycling every
     * [rotation_duration] seconds.
     */
    data class Ad(
        @Json(name = "placement") val placement: Int?,
        @Json(name = "type") val type: Int?,
        @Json(name = "rotation_duration") val rotation_duration: Int?,
        @Json(name = "images") val images: List<ImageUrl>?
    )
}
