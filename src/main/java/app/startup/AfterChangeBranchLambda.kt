package app.startup

import com.elnevik.storefrontapp.ui.AppViewModel

suspend fun AppViewModel.AfterChangeBranchLambda() {
    basketDataSource.clearCartTempData()
    storeDataSource.clearStoreInfo()
    mutableOnChangeBranch.value = true
}
