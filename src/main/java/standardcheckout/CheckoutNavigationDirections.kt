/*
 * Builds NavDirections for the standard checkout's outgoing actions. Each one is a private
 * Directions object pairing an action id with a bundle stored under the argument names its
 * destination reads. The outer class cannot be instantiated; callers use the companion's factories
 * and pass the result to a NavController.
 */
package standardcheckout

import android.os.Bundle
import androidx.navigation.NavDirections
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.address.models.EnumAddressMode
import com.elnevik.storefrontapp.data.store.models.StaticPage
import com.makane.sotcafe.R

/** Where the standard checkout goes: a static page, the address form or list, the order's custom fields. */
class CheckoutNavigationDirections private constructor() {

    /**
     * Returns the same bundle it was built with on every call.
     */
    private class Directions(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId
        override fun getArguments(): Bundle = arguments
    }

    companion object {
        fun toStaticPage(page: StaticPage?, aboutUsText: String?): NavDirections =
            Directions(R.id.action_standardCheckoutFragment_to_staticPageFragment, Bundle().apply {
                // A null page or text is stored as a null entry under its key rather than left
                // out.
                putParcelable("page", page)
                putString("aboutUsText", aboutUsText)
            })

        fun toAddressForm(
            modeType: EnumAddressMode,
            addressData: Address?,
            fromCheckOut: Boolean,
            showBottomNavigationBar: Boolean
        ): NavDirections =
            Directions(R.id.action_standardCheckoutFragment_to_addEditAddressFragment, Bundle().apply {
                // The enum is stored as a Serializable.
                putSerializable("modeType", modeType)
                putParcelable("addressData", addressData)
                putBoolean("fromCheckOut", fromCheckOut)
                // Bundle keys are case-sensitive, so this capitalised spelling must match the
                // destination's argument name exactly.
                putBoolean("ShowBottomNavigationBar", showBottomNavigationBar)
            })

        fun toAddressList(fromCheckout: Boolean, selectedAddressId: Int, showBottomNavigationBar: Boolean): NavDirections =
            Directions(R.id.action_standardCheckoutFragment_to_myAddressesFragment, Bundle().apply {
                // This key is spelled fromCheckout, while the address form's is fromCheckOut; each
                // spelling must match its own destination.
                putBoolean("fromCheckout", fromCheckout)
                putInt("selectedAddressId", selectedAddressId)
                putBoolean("ShowBottomNavigationBar", showBottomNavigationBar)
            })

        fun toCustomFields(isFashion: Boolean): NavDirections =
            Directions(R.id.action_standardCheckoutFragment_to_orderCustomFieldsFragment, Bundle().apply {
                putBoolean("isFashion", isFashion)
            })
    }
}
