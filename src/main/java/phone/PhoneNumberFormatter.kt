package phone

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Phone and connection helpers. */
object PhoneNumberFormatter {

    /** [rawNumber] as the API takes it: Arabic-Indic digits as ASCII, without spaces, dashes and brackets. */
    fun format(rawNumber: String): String = rawNumber.map { char ->
        if (Character.isDigit(char)) Character.forDigit(Character.getNumericValue(char), 10) else char
    }.filter { it.isDigit() || it == '+' }.joinToString("")

    /** Whether the device's active network goes over Wi-Fi, cellular or Ethernet. */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
