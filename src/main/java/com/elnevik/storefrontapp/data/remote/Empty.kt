/*
 * Marks a JSON object whose content is ignored; it has no fields.
 */
package com.elnevik.storefrontapp.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Empty
