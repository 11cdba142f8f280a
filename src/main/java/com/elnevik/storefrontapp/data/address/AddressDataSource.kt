/*
 * Declares four suspending address book calls, each answering with a GenericResponse wrapped in a
 * RepoResponse.
 */
package com.elnevik.storefrontapp.data.address

import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

/**
 * The address book of the signed-in user.
 */
interface AddressDataSource {

    /**
     * pageNumber and pageSize select which slice of the list is requested.
     */
    suspend fun getAddressList(pageNumber: Int, pageSize: Int): RepoResponse<GenericResponse<List<Address>>>

    suspend fun saveAddress(address: Address): RepoResponse<GenericResponse<Address>>

    suspend fun updateAddress(address: Address): RepoResponse<GenericResponse<Address>>

    /**
     * Deletion answers with a list of addresses, not the one removed.
     */
    suspend fun deleteAddress(address: Address): RepoResponse<GenericResponse<List<Address>>>
}
