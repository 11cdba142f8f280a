package com.elnevik.storefrontapp.data.remote.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.koin.core.component.KoinComponent
import java.text.SimpleDateFormat
import java.util.Locale

class OrderDateAdapter : KoinComponent {

    @FromJson
    @OrderDate
    fun fromJson(json: String?): String? {
        return try {
            val locale = Locale.ENGLISH
            val oldFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSS'Z'", locale)
            val newFormatter = SimpleDateFormat("dd/MM/yyyy, HH:mm a", locale)
            val oldDate = oldFormatter.parse(json)
            //add 1 second
            oldDate.time += 1000
            newFormatter.format(oldDate)
        } catch (e: Exception) {
            null
        }
    }

    @ToJson
    fun toJson(@OrderDate json: String) = json
}
