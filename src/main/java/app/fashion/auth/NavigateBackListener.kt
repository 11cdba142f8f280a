package app.fashion.auth

import ui.dialog.GenericDialogFragment

class NavigateBackListener(private val dialog: GenericDialogFragment) :
  GenericDialogFragment.AuthNavigationListener {
  override fun onConfirm() {
    // Navigates back from the screen hosting the dialog
    androidx.navigation.fragment.NavHostFragment.findNavController(dialog).navigateUp()
  }
}
