/*
 * Passes each address book call to ApiEndpoints and wraps the outcome in a RepoResponse. On
 * success it holds the endpoint's result; on failure it holds the caught exception. Callers
 * therefore check one returned value instead of catching errors.
 */
package com.elnevik.storefrontapp.data.address

import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

class AddressRemoteDataSource(private val endpoints: ApiEndpoints) : AddressDataSource {

    /**
     * pageNumber and pageSize go to getAddressesList unchanged.
     */
    override suspend fun getAddressList(pageNumber: Int, pageSize: Int): RepoResponse<GenericResponse<List<Address>>> {
        return try {
            RepoResponse.create(endpoints.getAddressesList(pageNumber, pageSize))
        } catch (e: Exception) {
            // Any Exception thrown by the endpoint call ends up here, including one raised while
            // it is suspended.
            RepoResponse.create(e)
        }
    }

    override suspend fun saveAddress(address: Address): RepoResponse<GenericResponse<Address>> {
        return try {
            RepoResponse.create(endpoints.saveAddress(address))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun updateAddress(address: Address): RepoResponse<GenericResponse<Address>> {
        return try {
            RepoResponse.create(endpoints.updateAddress(address))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    /**
     * The endpoint's answer is an address list, matching the interface.
     */
    override suspend fun deleteAddress(address: Address): RepoResponse<GenericResponse<List<Address>>> {
        return try {
            RepoResponse.create(endpoints.deleteAddress(address))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }
}
