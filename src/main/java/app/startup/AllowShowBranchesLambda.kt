package app.startup

import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.models.Store
import app.startup.AppViewModel

// Branch selection is only offered when the store has more than one branch.
public suspend fun AppViewModel.AllowShowBranchesLambda() {
    val storeInfoResponse = storeDataSource.getStoreInfo(false)
    if (storeInfoResponse is RepoSuccessResponse<*>) {
        val branches = ((storeInfoResponse.body as GenericResponse<*>).data as Store).branches
        mutableAllowShowBranches.value = (branches?.size ?: 0) > 1
    }
}
