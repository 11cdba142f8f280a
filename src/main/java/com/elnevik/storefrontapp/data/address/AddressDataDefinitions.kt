package com.elnevik.storefrontapp.data.address

import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * These strings are the Koin qualifiers; every lookup must use the same names.
 */
const val KOIN_NAME_ADDRESS_REMOTE = "KOIN_NAME_ADDRESS_REMOTE"
const val KOIN_NAME_ADDRESS_LOCAL = "KOIN_NAME_ADDRESS_LOCAL"

/**
 * Koin module body registering the address repository and its remote and local data sources
 * as singletons of [AddressDataSource].
 */
internal object AddressDataDefinitions : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        with(module) {
            // The repository is registered unqualified, and the two sources are told apart only by
            // their qualifiers.
            single(definition = AddressRepositoryDefinition)
            single(named(KOIN_NAME_ADDRESS_REMOTE), definition = AddressRemoteDataSourceDefinition)
            single(named(KOIN_NAME_ADDRESS_LOCAL), definition = AddressLocalDataSourceDefinition)
        }
    }
}
