/*
 * A click action that, when invoked, fetches the fragment's view model and runs LogoutCoroutine's
 * logout in that view model's coroutine scope.
 */
package app.userprofile

import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.ui.userprofile.UserProfileFragment
import kotlinx.coroutines.launch

class LogoutClickAction(private val userProfileFragment: UserProfileFragment) : () -> Unit {
  override fun invoke() {
    val viewModel = userProfileFragment.getViewModel()
    viewModel.viewModelScope.launch { LogoutCoroutine(viewModel).logout() }
  }
}
