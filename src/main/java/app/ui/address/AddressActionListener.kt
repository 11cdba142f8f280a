/*
 * Handles the delete-address confirmation sheet. Confirming asks the fragment's view model to
 * delete the address, and cancelling does nothing.
 */
package app.ui.address

import app.common.dialogs.FashionConfirmationBottomSheet
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.fashion.profile.addresses.FashionAddEditAddressFragment

internal class AddressActionListener(
    val fragment: FashionAddEditAddressFragment
) :
    FashionConfirmationBottomSheet.Listener {
    override fun onConfirm() {
        // The Address carries only the index, and -1 is sent when getAddressOf returns null.
        fragment.addressViewModel.deleteAddress(
            Address(
                index = fragment.getAddressOf()?.index ?: -1
            )
        )
    }

    override fun onCancel() {
    }
}
