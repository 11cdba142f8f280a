/*
 * Applies the country picked in the option dialog to the view model, shows its name, and empties
 * the city field.
 */
package app.ui.address

import app.dialog.OptionDialogFragment
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import com.elnevik.storefrontapp.fashion.profile.addresses.FashionAddEditAddressFragment

internal class CountrySelectListener(val fragment: FashionAddEditAddressFragment) : OptionDialogFragment.OptionSelectListener {

    override fun onOptionSelected(item: OptionInterface?) {
        fragment.addressViewModel.selectCountry(item as AddressCountry)
        fragment.viewBinding.countryETField.setText(item.name)
        // The city text is cleared on every country pick, so a city typed or chosen earlier does
        // not stay next to a new country.
        fragment.viewBinding.cityETField.setText(null)
    }
}
