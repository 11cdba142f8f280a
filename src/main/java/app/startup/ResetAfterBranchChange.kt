/*
 * Clears cart temp data and store info, then signals a branch change.
 */
package app.startup


suspend fun AppViewModel.resetAfterBranchChange() {
    basketDataSource.clearCartTempData()
    storeDataSource.clearStoreInfo()
    mutableOnChangeBranch.value = true
}
