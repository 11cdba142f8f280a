/*
 * Serves address paging, saving, updating and deleting by handing each request to the remote data
 * source on the IO dispatcher and returning its response as is. Because the repository itself
 * implements AddressDataSource, it can be injected wherever a source is expected.
 */
package com.elnevik.storefrontapp.data.address

import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddressRepository(
    private val remoteDataSource: AddressDataSource,
    private val localDataSource: AddressDataSource
) : AddressDataSource {
    override suspend fun getAddressList(pageNumber: Int, pageSize: Int): RepoResponse<GenericResponse<List<Address>>> {
        // withContext suspends the caller until the remote call finishes on an IO thread, then
        // passes its RepoResponse through unchanged, whether it reports success or failure.
        return withContext(Dispatchers.IO) {
            remoteDataSource.getAddressList(pageNumber, pageSize)
        }
    }

    override suspend fun saveAddress(address: Address): RepoResponse<GenericResponse<Address>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.saveAddress(address)
        }
    }

    override suspend fun updateAddress(address: Address): RepoResponse<GenericResponse<Address>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.updateAddress(address)
        }
    }

    override suspend fun deleteAddress(address: Address): RepoResponse<GenericResponse<List<Address>>> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.deleteAddress(address)
        }
    }
}
