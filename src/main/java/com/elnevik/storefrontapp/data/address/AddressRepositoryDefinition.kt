/*
 * Builds the address repository for Koin, typed as an AddressDataSource and fed by two sources
 * looked up by qualifier name.
 */
package com.elnevik.storefrontapp.data.address

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object AddressRepositoryDefinition : Function2<Scope, ParametersHolder, AddressDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddressDataSource {
        // Each source must be registered under its qualifier name, or the Koin lookup throws.
        return AddressRepository(
            remoteDataSource = scope.get(named(KOIN_NAME_ADDRESS_REMOTE)),
            localDataSource = scope.get(named(KOIN_NAME_ADDRESS_LOCAL))
        )
    }
}
