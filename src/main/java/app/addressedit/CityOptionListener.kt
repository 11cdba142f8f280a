/*
 * Applies a city picked in the option dialog: the item is cast to AddressCity, passed to the view
 * model and its name shown in the city field, so a null or other item fails the cast.
 */
package app.addressedit

import com.elnevik.storefrontapp.data.checkout.models.AddressCity
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import app.dialog.OptionDialogFragment
import com.elnevik.storefrontapp.ui.userprofile.addresses.AddEditAddressFragment

class CityOptionListener(private val fragment: AddEditAddressFragment): OptionDialogFragment.OptionSelectListener {
    override fun onOptionSelected(item: OptionInterface?) {
        fragment.viewModel.applyCity(item as AddressCity)
        fragment.binding.cityETField.setText(item.name)
    }

}
