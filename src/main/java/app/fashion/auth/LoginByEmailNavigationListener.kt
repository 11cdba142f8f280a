package app.fashion.auth

import com.makane.sotcafe.R
import ui.dialog.GenericDialogFragment

class LoginByEmailNavigationListener(private val dialog: GenericDialogFragment) :
  GenericDialogFragment.AuthNavigationListener {
  override fun onConfirm() {
    // Pops the back stack up to and including the login-by-email screen
    androidx.navigation.fragment.NavHostFragment.findNavController(dialog).popBackStack(R.id.loginByEmailFashionFragment, true)
  }
}
