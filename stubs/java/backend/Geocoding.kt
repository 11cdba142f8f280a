/*
 * Answers from a fixed table of places rather than a live lookup, and gives at most one result
 * holding only address_components; Google's reverse geocoding returns a list of results, each also
 * carrying formatted_address, geometry, place_id and types.
 */
package backend

/**
 * Stand-in for Google's reverse geocoding service (maps/api/geocode/json), which can't be had here:
 * the place of its small table nearest to the position asked, answered as Google answers (address
 * components with their types), or ZERO_RESULTS when no place is within [RANGE_KM].
 */
class Geocoding(private val places: List<Place> = KUWAIT) {

    class Place(
        val latitude: Double, val longitude: Double, val streetNumber: String, val route: String,
        val neighborhood: String, val locality: String, val governorate: String, val country: String, val countryCode: String
    )

    /** The answer for the query's "latlng" ("lat,lng"). */
    fun reverse(latlng: String?): Map<String, Any?> {
        val (lat, lng) = latlng?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }
            ?: return mapOf("results" to emptyList<Any>(), "status" to "INVALID_REQUEST")
        val place = places.minByOrNull { distanceKm(lat, lng, it) }?.takeIf { distanceKm(lat, lng, it) <= RANGE_KM }
            ?: return mapOf("results" to emptyList<Any>(), "status" to "ZERO_RESULTS")
        val components = listOf(
            component(place.streetNumber, place.streetNumber, "street_number"),
            component(place.route, place.route, "route"),
            component(place.neighborhood, place.neighborhood, "neighborhood", "political"),
            component(place.locality, place.locality, "locality", "political"),
            component(place.governorate, place.governorate, "administrative_area_level_1", "political"),
            component(place.country, place.countryCode, "country", "political"),
        )
        return mapOf("results" to listOf(mapOf("address_components" to components)), "status" to "OK")
    }

    private fun component(long: String, short: String, vararg types: String) =
        mapOf("long_name" to long, "short_name" to short, "types" to types.toList())

    private fun distanceKm(lat: Double, lng: Double, place: Place): Double {
        val dLat = Math.toRadians(place.latitude - lat)
        val dLng = Math.toRadians(place.longitude - lng)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.latitude)) * Math.sin(dLng / 2).let { it * it }
        return 2 * 6371.0 * Math.asin(Math.sqrt(a))
    }

    companion object {
        const val RANGE_KM = 5.0

        val KUWAIT = listOf(
            Place(29.3339, 48.0750, "12", "Salem Al Mubarak St", "Block 10", "Salmiya", "Hawalli Governorate", "Kuwait", "KW"),
            Place(29.3327, 48.0280, "7", "Tunis St", "Block 5", "Hawalli", "Hawalli Governorate", "Kuwait", "KW"),
            Place(29.3759, 47.9774, "3", "Abdullah Al Salem St", "Sharq", "Kuwait City", "Al Asimah Governorate", "Kuwait", "KW"),
        )
    }
}
