/*
 * Binds the guest address form to its view model in both directions. Each text field's edits go to
 * a matching view model setter. Each uiState emission redraws the field errors, the country and
 * city spinners and the phone prefix. The [fields] map links each GuestAddressField to its
 * TextInputLayout and is walked both when wiring listeners and when showing errors, so a field
 * left out of it gets neither. Spinner choices go back through setAddressOption. The collector
 * runs only while the view is at least STARTED and starts again each time the view returns to that
 * state.
 */
package app.checkout.delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.checkout.delivery.state.GuestAddressField
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

/**
 * Home delivery for a guest: names, email, mobile number, the delivery country and city, the address
 * lines and postcode, each field with its message; a valid address is kept for the order.
 */
class FaCheckoutGuestAddressFragment : BaseFragment() {

    /**
     * Public so that a host, such as DeliveryMethodBottomSheet, can validate and read the form
     * through it.
     */
    val viewModel: FaCheckoutGuestAddressViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * Every field listed here must also have an entry in the setters map in onViewCreated, or
     * getValue throws on that field's first edit.
     */
    private val fields = mapOf(
        GuestAddressField.FIRST_NAME to R.id.tilFirstName,
        GuestAddressField.LAST_NAME to R.id.tilLastName,
        GuestAddressField.EMAIL to R.id.tilEmail,
        GuestAddressField.PHONE to R.id.tilPhone,
        GuestAddressField.ADDRESS_LINE_1 to R.id.tilAddressLine1,
        GuestAddressField.ADDRESS_LINE_2 to R.id.tilAddressLine2,
        GuestAddressField.ZIP_CODE to R.id.tilZipCode
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fashion_checkout_guest_address, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here because the bound references need the view model; getValue throws
        // NoSuchElementException for a field that is in [fields] but missing from this map.
        val setters = mapOf<GuestAddressField, (String?) -> Unit>(
            GuestAddressField.FIRST_NAME to viewModel::setFirstName,
            GuestAddressField.LAST_NAME to viewModel::setLastName,
            GuestAddressField.EMAIL to viewModel::setEmail,
            GuestAddressField.PHONE to viewModel::setPhone,
            GuestAddressField.ADDRESS_LINE_1 to viewModel::setAddressLine1,
            GuestAddressField.ADDRESS_LINE_2 to viewModel::setAddressLine2,
            GuestAddressField.ZIP_CODE to viewModel::setZipCode
        )
        // it?.toString() passes null when the Editable is null; a field the user has emptied
        // passes an empty string.
        fields.forEach { (field, id) ->
            view.findViewById<TextInputLayout>(id).editText?.doAfterTextChanged { setters.getValue(field)(it?.toString()) }
        }
        val countrySpinner = view.findViewById<Spinner>(R.id.spinnerAddressCountry)
        val citySpinner = view.findViewById<Spinner>(R.id.spinnerAddressCity)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission redraws the whole form; a field with no entry in state.errors gets
                // null, which clears its error text.
                viewModel.uiState.collect { state ->
                    fields.forEach { (field, id) -> view.findViewById<TextInputLayout>(id).error = state.errors[field] }
                    showOptions(countrySpinner, state.addressCountries, state.addressCountry)
                    // The cities come from the chosen country, so with no country chosen the city
                    // spinner holds only the prompt row.
                    showOptions(citySpinner, state.addressCountry?.cities.orEmpty(), state.city)
                    // The prefix is read from state.country, a separate field from the
                    // addressCountry shown in the spinner.
                    view.findViewById<TextInputLayout>(R.id.tilPhone).prefixText = state.country?.countryCode
                }
            }
        }
    }

    // a spinner of the options; choosing one hands it to the view model
    private fun showOptions(spinner: Spinner, options: List<OptionInterface>, selected: OptionInterface?) {
        // The spinner's tag holds the list it last showed, so the adapter is rebuilt only when the
        // options differ by list equality, not on every state.
        @Suppress("UNCHECKED_CAST")
        val shown = (spinner.tag as? List<OptionInterface>)
        if (shown != options) {
            spinner.tag = options
            // The listener is cleared before the adapter is swapped, so resetting the spinner
            // doesn't report a choice to the old listener.
            spinner.onItemSelectedListener = null
            // Row 0 is the select prompt, so option i sits at position i + 1.
            spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item,
                listOf(getString(R.string.select_option)) + options.map { it.title.orEmpty() })
        }
        // indexOf gives -1 for a null or unlisted selection, which lands on the prompt at 0. For
        // example, a selected option at index 2 selects position 3.
        spinner.setSelection(options.indexOf(selected) + 1, false)
        // Replaced on every call, so the listener always compares against the newest selected
        // value.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position - 1 maps back to an option, and the prompt gives -1, so getOrNull
                // returns null. A selection equal to the current one is dropped, so the echo of
                // setSelection doesn't call back into the view model.
                options.getOrNull(position - 1)?.takeIf { it != selected }?.let { viewModel.setAddressOption(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }
}
