/*
 * Implements the remote side of AuthDataSource: each account operation forwards its request to one
 * of two injected endpoint objects and returns the outcome as a RepoResponse. Every method that
 * calls an endpoint does so inside a try block and passes either the endpoint result or the caught
 * Exception to a RepoResponse.create overload, so network and parsing failures reach callers as a
 * value instead of a thrown error. The class keeps no state besides the two endpoint objects, so
 * its calls need no particular order.
 */
package com.elnevik.storefrontapp.data.auth

import com.elnevik.storefrontapp.data.auth.models.ChangePasswordRequest
import com.elnevik.storefrontapp.data.auth.models.ForgetPasswordRequest
import com.elnevik.storefrontapp.data.auth.models.LoginByPhoneNumberRequest
import com.elnevik.storefrontapp.data.auth.models.RefreshTokenRequest
import com.elnevik.storefrontapp.data.auth.models.RefreshTokenResponse
import com.elnevik.storefrontapp.data.auth.models.ResendVerifyEmailRequest
import com.elnevik.storefrontapp.data.auth.models.SignUpRequest
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.auth.models.VerifyCodeRequest
import com.elnevik.storefrontapp.data.auth.models.VerifyCodeResponse
import com.elnevik.storefrontapp.data.auth.models.VerifyGuestOtpRequest
import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.ApiEndpointsRefreshToken
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

/**
 * The token refresh call goes through refreshTokenApiEndpoints; all other network calls go through
 * endpoints, so changes to refresh behaviour belong with the second constructor argument.
 */
class AuthRemoteDataSource(
    private val endpoints: ApiEndpoints,
    private val refreshTokenApiEndpoints: ApiEndpointsRefreshToken
) : AuthDataSource {

    /**
     * The success payload is typed as the same SignUpRequest that was sent, wrapped in
     * GenericResponse.
     */
    override suspend fun signUp(request: SignUpRequest): RepoResponse<GenericResponse<SignUpRequest>> {
        return try {
            // Success and failure share one return type because create is overloaded: this branch
            // passes the endpoint result, and the catch branch passes the exception.
            RepoResponse.create(endpoints.signUp(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * The result carries a VerifyCodeResponse inside GenericResponse, unlike the password calls
     * below, whose payload is typed only as Any.
     */
    override suspend fun verifyVerificationCode(request: VerifyCodeRequest): RepoResponse<GenericResponse<VerifyCodeResponse>> {
        return try {
            RepoResponse.create(endpoints.verifyCode(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * The result is typed RepoResponse<Any>, so callers get no typed body and can only check
     * success or failure or read fields generically.
     */
    override suspend fun forgetPassword(request: ForgetPasswordRequest): RepoResponse<Any> {
        return try {
            RepoResponse.create(endpoints.forgetPassword(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun changePassword(request: ChangePasswordRequest): RepoResponse<Any> {
        return try {
            RepoResponse.create(endpoints.changePassword(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun updateUserProfile(
        profile: UserProfile,
        id: Int?
    ): RepoResponse<GenericResponse<UserProfile>> {
        return try {
            RepoResponse.create(endpoints.updateUserProfile(profile))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun deleteUserAccount(id: Int?): RepoResponse<Any> {
        return try {
            RepoResponse.create(endpoints.deleteUserAccount())
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun logout(): RepoResponse<Any> {
        return try {
            RepoResponse.create(endpoints.logout())
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * The call to getUserProfile below always goes to the network.
     */
    override suspend fun getUserProfile(
        forceRefresh: Boolean,
        id: Int?
    ): RepoResponse<GenericResponse<UserProfile>> {
        return try {
            RepoResponse.create(endpoints.getUserProfile())
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * A failure here comes back as a RepoResponse built from the exception like every other call,
     * so the caller decides how to react to a failed refresh.
     */
    override suspend fun refreshUserToken(request: RefreshTokenRequest): RepoResponse<GenericResponse<RefreshTokenResponse>> {
        return try {
            RepoResponse.create(refreshTokenApiEndpoints.refreshToken(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * This takes the same LoginByPhoneNumberRequest type as loginByPhoneNumber but calls a
     * different endpoint, verifyGuestPhone, so the two phone flows differ only in which endpoint
     * the request reaches.
     */
    override suspend fun verifyGuestPhone(
        request: LoginByPhoneNumberRequest
    ): RepoResponse<Any> {
        return try {
            RepoResponse.create(endpoints.verifyGuestPhone(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * The guest flow runs in two calls: verifyGuestPhone sends the phone number, and this method
     * submits the code in a VerifyGuestOtpRequest.
     */
    override suspend fun verifyGuestOtp(
        request: VerifyGuestOtpRequest
    ): RepoResponse<Any> {
        return try {
            RepoResponse.create(endpoints.verifyGuestOtp(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun loginByPhoneNumber(request: LoginByPhoneNumberRequest): RepoResponse<Any> {
        return try {
            RepoResponse.create(endpoints.loginByPhoneNumber(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * The same try and catch wrapping applies here, so a failed resend comes back as a
     * RepoResponse built from the exception.
     */
    override suspend fun resendVerifyEmail(request: ResendVerifyEmailRequest): RepoResponse<Any> {
        return try {
            RepoResponse.create(endpoints.resendVerifyEmail(request))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun clearAuthData(id: Int?) {
        throw NotImplementedError()
    }

    override suspend fun saveUserToken(token: String, id: Int?) {
        throw NotImplementedError()
    }

    override suspend fun getUserToken(id: Int?): String {
        throw NotImplementedError()
    }

    override suspend fun saveRefreshToken(refreshToken: String, id: Int?) {
        throw NotImplementedError()
    }

    override suspend fun getRefreshToken(id: Int?): String {
        throw NotImplementedError()
    }

    override suspend fun savePhoneNumber(phoneNumber: String, id: Int?) {
        throw NotImplementedError()
    }

    override suspend fun getPhoneNumber(id: Int?): String {
        throw NotImplementedError()
    }

    override suspend fun saveUserProfile(profile: UserProfile, id: Int?) {
        throw NotImplementedError()
    }
}
