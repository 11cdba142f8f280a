/*
 * Hides the mobile error message once the field holds non-blank text. The before-change and
 * on-change callbacks do nothing.
 */
package app.ui.address

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.elnevik.storefrontapp.fashion.profile.addresses.FashionAddEditAddressFragment

internal class MobileWatcher(val fragment: FashionAddEditAddressFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // Emptying the field again does not bring the message back, so it stays GONE until other
        // code changes it.
        if (s != null && !s.isBlank()) {
            fragment.viewBinding.mobileErrorMsg.visibility = View.GONE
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
