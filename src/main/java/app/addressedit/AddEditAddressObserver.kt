/*
 * Turns values from the add/edit address screen's LiveData streams into UI actions, with caseIndex
 * choosing the handling, so one class serves many streams. Saved addresses go back to the previous
 * back stack entry before navigating up, validation errors are set or cleared on inputs, and
 * option lists open a picker whose listener applies the choice. Each case casts the untyped value,
 * so a stream must be paired with its matching index.
 */
package app.addressedit

import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import com.elnevik.storefrontapp.ui.common.OptionDialogFragment
import com.elnevik.storefrontapp.ui.userprofile.addresses.AddEditAddressFragment

/**
 * caseIndex is fixed per instance; any value other than 0 to 6 falls to the city picker branch.
 */
class AddEditAddressObserver(private val fragment: AddEditAddressFragment, private val caseIndex: Int): Observer<Any?> {
    override fun onChanged(liveData: Any?) {
        when(caseIndex) {
            0 -> {
                val addresses = liveData as List<*>
                // The list is stored on the previous entry's SavedStateHandle before navigateUp so
                // the earlier screen can read it under this key; with no previous entry nothing is
                // stored, but navigation still goes up.
                NavHostFragment.findNavController(fragment).previousBackStackEntry?.savedStateHandle?.set("AddressList",addresses)
                NavHostFragment.findNavController(fragment).navigateUp()
            }

            1 -> {
                val errorList = liveData as ArrayList<*>
                // An empty list means validation passed, so every error this screen shows is
                // cleared.
                if (errorList.isEmpty()){
                    fragment.binding.firstName.error = null
                    fragment.binding.lastName.error = null
                    fragment.binding.addressLine1.error = null
                    fragment.binding.countryET.error = null
                    fragment.binding.cityET.error = null
                    fragment.binding.mobileErrorMsg.visibility = View.GONE
                    fragment.binding.emailET.error = null
                    fragment.binding.zipCodeET.error = null
                }else {

                    // Each entry is a pair of a view id and a string resource id. A non-empty list
                    // only sets errors and leaves fields absent from it as they were. The mobile
                    // error view is only made visible, with no text set.
                    errorList.forEach {
                        it as Pair<Int, Int>
                        if (it.first == R.id.mobileErrorMsg) {
                            fragment.binding.mobileErrorMsg.visibility = View.VISIBLE
                        } else {
                            fragment.binding.root.findViewById<TextInputLayout>(it.first).error =
                                fragment.getString(it.second)
                        }
                    }

                }
            }

            2 -> {
                val address = liveData as Address
                // Same hand-back as case 0, under "myAddress" here and "editAddress" in case 3.
                NavHostFragment.findNavController(fragment).previousBackStackEntry?.savedStateHandle?.set("myAddress", address)
                NavHostFragment.findNavController(fragment).navigateUp()
            }
            3 -> {
                val address = liveData as Address
                NavHostFragment.findNavController(fragment).previousBackStackEntry?.savedStateHandle?.set("editAddress", address)
                NavHostFragment.findNavController(fragment).navigateUp()
            }
            4 -> {
                val countryItems = liveData as List<Country>
                fragment.onCountriesLoaded(countryItems)
            }
            5 -> {
                // A null country is ignored and never reaches the fragment.
                val country = liveData as Country? ?: return
                fragment.onCountryClicked(country)
            }
            6 -> {
                val items = liveData as MutableList<OptionInterface>
                // The country and city pickers share a dialog tag and differ only in title and in
                // the listener that applies the choice.
                OptionDialogFragment
                    .newInstance(fragment.getString(R.string.select_country), items)
                    .apply {
                        setOptionSelectListener(CountryOptionListener(fragment))
                    }
                    .show(fragment.parentFragmentManager, "OptionDialogFragment")
            }
            else -> {
                val items = liveData as MutableList<OptionInterface>
                OptionDialogFragment
                    .newInstance(fragment.getString(R.string.select_city), items)
                    .apply {
                        setOptionSelectListener(CityOptionListener(fragment))
                    }
                    .show(fragment.parentFragmentManager, "OptionDialogFragment")
            }
        }
    }
}
