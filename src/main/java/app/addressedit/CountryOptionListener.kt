/*
 * Applies a country picked in the option dialog: the item is cast to AddressCountry and passed to
 * the view model, its name fills the country field, and the city field is emptied so no earlier
 * city stays shown.
 */
package app.addressedit

import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import app.dialog.OptionDialogFragment
import com.elnevik.storefrontapp.ui.userprofile.addresses.AddEditAddressFragment

class CountryOptionListener(private val fragment: AddEditAddressFragment): OptionDialogFragment.OptionSelectListener {
    override fun onOptionSelected(item: OptionInterface?) {
        fragment.viewModel.selectCountry(item as AddressCountry)
        fragment.binding.countryETField.setText(item.name)
        fragment.binding.cityETField.setText(null)
    }

}
