/*
 * Declares the account calls, each answered as a RepoResponse, alongside the stored values:
 * tokens, phone number and profile. Each stored value is read and written with a nullable branch
 * id. Calls typed RepoResponse<Any> carry no typed body to read.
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

/**
 * Authentication and user profile data. The tokens, the phone number and the profile are kept
 * per branch ([branchId]).
 */
interface AuthDataSource {

    /**
     * The answer's body is typed as the sign-up request itself, inside GenericResponse.
     */
    suspend fun signUp(request: SignUpRequest): RepoResponse<GenericResponse<SignUpRequest>>

    suspend fun verifyVerificationCode(request: VerifyCodeRequest): RepoResponse<GenericResponse<VerifyCodeResponse>>

    suspend fun resendVerifyEmail(request: ResendVerifyEmailRequest): RepoResponse<Any>

    suspend fun forgetPassword(request: ForgetPasswordRequest): RepoResponse<Any>

    suspend fun changePassword(request: ChangePasswordRequest): RepoResponse<Any>

    suspend fun loginByPhoneNumber(request: LoginByPhoneNumberRequest): RepoResponse<Any>

    /**
     * Takes the same phone-only request as loginByPhoneNumber, while verifyGuestOtp sends just a
     * code.
     */
    suspend fun verifyGuestPhone(request: LoginByPhoneNumberRequest): RepoResponse<Any>

    suspend fun verifyGuestOtp(request: VerifyGuestOtpRequest): RepoResponse<Any>

    /**
     * The response's refresh token is nullable, so a refresh may yield only a new access token.
     */
    suspend fun refreshUserToken(request: RefreshTokenRequest): RepoResponse<GenericResponse<RefreshTokenResponse>>

    suspend fun logout(): RepoResponse<Any>

    /**
     * Unlike logout, this takes the branch id.
     */
    suspend fun deleteUserAccount(branchId: Int?): RepoResponse<Any>

    /** The profile saved for the branch, or the remote one (saved afterwards) when [skipCache]. */
    suspend fun getUserProfile(skipCache: Boolean, branchId: Int?): RepoResponse<GenericResponse<UserProfile>>

    /**
     * updateUserProfile returns the profile wrapped in a RepoResponse, while saveUserProfile
     * returns nothing.
     */
    suspend fun updateUserProfile(profile: UserProfile, branchId: Int?): RepoResponse<GenericResponse<UserProfile>>

    suspend fun saveUserProfile(profile: UserProfile, branchId: Int?)

    /**
     * The getters may return null, while the save methods take only non-null values.
     */
    suspend fun getUserToken(branchId: Int?): String?

    suspend fun saveUserToken(token: String, branchId: Int?)

    suspend fun getRefreshToken(branchId: Int?): String?

    suspend fun saveRefreshToken(refreshToken: String, branchId: Int?)

    suspend fun getPhoneNumber(branchId: Int?): String?

    suspend fun savePhoneNumber(phoneNumber: String, branchId: Int?)

    suspend fun clearAuthData(branchId: Int?)
}
