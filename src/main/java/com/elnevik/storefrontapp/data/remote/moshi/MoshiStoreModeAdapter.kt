/*
 * Moshi adapter converting EnumStoreMode to and from an integer: reading uses mappingOf, writing
 * uses apiKey(), and a JSON null reads as null.
 */
package com.elnevik.storefrontapp.data.remote.moshi

import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.koin.core.component.KoinComponent

class MoshiStoreModeAdapter : KoinComponent {
    @FromJson
    fun fromJson(query: Int?) = query?.let { EnumStoreMode.mappingOf(it) }

    @ToJson
    fun toJson(data: EnumStoreMode) = data.apiKey()
}
