/*
 * Registers into a Koin module three singleton CollectionListCarouselsDataSource definitions:
 * remote and local sources under string qualifiers, and an unqualified repository built from both.
 */
package com.elnevik.storefrontapp.data.collectionslistcarousels

import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal object CollectionListCarouselsDataDefinitions : (Module) -> Unit {

    override fun invoke(module: Module) {
        // Unqualified repository backed by the named remote and local sources
        module.single<CollectionListCarouselsDataSource>(createdAtStart = false) {
            // The qualifier strings here must match those on the remote and local definitions, or
            // resolution fails when the repository is first requested.
            CollectionListCarouselsRepository(
                get(named("KOIN_NAME_COLLECTION_LIST_REMOTE")),
                get(named("KOIN_NAME_COLLECTION_LIST_LOCAL"))
            )
        }

        module.single<CollectionListCarouselsDataSource>(named("KOIN_NAME_COLLECTION_LIST_REMOTE")) {
            CollectionListCarouselsRemoteDataSource(get())
        }

        module.single<CollectionListCarouselsDataSource>(named("KOIN_NAME_COLLECTION_LIST_LOCAL")) {
            CollectionListCarouselsLocalDataSource(get())
        }
    }
}
