package com.elnevik.storefrontapp.data.remote

import retrofit2.HttpException
import retrofit2.Response

/**
 * Result of a data source call: a body ([RepoSuccessResponse]), no body ([RepoEmptyResponse])
 * or a failure ([RepoErrorResponse]). Not sealed: callers check only the cases they handle.
 */
abstract class RepoResponse<T> {

    companion object {

        fun <T> create(error: Throwable): RepoErrorResponse<T> = RepoErrorResponse(error)

        /**
         * Wraps a Retrofit response. A 2xx response with a body becomes a [RepoSuccessResponse]
         * (the body is taken as the type the caller expects), one without a body (or a 204) a
         * [RepoEmptyResponse]. A 401 becomes an [UnauthorizedException], any other error a
         * [ValidationException] read from the error body, or the [HttpException] itself when the
         * error body can't be read as one.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> create(response: Response<*>): RepoResponse<T> {
            if (response.isSuccessful) {
                val body = response.body()
                return if (body == null || response.code() == 204) {
                    RepoEmptyResponse()
                } else {
                    RepoSuccessResponse(body as T)
                }
            }
            val errorBody = response.errorBody()?.string()
            val error: Throwable = if (response.code() == 401) {
                UnauthorizedException(errorBody)
            } else {
                try {
                    ValidationException(errorBody)
                } catch (e: Exception) {
                    HttpException(response)
                }
            }
            return RepoErrorResponse(error)
        }
    }
}

class RepoEmptyResponse<T> : RepoResponse<T>()

data class RepoSuccessResponse<T>(val body: T) : RepoResponse<T>()

data class RepoErrorResponse<T>(val error: Throwable) : RepoResponse<T>()
