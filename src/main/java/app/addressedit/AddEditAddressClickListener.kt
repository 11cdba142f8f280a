/*
 * Sends a tap on the standard address form to one action, chosen by a fixed index that is set when
 * the listener is made. Indexes 0 to 5 each map to a single call on the fragment, its view model
 * or its binding. Any other index opens a confirmation dialog before deleting.
 */
package app.addressedit

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.elnevik.storefrontapp.ui.userprofile.addresses.AddEditAddressFragment
import com.makane.sotcafe.R
import ui.dialog.GenericDialogFragment

/**
 * The standard address form's taps; [caseIndex] picks the action: 0 back, 1 country field, 2 city
 * field, 3 dial code, 4 save, 5 edit (the fields open for changes), 6 delete (after asking).
 */
class AddEditAddressClickListener(
    private val fragment: AddEditAddressFragment,
    private val caseIndex: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // By the code: 1 reloads the countries, 2 reloads the cities, 3 opens the country field, 4
        // saves, and every index from 6 up, or below 0, asks about deleting.
        when (caseIndex) {
            0 -> NavHostFragment.findNavController(fragment).navigateUp()
            1 -> fragment.viewModel.refreshCountries()
            2 -> fragment.viewModel.refreshCities()
            3 -> fragment.onCountryFieldClicked(view)
            4 -> fragment.onSaveClicked(view)
            // Edit turns the screen into add mode and shows the second address line and the save
            // button, all through the binding.
            5 -> {
                fragment.binding.isAddMode = true
                fragment.binding.showAddressLine2 = true
                fragment.binding.showSaveButton = true
            }
            else -> GenericDialogFragment.newInstance(
                fragment.getString(R.string.delete_address_title),
                fragment.getString(R.string.delete_address_message),
                R.string.delete_address,
                R.string.cancel_action
            ).apply {
                // Only onConfirm is overridden; cancelling just closes the dialog, and the address
                // stays.
                setListener(object : GenericDialogFragment.AuthNavigationListener {
                    override fun onConfirm() = fragment.onDeleteClicked()
                })
            }.show(fragment.childFragmentManager, "GenericDialogFragment")
        }
    }
}
