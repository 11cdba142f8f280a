/*
 * Wraps the action to the address form and its arguments in a NavDirections object. The navigation
 * controller reads the action id and the argument bundle from it. The private constructor leaves
 * the companion's factory as the only way to build one.
 */
package app.ui.address

import android.os.Bundle
import androidx.navigation.NavDirections
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.address.models.EnumAddressMode
import com.makane.sotcafe.R

/** Where the fashion address book leads: the address form. */
class FashionMyAddressesFragmentDirections private constructor() {

    data class ActionAddressForm(
        val modeType: EnumAddressMode,
        val addressData: Address?,
        val fromCheckOut: Boolean,
        val ShowBottomNavigationBar: Boolean = true
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_fashionMyAddressesFragment_to_fashionAddEditAddressFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // The mode is stored as Serializable and the address as Parcelable, and a null address
            // is put as it is.
            putSerializable("modeType", modeType)
            putParcelable("addressData", addressData)
            putBoolean("fromCheckOut", fromCheckOut)
            putBoolean("ShowBottomNavigationBar", ShowBottomNavigationBar)
        }
    }

    companion object {
        fun actionAddressForm(
            modeType: EnumAddressMode,
            addressData: Address?,
            fromCheckOut: Boolean,
            ShowBottomNavigationBar: Boolean = true
        ): NavDirections = ActionAddressForm(modeType, addressData, fromCheckOut, ShowBottomNavigationBar)
    }
}
