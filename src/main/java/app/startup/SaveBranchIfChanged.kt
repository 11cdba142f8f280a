/*
 * Stores the branch as the user's selection and reports whether it changed.
 */
package app.startup

import com.elnevik.storefrontapp.data.store.models.Branch

suspend fun AppViewModel.saveBranchIfChanged(branch: Branch) {
    val userSelectedBranch: Branch? = storeDataSource.getUserSelectedBranch()
    // Matching ids skip saving and report false.
    if (userSelectedBranch?.id == branch.id) {
        mutableOnSelectBranch.value = false
        return
    }
    storeDataSource.saveUserSelectedBranch(branch)
    mutableOnSelectBranch.value = true
}
