/*
 * Applies the city picked in the option dialog to the view model and then writes its name into the
 * city field.
 */
package app.ui.address

import app.dialog.OptionDialogFragment
import com.elnevik.storefrontapp.data.checkout.models.AddressCity
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import com.elnevik.storefrontapp.fashion.profile.addresses.FashionAddEditAddressFragment

internal class CitySelectListener(val fragment: FashionAddEditAddressFragment) : OptionDialogFragment.OptionSelectListener {

    override fun onOptionSelected(item: OptionInterface?) {
        // The cast needs every option shown in the city dialog to be an AddressCity.
        fragment.addressViewModel.applyCity(item as AddressCity)
        fragment.viewBinding.cityETField.setText(item.name)
    }
}
