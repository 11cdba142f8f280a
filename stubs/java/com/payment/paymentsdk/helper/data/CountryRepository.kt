/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): the countries of a billing address, by their English names. */
package com.payment.paymentsdk.helper.data

import java.util.Locale

object CountryRepository {
    private val isoCodes = Locale.getISOCountries().associateBy { Locale("", it).getDisplayCountry(Locale.ENGLISH) }

    fun getCountries(): List<String> = isoCodes.keys.sorted()

    fun getIsoCode(country: String?): String? = isoCodes[country]
}
