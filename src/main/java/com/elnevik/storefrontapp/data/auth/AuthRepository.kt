/*
 * Implements AuthDataSource by forwarding each call to one of two other AuthDataSource instances:
 * a local one for stored tokens, phone number and profile, and a remote one for server requests.
 * Most overrides switch to Dispatchers.IO and forward a single call unchanged. deleteUserAccount
 * and updateUserProfile call the remote source first and touch local data only when it returns
 * RepoSuccessResponse. Most local reads and writes take a nullable branchId and pass it through
 * unchanged.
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
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both sources share the AuthDataSource type, so the only thing routing a call to storage or to
 * the network is which field each override uses; swapping the constructor arguments would send
 * local reads to the server.
 */
class AuthRepository(
    internal val authLocalDataSource: AuthDataSource,
    internal val authRemoteDataSource: AuthDataSource,
) : AuthDataSource {

    /**
     * Unlike the other overrides, this one does not wrap the call in withContext, so it runs on
     * the caller's dispatcher. It does not clear local auth data; that needs a separate
     * clearAuthData call.
     */
    override suspend fun logout(): RepoResponse<Any> {
        return authRemoteDataSource.logout()
    }

    //Actions with auth local data
    override suspend fun clearAuthData(branchId: Int?) =
        withContext(Dispatchers.IO) { authLocalDataSource.clearAuthData(branchId) }


    /**
     * Writes only to local storage; the server copy is not updated here, unlike updateUserProfile.
     */
    override suspend fun saveUserProfile(userProfile: UserProfile, branchId: Int?) =
        withContext(Dispatchers.IO) {
            authLocalDataSource.saveUserProfile(
                userProfile,
                branchId
            )
        }

    //Actions with auth remote data
    override suspend fun loginByPhoneNumber(loginByPhoneNumberRequest: LoginByPhoneNumberRequest): RepoResponse<Any> =
        withContext(Dispatchers.IO) {
            // Only sends the request to the remote source; nothing is saved locally, so any token
            // or phone number must be stored through the save methods.
            authRemoteDataSource.loginByPhoneNumber(
                loginByPhoneNumberRequest
            )
        }

    /**
     * Remote-only, like verifyGuestOtp below, with the result returned as is.
     */
    override suspend fun verifyGuestPhone(loginByPhoneNumberRequest: LoginByPhoneNumberRequest): RepoResponse<Any> =
        withContext(Dispatchers.IO) {
            authRemoteDataSource.verifyGuestPhone(
                loginByPhoneNumberRequest
            )
        }

    override suspend fun verifyGuestOtp(verifyGuestOtpRequest: VerifyGuestOtpRequest): RepoResponse<Any> =
        withContext(Dispatchers.IO) {
            authRemoteDataSource.verifyGuestOtp(
                verifyGuestOtpRequest
            )
        }

    /**
     * Reads the stored value for the given branchId from the local source only, with no network
     * fallback.
     */
    override suspend fun getPhoneNumber(branchId: Int?): String? =
        withContext(Dispatchers.IO) { authLocalDataSource.getPhoneNumber(branchId) }

    override suspend fun getRefreshToken(branchId: Int?): String? =
        withContext(Dispatchers.IO) { authLocalDataSource.getRefreshToken(branchId) }

    override suspend fun getUserToken(branchId: Int?): String? =
        withContext(Dispatchers.IO) { authLocalDataSource.getUserToken(branchId) }

    /**
     * The refreshed tokens are not stored here; callers must pass them to saveUserToken and
     * saveRefreshToken themselves.
     */
    override suspend fun refreshUserToken(refreshTokenRequest: RefreshTokenRequest): RepoResponse<GenericResponse<RefreshTokenResponse>> =
        withContext(Dispatchers.IO) {
            authRemoteDataSource.refreshUserToken(
                refreshTokenRequest
            )
        }

    override suspend fun forgetPassword(forgetPasswordRequest: ForgetPasswordRequest): RepoResponse<Any> =
        withContext(Dispatchers.IO) {
            authRemoteDataSource.forgetPassword(
                forgetPasswordRequest
            )
        }

    /**
     * The success payload type is GenericResponse<SignUpRequest>, the same model as the request.
     */
    override suspend fun signUp(signUpRequest: SignUpRequest): RepoResponse<GenericResponse<SignUpRequest>> =
        withContext(Dispatchers.IO) {
            authRemoteDataSource.signUp(
                signUpRequest
            )
        }

    /**
     * Remote-only; the verification response is returned without being saved locally.
     */
    override suspend fun verifyVerificationCode(verifyCodeRequest: VerifyCodeRequest): RepoResponse<GenericResponse<VerifyCodeResponse>> =
        withContext(Dispatchers.IO) {
            authRemoteDataSource.verifyVerificationCode(
                verifyCodeRequest
            )
        }

    override suspend fun resendVerifyEmail(resendVerifyEmailRequest: ResendVerifyEmailRequest): RepoResponse<Any> =
        withContext(Dispatchers.IO) {
            authRemoteDataSource.resendVerifyEmail(
                resendVerifyEmailRequest
            )
        }

    override suspend fun changePassword(changePasswordRequest: ChangePasswordRequest): RepoResponse<Any> =
        withContext(Dispatchers.IO) {
            authRemoteDataSource.changePassword(
                changePasswordRequest
            )
        }

    //Actions with auth local and remote data
    override suspend fun getUserProfile(
        shouldRefresh: Boolean,
        branchId: Int?,
    ): RepoResponse<GenericResponse<UserProfile>> = withContext(
        Dispatchers.IO,
        GetUserProfileBlock(shouldRefresh, this, branchId)
    )

    /**
     * Local write only; it replaces nothing on the server.
     */
    override suspend fun saveUserToken(token: String, branchId: Int?) =
        withContext(Dispatchers.IO) {
            authLocalDataSource.saveUserToken(
                token,
                branchId
            )
        }

    override suspend fun saveRefreshToken(token: String, branchId: Int?) =
        withContext(Dispatchers.IO) {
            authLocalDataSource.saveRefreshToken(
                token,
                branchId
            )
        }

    override suspend fun savePhoneNumber(number: String, branchId: Int?) =
        withContext(Dispatchers.IO) {
            authLocalDataSource.savePhoneNumber(
                number,
                branchId
            )
        }

    /**
     * Local auth data for the branch is cleared only after the remote delete succeeds. For
     * example, if the remote call returns a non-success response, stored tokens stay in place and
     * that response is returned unchanged.
     */
    override suspend fun deleteUserAccount(branchId: Int?): RepoResponse<Any> =
        withContext(Dispatchers.IO) {
            val res = authRemoteDataSource.deleteUserAccount(branchId)
            if (res is RepoSuccessResponse) {
                authLocalDataSource.clearAuthData(branchId)
            }
            return@withContext res
        }

    override suspend fun updateUserProfile(userProfile: UserProfile, branchId: Int?) =
        withContext(Dispatchers.IO) {
            // The local copy is updated with the userProfile passed in, not with any profile
            // returned by the server. It is saved only when the remote update returns
            // RepoSuccessResponse, so a failed update leaves the old local profile.
            val res = authRemoteDataSource.updateUserProfile(userProfile, branchId)
            if (res is RepoSuccessResponse) {
                authLocalDataSource.saveUserProfile(userProfile, branchId)
            }
            // The remote response is returned whether or not the local save ran.
            return@withContext res
        }

}
