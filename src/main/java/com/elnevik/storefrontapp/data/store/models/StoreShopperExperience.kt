/*
 * Store options for the checkout: which fields are required and which optional sections are
 * switched on.
 */
package com.elnevik.storefrontapp.data.store.models

import com.squareup.moshi.Json

data class StoreShopperExperience(
    @Json(name = "mandatory_fields") val mandatoryFields: MandatoryFields? = null,
    @Json(name = "enabled_sections") val enabledSections: EnabledSections? = null
) {
    /** Which optional address and contact fields the store requires. */
    data class MandatoryFields(
        @Json(name = "postcode") val postcode: Boolean? = null,
        @Json(name = "email") val email: Boolean? = null
    )

    /**
     * Switches for guest checkout and for verifying the mobile number.
     */
    data class EnabledSections(
        @Json(name = "guest_checkout") val guestCheckout: Boolean? = null,
        @Json(name = "verify_mobile_number") val verifyMobileNumber: Boolean? = null
    )
}
