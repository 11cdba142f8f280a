package extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The field's text after each change, as a LiveData. */
fun EditText.textChanges(): LiveData<CharSequence> {
    val changes = MutableLiveData<CharSequence>()
    doAfterTextChanged { changes.value = it ?: "" }
    return changes
}

/** Shows the soft keyboard for the focused field of the activity. */
fun Activity.showKeyboard() {
    val focused = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT)
}
