/*
 * Moshi adapter converting EnumTypography to and from a string: reading uses mappingOf, writing
 * uses apiKey(), and a JSON null reads as null.
 */
package com.elnevik.storefrontapp.data.remote.moshi

import com.elnevik.storefrontapp.data.store.models.EnumTypography
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.koin.core.component.KoinComponent

class MoshiTypographyAdapter : KoinComponent {

    @FromJson
    fun fromJson(query: String?) = query?.let { EnumTypography.mappingOf(it) }

    @ToJson
    fun toJson(data: EnumTypography) = data.apiKey()
}
