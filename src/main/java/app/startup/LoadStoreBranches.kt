package app.startup

import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.models.Branch

public suspend fun AppViewModel.loadStoreBranches() {
    var selectedBranch: Branch? = storeDataSource.getUserSelectedBranch()
    // Fall back to the store's current branch when the user has not picked one.
    if (selectedBranch == null) {
        val storeInfoResponse = storeDataSource.getStoreInfo(false)
        if (storeInfoResponse is RepoSuccessResponse) {
            selectedBranch = storeInfoResponse.body.data.currentBranch
        }
    }
    // Without store data the list is empty and nothing is published.
    val branches: List<Branch> = getStoreData()?.branches ?: ArrayList<Branch>()
    // Only the first branch with the selected id gets checked; other branches' flags are not
    // cleared here.
    branches.firstOrNull { it.id == selectedBranch?.id }?.isChecked = true
    for (branch in branches) {
        // A null showFlag counts as showing the flag.
        val title: String = if (branch.showFlag == false) {
            branch.name
        } else {
            val countryCode = branch.countryCode
            // Prefix the branch name with its country's flag when the country is known.
            val flagTitle = if (countryCode == null) {
                null
            } else {
                // An unknown ISO code falls back to the plain name. Two spaces separate the flag
                // from the name.
                findCountryByIso(countryCode)?.let { "${it.flagUnicode}  ${branch.name}" }
            }
            (flagTitle ?: branch.name).toString()
        }
        branch.title = title
    }
    // With one branch or none, observers keep whatever list they had before.
    if (branches.size > 1) {
        mutableStoreBranches.value = branches
    }
}
