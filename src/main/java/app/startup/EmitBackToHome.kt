/*
 * Reads the store info and publishes its store mode on mutableOnBackToHome for observers.
 */
package app.startup

import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode

suspend fun AppViewModel.emitBackToHome() {
    val storeInfoResponse = storeDataSource.getStoreInfo(false)
    // FLAT is kept when the response is not a success or its storeMode is null.
    var enumStoreMode = EnumStoreMode.FLAT
    if (storeInfoResponse is RepoSuccessResponse) {
        val storeMode = storeInfoResponse.body.data.storeMode
        if (storeMode != null) {
            enumStoreMode = storeMode
        }
    }
    mutableOnBackToHome.value = enumStoreMode
}
