/*
 * Builds the remote address data source for Koin, taking ApiEndpoints from the resolving scope.
 */
package com.elnevik.storefrontapp.data.address

import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddressRemoteDataSourceDefinition : Function2<Scope, ParametersHolder, AddressDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddressDataSource {
        // Call-site parameters go unused; only the scope supplies the dependency.
        return AddressRemoteDataSource(
            scope.get<ApiEndpoints>()
        )
    }
}
