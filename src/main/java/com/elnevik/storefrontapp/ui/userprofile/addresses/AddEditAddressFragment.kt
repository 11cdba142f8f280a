/*
 * Shows one form for adding a new address or editing a saved one, chosen by the navigation
 * argument modeType, and sends save, delete and country choices to AddEditAddressViewModel. In
 * edit mode the address from the arguments is handed to the view model and its values are copied
 * into the input fields. Clicks and LiveData updates go through AddEditAddressClickListener and
 * AddEditAddressObserver objects, each built with this fragment and an integer code. A
 * CountriesBottomSheet supplies country choices, which go to the view model and come back through
 * the selectedCountryCode observer.
 */
package com.elnevik.storefrontapp.ui.userprofile.addresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.addressedit.AddEditAddressCallbacks
import app.addressedit.AddEditAddressClickListener
import app.addressedit.AddEditAddressFragmentArgs
import app.addressedit.AddEditAddressObserver
import app.addressedit.AddEditAddressViewModel
import app.databinding.FragmentAddEditAddressBinding
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.address.models.EnumAddressMode
import com.elnevik.storefrontapp.data.auth.models.Country
import country.picker.CountriesBottomSheet
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel
import utils.getText

/**
 * Serves as the target of the AddEditAddressCallbacks interface, so the listener and observer
 * objects can call back into it.
 */
class AddEditAddressFragment : BaseFragment(), AddEditAddressCallbacks {

    private val args: AddEditAddressFragmentArgs by navArgs()
    val viewModel: AddEditAddressViewModel by viewModel()
    lateinit var binding: FragmentAddEditAddressBinding
    /**
     * Stays null in add mode; in edit mode it holds the navigation argument and provides the index
     * for save and delete.
     */
    private var address: Address? = null
    /**
     * Passed unchanged to saveAddress so the view model can tell an update from a new entry.
     */
    private var isEditMode = false
    /**
     * Assigned only in onViewCreated, so onCountryClicked or onCountryFieldClicked called earlier
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var countriesBottomSheet: CountriesBottomSheet

    override fun getViewModel(): BaseViewModel? = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddEditAddressBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countriesBottomSheet = CountriesBottomSheet()
        when (args.modeType) {
            EnumAddressMode.EditAddress -> {
                binding.isAddMode = false
                binding.showSaveButton = false
                binding.toolbarTitle = resources.getString(R.string.my_address_title)
                isEditMode = true
                address = args.addressData
                binding.showSaveButton = false
                // The view model receives the stored address before the fields are filled and
                // before currentPhoneNumber is set below.
                viewModel.populateAppAddress(address)
                address?.let {
                    binding.firstNameET.setText(it.firstName)
                    binding.lastNameET.setText(it.lastName)
                    binding.addressLine1ET.setText(it.line1)
                    if (!it.line2.isNullOrEmpty()) {
                        binding.showAddressLine2 = true
                        binding.addressLine2ET.setText(it.line2)
                    }
                    binding.phoneET.setText(it.telephone)
                    binding.emailETField.setText(it.email)
                    binding.cityETField.setText(it.cityName)
                    binding.zipCodeETField.setText(it.postcode)
                    binding.countryETField.setText(it.countryName)
                }
                // Falls back to an empty number when there is no address, so currentPhoneNumber is
                // never assigned null.
                viewModel.currentPhoneNumber = address?.telephone ?: ""
                binding.toolbarLayout.showBack = true
                binding.toolbarLayout.actionIcon =
                    requireActivity().getDrawable(R.drawable.ic_action_delete)
                binding.toolbarLayout.title = resources.getString(R.string.my_address_title)
            }
            EnumAddressMode.AddAddress -> {
                isEditMode = false
                binding.showAddressLine2 = true
                binding.isAddMode = true
                binding.showSaveButton = true
                binding.toolbarTitle = resources.getString(R.string.add_address)
            }
            else -> {}
        }
        // Each listener gets an integer code; the same numbers are reused by the observers below
        // as separate objects, so a code means nothing outside its own class.
        binding.toolbarLayout.btnBack.setOnClickListener(AddEditAddressClickListener(this, 0))
        binding.countryETField.setOnClickListener(AddEditAddressClickListener(this, 1))
        binding.cityETField.setOnClickListener(AddEditAddressClickListener(this, 2))
        binding.selectCountryCode.setOnClickListener(AddEditAddressClickListener(this, 3))
        // A picked country is not applied here; it goes to setSelectedCountryCode and reaches the
        // form through the selectedCountryCode observer registered next.
        countriesBottomSheet.setOnCountrySelected { country ->
            viewModel.setSelectedCountryCode(country)
        }
        viewModel.selectedCountryCode.observe(viewLifecycleOwner, AddEditAddressObserver(this, 5))
        viewModel.onCountries.observe(viewLifecycleOwner, AddEditAddressObserver(this, 6))
        viewModel.onCities.observe(viewLifecycleOwner, AddEditAddressObserver(this, 7))

        binding.saveAddressBtn.setOnClickListener(AddEditAddressClickListener(this, 4))
        binding.EditAddressBtn.setOnClickListener(AddEditAddressClickListener(this, 5))
        binding.toolbarLayout.btnAction.setOnClickListener(AddEditAddressClickListener(this, 6))
        viewModel.addressList.observe(viewLifecycleOwner, AddEditAddressObserver(this, 0))
        viewModel.fieldsValidation.observe(viewLifecycleOwner, AddEditAddressObserver(this, 1))
        viewModel.mydAddress.observe(viewLifecycleOwner, AddEditAddressObserver(this, 2))
        viewModel.editAddress.observe(viewLifecycleOwner, AddEditAddressObserver(this, 3))
        viewModel.onCountryList.observe(viewLifecycleOwner, AddEditAddressObserver(this, 4))
    }

    /**
     * In add mode address is null, so the request carries index -1.
     */
    override fun onDeleteClicked() {
        // Only the index is needed to identify the address to delete
        viewModel.deleteAddress(
            Address(
                index = address?.index ?: -1
            )
        )
    }

    /**
     * Shows the flag and code in the code field and closes the sheet if it is still open.
     */
    fun onCountryClicked(country: Country) {
        binding.selectCountryCode.setText(country.flagUnicode + " " + country.countryCode)
        if (countriesBottomSheet.isVisible) {
            countriesBottomSheet.dismiss()
        }
        // removePrefix leaves the number alone unless it starts with the code: with code "961",
        // "96170123" becomes "70123", while "70123" stays as it is.
        binding.phoneET.setText(binding.phoneET.text.toString().removePrefix(country.countryCode))
    }

    /**
     * Collects the raw field values and leaves all checks to saveAddress, which reports results
     * through the fieldsValidation observer.
     */
    fun onSaveClicked(view: View?) {
        val firstName = getText(binding.firstNameET)
        val lastName = getText(binding.lastNameET)
        val addressLine1 = getText(binding.addressLine1ET)
        val addressLine2 = getText(binding.addressLine2ET)
        val country = getText(binding.countryETField)
        val city = getText(binding.cityETField)
        // The phone number is read directly and trimmed of surrounding whitespace, not passed
        // through getText like the other fields.
        val phone = binding.phoneET.text.toString().trim()
        val email = getText(binding.emailETField)
        val zipCode = getText(binding.zipCodeETField)

        // address?.index is null in add mode, and isEditMode tells the view model which case
        // applies.
        viewModel.saveAddress(
            firstName, lastName, addressLine1, country, city, phone, email, addressLine2, zipCode,
            address?.index, isEditMode
        )
    }

    /**
     * The list argument is not used; in edit mode the stored country code is looked up once the
     * countries arrive.
     */
    fun onCountriesLoaded(it: List<Country>?) {
        if (args.modeType == EnumAddressMode.EditAddress) {
            viewModel.selectCountryByCode(address?.countryCode ?: "")
        }
    }

    fun onCountryFieldClicked(view: View?) {
        // No tag is given, so each click shows the same sheet instance again.
        countriesBottomSheet.show(childFragmentManager, null)
    }
}
