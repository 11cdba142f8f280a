/*
 * Separate Retrofit interface holding only the token refresh call, tagged No-Authentication:true,
 * returning a RefreshTokenResponse wrapped in GenericResponse.
 */
package com.elnevik.storefrontapp.data.remote

import com.elnevik.storefrontapp.data.auth.models.RefreshTokenRequest
import com.elnevik.storefrontapp.data.auth.models.RefreshTokenResponse

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiEndpointsRefreshToken {
    @Headers("No-Authentication:true")
    @POST("apis/token/refresh/")
    suspend fun refreshToken(@Body request: RefreshTokenRequest): Response<GenericResponse<RefreshTokenResponse>>
}
