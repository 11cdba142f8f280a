/*
 * Moshi adapter mapping a JSON string to ProductImageAppearance with mappingOf and writing it back
 * with apiKey(); a JSON null reads as null.
 */
package com.elnevik.storefrontapp.data.remote.moshi

import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.koin.core.component.KoinComponent

class MoshiProductImageAppearanceAdapter : KoinComponent {

    @FromJson
    fun fromJson(query: String?) = query?.let { ProductImageAppearance.mappingOf(it) }

    @ToJson
    fun toJson(appearance: ProductImageAppearance) = appearance.apiKey()
}
