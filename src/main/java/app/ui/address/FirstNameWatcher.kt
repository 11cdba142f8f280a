/*
 * Clears the first-name field's error once the text holds a non-whitespace character. The other
 * two TextWatcher callbacks are empty.
 */
package app.ui.address

import android.text.Editable
import android.text.TextWatcher
import com.elnevik.storefrontapp.fashion.profile.addresses.FashionAddEditAddressFragment

internal class FirstNameWatcher(val fragment: FashionAddEditAddressFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // Null or blank text leaves any existing error in place, because the error is never set
        // here.
        if (s != null && !s.isBlank()) {
            fragment.viewBinding.firstName.error = null
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }
}
