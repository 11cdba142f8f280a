/*
 * Implements the address book interface over the Moshi instance and the SharedPreferences it is
 * built with; Moshi is exposed as a public property, while the preferences stay private.
 */
package com.elnevik.storefrontapp.data.address

import android.content.SharedPreferences
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.squareup.moshi.Moshi

/**
 * The address book lives on the server only; [AddressRepository] asks [AddressRemoteDataSource] for all of it.
 */
class AddressLocalDataSource(
    val moshi: Moshi,
    private val prefs: SharedPreferences
) : AddressDataSource {

    override suspend fun getAddressList(pageNumber: Int, pageSize: Int): RepoResponse<GenericResponse<List<Address>>> {
        TODO()
    }

    override suspend fun saveAddress(address: Address): RepoResponse<GenericResponse<Address>> {
        TODO()
    }

    override suspend fun updateAddress(address: Address): RepoResponse<GenericResponse<Address>> {
        TODO()
    }

    override suspend fun deleteAddress(address: Address): RepoResponse<GenericResponse<List<Address>>> {
        TODO()
    }
}
