/*
 * One listener class serves the address form's buttons. Each instance holds the form fragment and
 * a case index fixed at construction, and onClick sends the tap to the fragment or to its address
 * view model.
 */
package app.ui.address

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.common.dialogs.FashionConfirmationBottomSheet
import com.elnevik.storefrontapp.fashion.profile.addresses.FashionAddEditAddressFragment
import com.makane.sotcafe.R

/**
 * The fashion address form's taps; [caseIndex] picks the action: 0 back, 1 delete (after asking),
 * 2 country field, 3 city field, 4 dial code, 5 save, 6 edit.
 */
internal class FashionAddressClickListener(
    val fragment: FashionAddEditAddressFragment,
    val caseIndex: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Index 6, and any value outside 0 to 5, reaches the else branch and switches the form to
        // edit mode.
        when (caseIndex) {
            0 -> NavHostFragment.findNavController(fragment).navigateUp()
            1 -> FashionConfirmationBottomSheet.newInstance(
                fragment.getString(R.string.delete_address_title),
                fragment.getString(R.string.delete_address_message),
                R.string.delete_address,
                R.string.cancel_action
            ).apply {
                // The sheet's buttons report to an AddressActionListener made for this fragment.
                callback = AddressActionListener(fragment)
            }.show(fragment.childFragmentManager, "FashionConfirmationBottomSheet")
            2 -> fragment.addressViewModel.refreshCountries()
            3 -> fragment.addressViewModel.refreshCities()
            // The tapped view is passed on here, as it is for save.
            4 -> fragment.showCountriesSheet(view)
            5 -> fragment.onSaveClicked(view)
            else -> fragment.setEditModeUi()
        }
    }
}
