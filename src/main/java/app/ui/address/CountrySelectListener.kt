package app.ui.address

import app.dialog.OptionDialogFragment
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import com.elnevik.storefrontapp.fashion.profile.addresses.FashionAddEditAddressFragment

internal class CountrySelectListener(val fragment: FashionAddEditAddressFragment) : OptionDialogFragment.OptionSelectListener {

    override fun onOptionSelected(oi: OptionInterface?) {
        fragment.addressViewModel.selectCountry(oi as AddressCountry)
        fragment.viewBinding.countryETField.setText(oi.name)
        fragment.viewBinding.cityETField.setText(null)
    }
}
