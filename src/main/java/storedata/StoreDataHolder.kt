package storedata

import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.Store
import ui.base.AppContextWrapper

/** Holds the store's data source and reads the saved store info from it. */
open class StoreDataHolder(
    private val storeDataSource: StoreDataSource,
    protected val ctx: AppContextWrapper
) {

    /** The saved store info, or null while there is none. */
    suspend fun getStoreData(): Store? =
        (storeDataSource.getStoreInfo(false) as? RepoSuccessResponse)?.body?.data
}
