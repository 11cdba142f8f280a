/*
 * Passes the store data source and app context wrapper straight to StoreDataHolder, adding no
 * members of its own.
 */
package store

import com.elnevik.storefrontapp.data.store.StoreDataSource
import ui.base.AppContextWrapper
import storedata.StoreDataHolder

class StoreRepository(
    private val storeDataSource: StoreDataSource,
    ctx: AppContextWrapper
) : StoreDataHolder(
    storeDataSource, ctx
)
