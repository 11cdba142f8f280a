package com.elnevik.storefrontapp.data.checkout.models

object AppAddressFactory {

    private val regionsAcceptedList =
        listOf("locality", "sublocality", "neighborhood")

    private fun getGeocodeStreetName(list: List<GeocodingResponse.Result.AddressComponent?>?): String? {
        val types = list?.distinctBy { it?.types?.joinToString("-") }
        val filteredMap = types?.associate { it?.types?.firstOrNull() to it?.longName }
        val streetNumber = filteredMap?.get("street_number")
        val route = filteredMap?.get("route")
        val locality = filteredMap?.get("neighborhood")

        return listOf(
            if (filteredMap?.containsKey("street_number") == true &&
                filteredMap.containsKey("route")
            )
                "$streetNumber $route"
            else filteredMap?.get("route"), locality
        ).filter { !it.isNullOrBlank() }.joinToString(", ")
    }

    private fun getGeocodeCity(list: List<GeocodingResponse.Result.AddressComponent?>?): String? {
        val city = list?.asSequence()?.filter { it?.types?.contains("administrative_area_level_1") == true }
        val cityName = city?.map { it?.longName }?.distinct()
        val cityNameEnglish = cityName?.firstOrNull { isArabic(it) == false }
        val sublocality = list?.asSequence()?.filter { it?.types?.contains("locality") == true }
        val sublocalityName = sublocality?.map { it?.longName }?.distinct()
        val sublocalityEnglish = sublocalityName?.firstOrNull { isArabic(it) == false }
        return listOf(sublocalityEnglish, cityNameEnglish).filter { !it.isNullOrBlank() }
            .joinToString(", ")
    }

    private fun getGeocodeCountryCode(list: List<GeocodingResponse.Result.AddressComponent?>?): String? {
        val countryCode = list?.asSequence()?.filter { it?.types?.contains("country") == true }
        val countryCodeCodeValue = countryCode?.map { it?.shortName }?.distinct()
        return countryCodeCodeValue?.firstOrNull { isArabic(it) == false }
    }

    private fun getGeocodeRegions(list: List<GeocodingResponse.Result.AddressComponent?>?): List<String>? {
        val regions = list?.asSequence()?.filter { component ->
            val types = component?.types
            val intersector = regionsAcceptedList intersect types.orEmpty()
            intersector.isNotEmpty()
        }

        // Ordered by the position of the component's first accepted type in regionsAcceptedList
        val sortedRegions = regions?.sortedBy { component ->
            val types = component?.types.orEmpty()
            val intersector = regionsAcceptedList intersect types

            regionsAcceptedList.indexOf(intersector.firstOrNull())
        }?.map { component ->
            component?.longName.orEmpty()
        }?.distinct()?.filter {
            isArabic(it) == false
        }

        return sortedRegions?.toList()
    }

    // Returns null for a null input, otherwise whether the text contains Arabic script
    internal fun isArabic(text: String?): Boolean? {
        return text?.let {
            Regex("(?:[\\u0600-\\u06FF]+(?:\\s+[\\u0600-\\u06FF]+)*)").containsMatchIn(it)
        }
    }

    fun getAppAddress(
        lat: Double,
        lng: Double,
        response: GeocodingResponse
    ): Pair<AppAddress, List<String>> {
        val results = response.results
        val addressComponents = results?.flatMapTo(ArrayList()) { result ->
            result?.addressComponents ?: arrayListOf()
        }
        val regions = getGeocodeRegions(addressComponents)
        val streetName = getGeocodeStreetName(addressComponents)
        val city = getGeocodeCity(addressComponents)
        val country = getGeocodeCountryCode(addressComponents)
        return Pair(
            AppAddress(
                city = city.orEmpty(),
                country = country.orEmpty(),
                latitude = lat,
                longitude = lng,
                line1 = streetName.orEmpty(),
                line2 = "",
            ),
            regions.orEmpty()
        )
    }
}
