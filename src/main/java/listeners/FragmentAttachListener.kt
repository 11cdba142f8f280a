package listeners

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import app.extensions.hideKeyboard

/** Closes the keyboard whenever a new screen is attached to the fashion activity. */
object FragmentAttachListener : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        fragment.activity?.hideKeyboard()
    }
}
