/*
 * Shows a form for adding a new address or viewing and editing an existing one, and hands field
 * edits, country choices and saves to AddEditAddressViewModel. onViewCreated sets the mode from
 * the navigation arguments and attaches text watchers, click listeners and LiveData observers.
 * Each listener and observer gets this fragment plus an integer selector. The remaining public
 * methods take view-model results or user actions and update the binding. They depend on
 * viewBinding and countriesBottomSheet, which are set in onCreateView and onViewCreated, so they
 * must not run before those.
 */
package com.elnevik.storefrontapp.fashion.profile.addresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import app.addressedit.AddEditAddressViewModel
import app.databinding.FashionAddEditAddressBinding
import app.fashion.auth.textValue
import app.ui.address.AddressChangeObserver
import app.ui.address.AddressLine1Watcher
import app.ui.address.CityWatcher
import app.ui.address.CountryWatcher
import app.ui.address.EmailWatcher
import app.ui.address.FashionAddEditAddressFragmentArgs
import app.ui.address.FashionAddressClickListener
import app.ui.address.FirstNameWatcher
import app.ui.address.LastNameWatcher
import app.ui.address.MobileWatcher
import app.ui.address.ZipCodeWatcher
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.address.models.EnumAddressMode
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.store.models.StoreShopperExperience
import country.picker.CountriesBottomSheet
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

class FashionAddEditAddressFragment : BaseFragment() {

    /**
     * BaseFragment reads the view model through this override; it returns the Koin-injected
     * instance declared below.
     */
    override fun getViewModel(): BaseViewModel? = addressViewModel

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: FashionAddEditAddressBinding
    val addressViewModel: AddEditAddressViewModel by viewModel()
    private val args: FashionAddEditAddressFragmentArgs by navArgs()
    /**
     * Stays null in add mode; in edit mode it is copied from args.addressData, which can itself be
     * null.
     */
    private var address: Address? = null
    /**
     * Passed as the last argument of saveAddress, so a save in edit mode is sent with isEditMode
     * true.
     */
    private var isEditMode: Boolean = false
    /**
     * A new sheet is created on every onViewCreated, so a recreated view gets a fresh sheet with
     * its own selection callback.
     */
    private lateinit var countriesBottomSheet: CountriesBottomSheet

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        viewBinding = FashionAddEditAddressBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.globalConfig = appContextWrapper.colorScheme
        countriesBottomSheet = CountriesBottomSheet()
        // The watchers are attached before edit mode fills the fields with setText, so prefilled
        // values also pass through them.
        viewBinding.firstNameET.addTextChangedListener(FirstNameWatcher(this))
        viewBinding.lastNameET.addTextChangedListener(LastNameWatcher(this))

        viewBinding.addressLine1ET.addTextChangedListener(AddressLine1Watcher(this))
        viewBinding.countryETField.addTextChangedListener(CountryWatcher(this))
        viewBinding.cityETField.addTextChangedListener(CityWatcher(this))

        viewBinding.emailETField.addTextChangedListener(EmailWatcher(this))
        viewBinding.zipCodeETField.addTextChangedListener(ZipCodeWatcher(this))
        viewBinding.phoneET.addTextChangedListener(MobileWatcher(this))
        val modeType = args.modeType
        val fromCheckOut: Boolean = args.fromCheckOut

        when (modeType) {
            EnumAddressMode.AddAddress -> {
                isEditMode = false
                viewBinding.showAddressLine2 = true
                viewBinding.fieldsEnabled = true
                viewBinding.saveButtonVisible = true
                viewBinding.title = resources.getString(R.string.add_address)
            }
            EnumAddressMode.EditAddress -> {
                viewBinding.fieldsEnabled = false
                viewBinding.saveButtonVisible = false
                viewBinding.title = resources.getString(R.string.my_address_fashion)
                viewBinding.selectCountryCode.setTextColor(appContextWrapper.colorScheme.primaryColor)
                isEditMode = true

                address = args.addressData
                // The view model receives the address before the fields are filled, so it already
                // has it when the watchers fire on each setText.
                addressViewModel.populateAppAddress(address)
                address?.let { address ->
                    viewBinding.firstNameET.setText(address.firstName)

                    viewBinding.lastNameET.setText(address.lastName)

                    viewBinding.addressLine1ET.setText(address.line1)

                    if (!address.line2.isNullOrEmpty()) {
                        viewBinding.showAddressLine2 = true
                        viewBinding.addressLine2ET.setText(address.line2)
                    }
                    viewBinding.phoneET.setText(address.telephone)
                    viewBinding.emailETField.setText(address.email)
                    viewBinding.cityETField.setText(address.cityName)
                    viewBinding.zipCodeETField.setText(address.postcode)
                    viewBinding.countryETField.setText(address.countryName)
                }
                // A missing address or phone becomes an empty string, so currentPhoneNumber is
                // never set to null here.
                val phoneNumber = address?.telephone ?: ""
                addressViewModel.currentPhoneNumber = phoneNumber
                viewBinding.toolbarLayout.showBackArrow = true
                // In edit mode the toolbar icon becomes a delete icon; its clicks go to the
                // selector 0 listener set below.
                viewBinding.toolbarLayout.icon = ContextCompat.getDrawable(
                    requireActivity(), R.drawable.ic_action_delete
                )
                viewBinding.toolbarLayout.iconTint = appContextWrapper.colorScheme.primaryColor
                // Opened from checkout, the read-only view is skipped and the form becomes
                // editable at once.
                if (fromCheckOut) setEditModeUi()
            }
            else -> {}
        }
        // The second argument selects which fragment action the listener runs.
        viewBinding.toolbarLayout.root.findViewById<View>(R.id.imgIcon).setOnClickListener(
            FashionAddressClickListener(this, 0)
        )
        viewBinding.countryETField.setOnClickListener(
            FashionAddressClickListener(this, 2)
        )
        viewBinding.cityETField.setOnClickListener(
            FashionAddressClickListener(this, 3)
        )
        viewBinding.selectCountryCode.setOnClickListener(
            FashionAddressClickListener(this, 4)
        )
        // The picked country goes only to the view model; any change on screen must come back
        // through the selectedCountryCode observer below.
        countriesBottomSheet.setOnCountrySelected { country ->
            addressViewModel.setSelectedCountryCode(country)
        }

        // The second argument selects which fragment callback the observer runs.
        addressViewModel.selectedCountryCode.observe(
            viewLifecycleOwner, AddressChangeObserver(this, 5)
        )
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch a stale binding.
        addressViewModel.onStoreShopperExperience.observe(
            viewLifecycleOwner, AddressChangeObserver(this, 6)
        )
        addressViewModel.onCountries.observe(
            viewLifecycleOwner,
            AddressChangeObserver(this, 7)
        )
        addressViewModel.onCities.observe(
            viewLifecycleOwner,
            AddressChangeObserver(this, 8)
        )

        viewBinding.saveAddressBtn.setOnClickListener(
            FashionAddressClickListener(this, 5)
        )
        viewBinding.EditAddressBtn.setOnClickListener(
            FashionAddressClickListener(this, 6)
        )

        addressViewModel.onCountryList.observe(
            viewLifecycleOwner,
            AddressChangeObserver(this, 0)
        )
        addressViewModel.fieldsValidation.observe(
            viewLifecycleOwner,
            AddressChangeObserver(this, 1)
        )
        viewBinding.toolbarLayout.btnAction.setOnClickListener(
            FashionAddressClickListener(this, 1)
        )
        addressViewModel.mydAddress.observe(
            viewLifecycleOwner,
            AddressChangeObserver(this, 2)
        )
        addressViewModel.editAddress.observe(
            viewLifecycleOwner,
            AddressChangeObserver(this, 3)
        )
        addressViewModel.addressList.observe(
            viewLifecycleOwner,
            AddressChangeObserver(this, 4)
        )
    }

    /**
     * The list argument is not read. In edit mode this asks the view model to select the stored
     * address's country, passing an empty code when the address or its code is null. Add mode does
     * nothing.
     */
    fun onCountryListChanged(countryList: List<AddressCountry>?) {
        if (args.modeType == EnumAddressMode.EditAddress) {
            val countryCode = address?.countryCode ?: ""
            addressViewModel.selectCountryByCode(countryCode)
        }
    }

    /**
     * A null config or a null flag counts as mandatory; for example a null MandatoryFields marks
     * both email and postcode as required.
     */
    fun applyMandatoryFields(countryMandatoryFields: StoreShopperExperience.MandatoryFields?) {
        viewBinding.emailMandatory = countryMandatoryFields?.email ?: true
        viewBinding.postcodeMandatory = countryMandatoryFields?.postcode ?: true
    }

    /**
     * Each pair is (view id, string resource id). An empty list clears every error. A non-empty
     * list only sets the listed errors and leaves earlier messages on other fields in place.
     */
    fun showErrors(errors: ArrayList<Pair<Int, Int>>) {
        if (errors.isEmpty()) {
            viewBinding.firstName.error = null
            viewBinding.lastName.error = null
            viewBinding.addressLine1.error = null
            viewBinding.countryET.error = null
            viewBinding.cityET.error = null
            viewBinding.mobileErrorMsg.visibility = View.GONE
            viewBinding.emailET.error = null
            viewBinding.zipCodeET.error = null
        } else {
            errors.forEach { error ->
                if (error.first == R.id.mobileErrorMsg) {
                    // The mobile error is its own view that is only made visible, so the message
                    // id in its pair is not used.
                    viewBinding.mobileErrorMsg.visibility = View.VISIBLE
                } else {
                    // Every other id is looked up as a TextInputLayout under the root, and its
                    // error text is set from the resource id.
                    viewBinding.root.findViewById<TextInputLayout>(
                        error.first
                    ).error =
                        getString(error.second)
                }
            }
        }
    }

    fun showCountriesSheet(view: View) {
        // The sheet is shown on the child fragment manager with no tag.
        countriesBottomSheet.show(childFragmentManager, null)
    }

    fun onCountrySelected(country: Country) {
        // The label is the flag text, a space, then the country code.
        viewBinding.selectCountryCode.text = country.flagUnicode + " " + country.countryCode
        // dismiss runs only while the sheet is visible, because this can be called when the sheet
        // is not showing.
        if (countriesBottomSheet.isVisible) {
            countriesBottomSheet.dismiss()
        }
        // removePrefix strips the code only when the phone text starts with it exactly; for
        // example code "+1" turns "+15551234" into "5551234", and "5551234" stays as it is.
        viewBinding.phoneET.setText(
            viewBinding.phoneET.text.toString().removePrefix(country.countryCode)
        )
    }

    fun onSaveClicked(view: View) {
        val firstName = viewBinding.firstNameET.textValue()
        val lastName = viewBinding.lastNameET.textValue()
        val line1 = viewBinding.addressLine1ET.textValue()
        val line2 = viewBinding.addressLine2ET.textValue()
        val countryName = viewBinding.countryETField.textValue()
        val cityName = viewBinding.cityETField.textValue()
        // The phone text is trimmed directly rather than read through textValue like the other
        // fields.
        val mobile = viewBinding.phoneET.text.toString().trim()
        val email = viewBinding.emailETField.textValue()
        val postalCode = viewBinding.zipCodeETField.textValue()
        // The index is null in add mode or when no address was passed.
        val index = this.address?.index
        // Arguments are positional: line2 comes after email, not after line1, so the order must
        // match saveAddress.
        addressViewModel.saveAddress(
            firstName,
            lastName,
            line1,
            countryName,
            cityName,
            mobile,
            email,
            line2,
            postalCode,
            index,
            isEditMode
        )
    }

    /**
     * Gives outside holders of this fragment read access to the current address.
     */
    fun getAddressOf(): Address? {
        return this.address
    }

    /**
     * Gives outside holders of this fragment access to the binding; it throws if called before
     * onCreateView.
     */
    fun getViewBindingOf(): FashionAddEditAddressBinding {
        return this.viewBinding
    }

    fun setEditModeUi() {
        viewBinding.fieldsEnabled = true
        viewBinding.showAddressLine2 = true
        viewBinding.saveButtonVisible = true
        viewBinding.toolbarLayout.showBackArrow = false
        viewBinding.title = resources.getString(R.string.edit_address)
        viewBinding.saveAddressBtn.text = resources.getString(R.string.save_changes)
    }
}
