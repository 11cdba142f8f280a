/*
 * Keeps per-branch sign-in data on the device in SharedPreferences: the access token, refresh
 * token, phone number and a Moshi-serialized user profile. Every key is a fixed name joined to the
 * branch id with an underscore, so each branch holds its own separate set of values. Save methods
 * write a value, and get methods read it back, returning null when it is absent. clearAuthData
 * removes all four values for one branch. getUserProfile decodes the stored JSON with the same
 * adapter type that saveUserProfile encodes with, so both sides depend on the same UserProfile
 * shape.
 */
package com.elnevik.storefrontapp.data.auth

import android.content.SharedPreferences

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

import com.squareup.moshi.Moshi

import retrofit2.Response

class AuthLocalDataSource(
    private val prefs: SharedPreferences,
    val moshi: Moshi
) : AuthDataSource {

    override suspend fun signUp(request: SignUpRequest): RepoResponse<GenericResponse<SignUpRequest>> {
        TODO("Not yet implemented")
    }

    override suspend fun updateUserProfile(
        profile: UserProfile,
        branchId: Int?
    ): RepoResponse<GenericResponse<UserProfile>> {
        TODO()
    }

    override suspend fun changePassword(request: ChangePasswordRequest): RepoResponse<Any> {
        TODO()
    }

    override suspend fun forgetPassword(request: ForgetPasswordRequest): RepoResponse<Any> {
        TODO()
    }

    override suspend fun deleteUserAccount(branchId: Int?): RepoResponse<Any> {
        TODO()
    }

    override suspend fun loginByPhoneNumber(request: LoginByPhoneNumberRequest): RepoResponse<Any> {
        TODO()
    }

    override suspend fun verifyGuestPhone(request: LoginByPhoneNumberRequest): RepoResponse<Any> {
        TODO()
    }

    override suspend fun verifyGuestOtp(request: VerifyGuestOtpRequest): RepoResponse<Any> {
        TODO()
    }

    override suspend fun getUserProfile(
        forceRemote: Boolean,
        branchId: Int?
    ): RepoResponse<GenericResponse<UserProfile>> {
        // The adapter is built on each call from the shared Moshi instance, and it must read the
        // same JSON that saveUserProfile wrote.
        val adapter = moshi.adapter(UserProfile::class.java)

        // Key example: branchId 7 reads USER_PROFILE_7, while a null branchId is interpolated as
        // the text null and reads USER_PROFILE_null. A missing key ends the chain as null, which
        // leads to the error branch.
        return (prefs.getString("${USER_PROFILE}_$branchId", null)
            ?.let { adapter.fromJson(it) as UserProfile })?.let {
            // A found profile is wrapped as a successful Retrofit Response, so callers can handle
            // cached results like network results. With no stored string, the elvis operator
            // returns a response built from a plain Exception instead.
            RepoResponse.create(Response.success(GenericResponse(it)))
        } ?: RepoResponse.create(Exception())
    }

    override suspend fun refreshUserToken(request: RefreshTokenRequest): RepoResponse<GenericResponse<RefreshTokenResponse>> {
        TODO()
    }

    override suspend fun verifyVerificationCode(request: VerifyCodeRequest): RepoResponse<GenericResponse<VerifyCodeResponse>> {
        TODO()
    }

    override suspend fun resendVerifyEmail(request: ResendVerifyEmailRequest): RepoResponse<Any> {
        TODO("Not yet implemented")
    }

    override suspend fun logout(): RepoResponse<Any> {
        TODO()
    }

    /**
     * Returns null when no refresh token was saved for this branch or it has since been cleared.
     */
    override suspend fun getRefreshToken(branchId: Int?): String? {
        return prefs.getString(
            "${USER_REFRESH_TOKEN}_$branchId",
            null
        )
    }

    override suspend fun getUserToken(branchId: Int?): String? {
        return prefs.getString(
            "${USER_TOKEN}_$branchId",
            null
        )
    }

    override suspend fun getPhoneNumber(branchId: Int?): String? {
        return prefs.getString(
            "${USER_PHONE_NUMBER}_$branchId",
            null
        )
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background. A
     * following get sees the new value, but the write to disk is not confirmed.
     */
    override suspend fun saveRefreshToken(refreshToken: String, branchId: Int?) {
        prefs.edit().putString(
            "${USER_REFRESH_TOKEN}_$branchId",
            refreshToken
        ).apply()
    }

    override suspend fun saveUserToken(token: String, branchId: Int?) {
        prefs.edit().putString("${USER_TOKEN}_$branchId", token).apply()
    }

    override suspend fun savePhoneNumber(phoneNumber: String, branchId: Int?) {
        prefs.edit().putString("${USER_PHONE_NUMBER}_$branchId", phoneNumber).apply()
    }

    /**
     * The profile is turned into a JSON string because SharedPreferences stores only primitives
     * and strings; getUserProfile parses it back.
     */
    override suspend fun saveUserProfile(profile: UserProfile, branchId: Int?) {
        moshi.adapter(UserProfile::class.java).toJson(profile).also {
            prefs.edit().putString(
                "${USER_PROFILE}_$branchId",
                it
            ).apply()
        }
    }

    /**
     * Removes the four keys that the save methods write, in a single edit applied together;
     * entries for other branches are left untouched.
     */
    override suspend fun clearAuthData(branchId: Int?) {
        prefs.edit()
            .remove("${USER_TOKEN}_$branchId")
            .remove("${USER_REFRESH_TOKEN}_$branchId")
            .remove("${USER_PHONE_NUMBER}_$branchId")
            .remove("${USER_PROFILE}_$branchId")
            .apply()
    }

    /**
     * These are key prefixes, and renaming one leaves values already stored under the old name
     * unreachable.
     */
    companion object {
        private const val USER_REFRESH_TOKEN = "USER_REFRESH_TOKEN"
        private const val USER_TOKEN = "USER_TOKEN"
        private const val USER_PHONE_NUMBER = "USER_PHONE_NUMBER"
        private const val USER_PROFILE = "USER_PROFILE"
    }
}
