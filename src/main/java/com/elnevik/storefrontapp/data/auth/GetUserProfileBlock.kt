/*
 * Acts as a suspend function value that a caller runs with a coroutine scope, though the body
 * never uses that scope.
 */
package com.elnevik.storefrontapp.data.auth

import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

import kotlinx.coroutines.CoroutineScope

// Loads the profile from local storage, or from remote when forced,
// caching a successful remote result locally.
internal class GetUserProfileBlock(
    private val forceRemote: Boolean,
    private val repository: AuthRepository,
    private val branchId: Int?
) : suspend (CoroutineScope) -> RepoResponse<GenericResponse<UserProfile>> {

    override suspend fun invoke(scope: CoroutineScope): RepoResponse<GenericResponse<UserProfile>> {
        if (!forceRemote) {
            // The local result is returned as is, success or not, and nothing is written back.
            return repository.authLocalDataSource.getUserProfile(forceRemote, branchId)
        }
        val response = repository.authRemoteDataSource.getUserProfile(forceRemote, branchId)
        // Non-success remote responses skip saving, so the stored profile stays as it was.
        if (response !is RepoSuccessResponse) {
            return response
        }
        // Only the body's data is saved, under the same branchId.
        repository.authLocalDataSource.saveUserProfile(response.body.data, branchId)
        return response
    }
}
