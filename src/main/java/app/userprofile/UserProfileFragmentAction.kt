package app.userprofile

import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.ui.userprofile.UserProfileFragment
import kotlinx.coroutines.launch

class UserProfileFragmentAction(private val userProfileFragment: UserProfileFragment) : () -> Unit {
  override fun invoke() {
    val viewModel = userProfileFragment.getViewModel()
    viewModel.viewModelScope.launch { app.userprofile.LogoutCoroutine(viewModel).logout() }
  }
}
