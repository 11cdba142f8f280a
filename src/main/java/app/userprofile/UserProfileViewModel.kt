/*
 * Loads the store info when the view model is created and publishes the current branch's selector
 * label for the screen to show. Two writers feed that one label: a quick read of the saved branch
 * selection, and the store-info fetch, which replaces it with the server's current branch.
 * Whichever write finishes last is what observers see.
 */
package app.userprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.Store
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class UserProfileViewModel(
    internal val appContextWrapper: AppContextWrapper,
    internal val storeDataSource: StoreDataSource,
    internal val authDataSource: AuthDataSource
) : BaseViewModel(appContextWrapper) {

    val userProfile = MutableLiveData<UserProfile>()
    val logoutStatus = MutableLiveData<Boolean>()
    private val _onUpdateCurrentBranch = MutableLiveData<String?>()
    val onUpdateCurrentBranch: LiveData<String?> = _onUpdateCurrentBranch

    /**
     * The mutable side is internal so other code in the module can fire the event, while observers
     * only get the read-only LiveData below.
     */
    internal val mutableGoToLoginByPhone = SingleLiveEvent<Boolean>()
    val goToLoginByPhone: LiveData<Boolean> = mutableGoToLoginByPhone

    internal val mutableGoToLoginByEmail = SingleLiveEvent<Boolean>()
    val goToLoginByEmail: LiveData<Boolean> = mutableGoToLoginByEmail

    // Runs after all properties are initialized, since the launched work writes to them.
    init {
        viewModelScope.launch {
            // The nested launch runs the saved-branch read alongside getStoreData instead of
            // making the fetch wait for it.
            viewModelScope.launch {
                _onUpdateCurrentBranch.value = storeDataSource.getUserSelectedBranch()?.selectorLabel
            }
            getStoreData()
        }
    }

    /**
     * Returns the store data or null; init ignores the return value and relies on the LiveData
     * write instead.
     */
    private suspend fun getStoreData(): Store? {
        showLoading()
        return when (val response = storeDataSource.getStoreInfo(false)) {
            is RepoSuccessResponse -> {
                hideAllProgress()
                _onUpdateCurrentBranch.value = response.body.data?.currentBranch?.selectorLabel
                response.body.data
            }
            is RepoErrorResponse -> {
                // On an error the branch label keeps whatever value it already had.
                handleError(response.error, true, null)
                null
            }
            else -> {
                hideAllProgress()
                null
            }
        }
    }
}
