/*
 * Kept at runtime so Moshi can see it; routes marked fields through CustomFieldAdapter.
 */
package com.elnevik.storefrontapp.data.remote.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CustomFieldEnum
