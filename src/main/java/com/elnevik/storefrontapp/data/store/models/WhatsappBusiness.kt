/*
 * Moshi model of the store's WhatsApp Business setting: whether it is enabled, and its phone
 * number.
 */
package com.elnevik.storefrontapp.data.store.models

import com.squareup.moshi.Json

data class WhatsappBusiness(
    @Json(name = "enabled") val enabled: Boolean?,
    @Json(name = "phone_number") val phoneNumber: String?
)
