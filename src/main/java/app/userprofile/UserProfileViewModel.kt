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
    private val appContextWrapper: AppContextWrapper,
    private val storeDataSource: StoreDataSource,
    private val authDataSource: AuthDataSource
) : BaseViewModel(appContextWrapper) {

    val userProfile = MutableLiveData<UserProfile>()
    val logoutStatus = MutableLiveData<Boolean>()
    private val _onUpdateCurrentBranch = MutableLiveData<String?>()
    val onUpdateCurrentBranch: LiveData<String?> = _onUpdateCurrentBranch

    private val _goToLoginByPhone = SingleLiveEvent<Boolean>()
    val goToLoginByPhone: LiveData<Boolean> = _goToLoginByPhone

    private val _goToLoginByEmail = SingleLiveEvent<Boolean>()
    val goToLoginByEmail: LiveData<Boolean> = _goToLoginByEmail

    // Runs after all properties are initialized, since the launched work writes to them.
    init {
        viewModelScope.launch {
            viewModelScope.launch {
                _onUpdateCurrentBranch.value = storeDataSource.getUserSelectedBranch()?.selectorLabel
            }
            getStoreData()
        }
    }

    private suspend fun getStoreData(): Store? {
        showProgress()
        return when (val response = storeDataSource.getStoreInfo(false)) {
            is RepoSuccessResponse -> {
                _onUpdateCurrentBranch.value = response.body.data?.currentBranch?.selectorLabel
                response.body.data
            }
            is RepoErrorResponse -> {
                handleError(response.error, true, null)
                null
            }
        }
    }
}
