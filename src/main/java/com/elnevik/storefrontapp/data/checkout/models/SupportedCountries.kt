package com.elnevik.storefrontapp.data.checkout.models

/**
 * The countries (with their cities) the store delivers to, as returned by get_supported_countries.
 */
typealias SupportedCountries = List<AddressCountry>
