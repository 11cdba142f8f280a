package domain.store

import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.Store

/** The store's info (as cached by the store data source), or null when it can't be had. */
class StoreInfoUseCase(private val storeDataSource: StoreDataSource) {

    suspend operator fun invoke(): Store? =
        (storeDataSource.getStoreInfo(false) as? RepoSuccessResponse)?.body?.data

    suspend fun execute(): Store? = invoke()
}
