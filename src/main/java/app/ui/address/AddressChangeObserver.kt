/*
 * Routes values from several lifecycle observables into the add/edit address fragment, and the
 * case number fixed at construction decides how each value is handled. Cases 0, 1, 5 and 6 pass
 * the value to a fragment method. Cases 2 to 4 store the value in the previous back-stack entry's
 * saved state under a fixed key, then pop back, so the earlier screen can read the result there.
 * Case 7 and any other number open an option dialog, and its listener writes the chosen country or
 * city back into the fragment.
 */
package app.ui.address

import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import com.elnevik.storefrontapp.data.store.models.StoreShopperExperience
import com.elnevik.storefrontapp.fashion.profile.addresses.FashionAddEditAddressFragment
import com.makane.sotcafe.R
import app.dialog.OptionDialogFragment

/**
 * caseIndex picks the branch in onChanged; one instance is meant for one observable, so the number
 * must match the type that observable emits or the cast fails.
 */
internal class AddressChangeObserver(val fragment: FashionAddEditAddressFragment, val caseIndex: Int) : Observer<Any?> {

    override fun onChanged(it: Any?) {

        when (caseIndex) {
            0 -> fragment.onCountryListChanged(it as List<AddressCountry>?)
            1 -> fragment.showErrors(it as ArrayList<Pair<Int, Int>>)
            2 -> {
                val resultBundle = it as Address?
                val previousBackStackEntry = NavHostFragment.findNavController(fragment).previousBackStackEntry
                val savedStateHandle = previousBackStackEntry?.savedStateHandle
                savedStateHandle?.set("myAddress", resultBundle)
                // The result is stored before popping, so it is already in the handle when the
                // previous screen becomes active again.
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            3 -> {
                val resultBundle = it as Address?
                val previousBackStackEntry = NavHostFragment.findNavController(fragment).previousBackStackEntry
                val savedStateHandle = previousBackStackEntry?.savedStateHandle
                savedStateHandle?.set("editAddress", resultBundle)
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            // Same hand-back as cases 2 and 3, but with a whole list under its own key.
            4 -> {
                val resultBundle = it as List<Address>?
                val previousBackStackEntry = NavHostFragment.findNavController(fragment).previousBackStackEntry
                val savedStateHandle = previousBackStackEntry?.savedStateHandle
                savedStateHandle?.set("AddressList", resultBundle)
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            // A null country is dropped here and never reaches the fragment.
            5 -> (it as Country?)?.let { country -> fragment.onCountrySelected(country) }
            // Unlike case 5, null is passed on to applyMandatoryFields.
            6 -> it.let { mandatoryFields ->
                fragment.applyMandatoryFields(
                    mandatoryFields as StoreShopperExperience.MandatoryFields?
                )
            }
            7 -> {
                // The value must be the list of country options; both dialogs share one tag in the
                // parent fragment manager.
                val dialog = OptionDialogFragment.newInstance(fragment.getString(R.string.select_country), it as MutableList<OptionInterface>)
                dialog.setOptionSelectListener(CountrySelectListener(fragment))
                dialog.show(fragment.parentFragmentManager, "OptionDialogFragment")
            }
            else -> {
                val dialog = OptionDialogFragment.newInstance(fragment.getString(R.string.select_city), it as MutableList<OptionInterface>)
                dialog.setOptionSelectListener(CitySelectListener(fragment))
                dialog.show(fragment.parentFragmentManager, "OptionDialogFragment")
            }
        }
    }
}
