/*
 * Hides the soft keyboard through InputMethodManager, using the focused view's window token, or
 * the decor view's when nothing has focus.
 */
package app.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Hides the soft keyboard of the view that has the focus. */
fun Activity.hideKeyboard() {
    hideKeyboard(currentFocus ?: window?.decorView)
}

fun Fragment.hideKeyboard() {
    // A fragment not attached to an activity does nothing.
    activity?.hideKeyboard()
}

private fun hideKeyboard(view: View?) {
    view ?: return
    val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}
