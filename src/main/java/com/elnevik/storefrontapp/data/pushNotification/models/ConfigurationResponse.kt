package com.elnevik.storefrontapp.data.pushNotification.models

import com.squareup.moshi.Json

/**
 * The push service's configurations of an account. Each result carries the Firebase
 * configuration file of the app ([JsonFile], as in google-services.json).
 */
data class ConfigurationResponse(
    @Json(name = "results") val results: List<Result>?
) {
    data class Result(
        @Json(name = "json_file") val jsonFile: JsonFile?
    )

    data class JsonFile(
        @Json(name = "project_info") val projectInfo: Map<String, Any?>?,
        @Json(name = "client") val client: List<Client>?
    )

    data class Client(
        @Json(name = "client_info") val clientInfo: Map<String, Any?>?,
        @Json(name = "api_key") val apiKey: List<Map<String, Any?>>?
    )
}
