/*
 * Holds the profile screen's observable state for its fragment and ProfileActionListener: the
 * loaded profile, the logout outcome and a one-shot signal to open email login.
 */
package fashion.userprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.store.StoreDataSource
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import livedata.SingleLiveEvent

class FashionUserProfileViewModel(
    appContextWrapper: AppContextWrapper,
    internal val storeDataSource: StoreDataSource,
    internal val authDataSource: AuthDataSource
) : BaseViewModel(appContextWrapper) {
    val userProfile = MutableLiveData<UserProfile>()
    val logoutStatus = MutableLiveData<Boolean>()

    /**
     * Internal so code in this module can post to it, while observers only get the read-only
     * goToLoginByEmail view.
     */
    internal val mutableGoToLoginByEmail = SingleLiveEvent<Boolean>()
    val goToLoginByEmail: LiveData<Boolean> = mutableGoToLoginByEmail
}
