/*
 * The store's VAT certificate string and the MIME type sent with it.
 */
package com.elnevik.storefrontapp.data.store.models

import com.squareup.moshi.Json

data class LegalDocs(
    @Json(name = "vat_certificate") val vatCertificate: String?,
    @Json(name = "mime_type") val mimeType: String?
)
