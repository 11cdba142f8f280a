package com.elnevik.storefrontapp.data.remote.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.koin.core.component.KoinComponent
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class OrderDateAdapter : KoinComponent {

    @FromJson
    @OrderDate
    fun fromJson(json: String?): String? {
        // Any parse failure, including a null input, yields null instead of throwing.
        return try {
            val locale = Locale.ENGLISH
            // a UTC time; the fraction of a second that follows is not read (S would count milliseconds)
            val oldFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale)
            oldFormatter.timeZone = TimeZone.getTimeZone("UTC")
            // No zone is set, so output uses the device zone and a 12-hour clock, e.g. "02:07 PM".
            val newFormatter = SimpleDateFormat("dd/MM/yyyy, hh:mm a", locale)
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
