package com.elnevik.storefrontapp.data.remote

import com.squareup.moshi.Moshi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A 401 answer. Its message is the server's behavioral error message, when the error body
 * carries one.
 */
class UnauthorizedException(errorBody: String? = null) : Exception(), KoinComponent {

    private val moshi: Moshi by inject()

    private val errorMessage: String? = errorBody?.let { body ->
        try {
            moshi.adapter(AuthErrorResponse::class.java).fromJson(body)?.errorBehavioral?.message
        } catch (e: Exception) {
            null
        }
    }

    override val message: String?
        get() = errorMessage
}
