package app.startup

import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

// Branch selection is only offered when the store has more than one branch.
public suspend fun AppViewModel.checkAllowShowBranches() {
    // On a failed response the flag keeps its previous value.
    val storeInfoResponse = storeDataSource.getStoreInfo(false)
    if (storeInfoResponse is RepoSuccessResponse) {
        val branches = storeInfoResponse.body.data.branches
        // Null branches count as none, so the flag becomes false.
        mutableAllowShowBranches.value = (branches?.size ?: 0) > 1
    }
}
