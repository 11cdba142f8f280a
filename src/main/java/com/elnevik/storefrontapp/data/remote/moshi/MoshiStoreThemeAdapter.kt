/*
 * Moshi adapter converting EnumStoreTheme to and from an integer: reading uses mappingOf, writing
 * uses apiKey(), and a JSON null reads as null.
 */
package com.elnevik.storefrontapp.data.remote.moshi

import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.koin.core.component.KoinComponent

class MoshiStoreThemeAdapter: KoinComponent {

    @FromJson
    fun fromJson(query: Int?) = query?.let { EnumStoreTheme.mappingOf(it) }

    @ToJson
    fun toJson(data: EnumStoreTheme) = data.apiKey()
}
