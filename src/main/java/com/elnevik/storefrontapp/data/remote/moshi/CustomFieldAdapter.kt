/*
 * Lets Moshi read and write fields qualified with @CustomFieldEnum as EnumCustomFields: a JSON
 * string goes through mappingOf, writing emits apiKey(), and a JSON null reads as null.
 */
package com.elnevik.storefrontapp.data.remote.moshi

import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.koin.core.component.KoinComponent

class CustomFieldAdapter : KoinComponent {

    @FromJson
    @CustomFieldEnum
    fun fromJson(value: String?): EnumCustomFields? = value?.let { EnumCustomFields.mappingOf(it) }

    @ToJson
    fun toJson(@CustomFieldEnum data: EnumCustomFields): String = data.apiKey()
}
