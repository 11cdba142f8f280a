package app.startup

import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.Store
import app.startup.AppViewModel

suspend fun AppViewModel.BackToHomeLambda() {
    val storeInfoResponse = storeDataSource.getStoreInfo(false)
    var enumStoreMode = EnumStoreMode.FLAT
    if (storeInfoResponse is RepoSuccessResponse<*>) {
        val storeMode = ((storeInfoResponse.body as GenericResponse<*>).data as Store).storeMode
        if (storeMode != null) {
            enumStoreMode = storeMode
        }
    }
    mutableOnBackToHome.value = enumStoreMode
}
