package app.startup

import app.startup.AppViewModel

suspend fun AppViewModel.AfterChangeBranchLambda() {
    basketDataSource.clearCartTempData()
    storeDataSource.clearStoreInfo()
    mutableOnChangeBranch.value = true
}
