/*
 * Shows the store pickup form and keeps it in step with its view model in both directions. Typed
 * text goes to the view model on each change, and a coroutine collects the view model's state
 * while the view is started, writing values, the country and per-field errors back into the views.
 * The field map must be filled before that collection starts, because every emission reads it. The
 * date and country pickers open as child fragments guarded by tag, and listener objects from the
 * booktime package receive their results.
 */
package app.checkout.storepickup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.checkout.booktime.CountrySelectedListener
import app.checkout.booktime.DateSelectionListener
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.makane.sotcafe.R
import country.picker.CountriesBottomSheet
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import uistate.FaCheckoutStorePickupUiState
import uistate.GuestAddressField

/**
 * The store pickup form of the fashion checkout's delivery step: the shopper's contact and the pickup
 * time, checked against the store's working hours; the view model keeps a valid form in the checkout's cache.
 */
class StorePickupFragment : BaseFragment() {

    /**
     * Koin resolves it lazily, on first read, for this fragment.
     */
    internal val viewModel: StorePickupViewModel by viewModel()

    /**
     * Hands the same instance to BaseFragment.
     */
    override fun getViewModel(): StorePickupViewModel = viewModel

    /**
     * Pairs each form field's input view with the view that shows its error. It is lateinit, so it
     * must be assigned before setText or the collector reads it.
     */
    private lateinit var fields: Map<GuestAddressField, Pair<TextView, TextView>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fa_checkout_time_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before the collector is launched below, since the first emission already goes
        // through setText and this map.
        fields = mapOf(
            GuestAddressField.FIRST_NAME to (view.findViewById<TextView>(R.id.formFirstName) to view.findViewById(R.id.formFirstNameError)),
            GuestAddressField.LAST_NAME to (view.findViewById<TextView>(R.id.formLastName) to view.findViewById(R.id.formLastNameError)),
            GuestAddressField.EMAIL to (view.findViewById<TextView>(R.id.formEmail) to view.findViewById(R.id.formEmailError)),
            GuestAddressField.PHONE to (view.findViewById<TextView>(R.id.formPhone) to view.findViewById(R.id.formPhoneError)),
            GuestAddressField.DATE to (view.findViewById<TextView>(R.id.formDate) to view.findViewById(R.id.formDateError))
        )
        // Each change sends the whole current text; a null Editable becomes null.
        view.findViewById<EditText>(R.id.formFirstName).doAfterTextChanged { viewModel.onFirstNameChanged(it?.toString()) }
        view.findViewById<EditText>(R.id.formLastName).doAfterTextChanged { viewModel.onLastNameChanged(it?.toString()) }
        view.findViewById<EditText>(R.id.formEmail).doAfterTextChanged { viewModel.onEmailChanged(it?.toString()) }
        view.findViewById<EditText>(R.id.formPhone).doAfterTextChanged { viewModel.onPhoneChanged(it?.toString()) }
        // Reads the state at click time, so the picker opens on the date already held.
        view.findViewById<View>(R.id.formDate).setOnClickListener { showDatePicker(viewModel.uiState.value) }
        // Made visible here; its text comes from the state's country and a tap opens the dial-code
        // sheet.
        val country = view.findViewById<TextView>(R.id.formCountry).apply {
            visibility = View.VISIBLE
            setOnClickListener { showCountries() }
        }

        // Tied to the view's lifecycle, so collection stops when the view is destroyed and
        // restarts each time the view is started again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    setText(GuestAddressField.FIRST_NAME, state.firstName)
                    setText(GuestAddressField.LAST_NAME, state.lastName)
                    setText(GuestAddressField.EMAIL, state.email)
                    setText(GuestAddressField.PHONE, state.phone)
                    setText(GuestAddressField.DATE, state.formattedDate)
                    // Flag and code joined by one space; a null country clears the text.
                    country.text = state.country?.let { "${it.flagUnicode} ${it.countryCode}" }
                    // Every error view is rewritten on each emission: a field with no entry in
                    // errors hides its error view, and a present entry is shown.
                    fields.forEach { (field, views) ->
                        val error = state.errors[field]
                        views.second.text = error
                        views.second.visibility = if (error == null) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Shows a value the view model holds (prefilled or chosen) unless the field already shows it; a field
     * without one yet (its text still to be checked) keeps what is typed.
     */
    private fun setText(field: GuestAddressField, value: String?) {
        // getValue throws for a field not in the map; every field this fragment passes is mapped
        // in onViewCreated.
        val view = fields.getValue(field).first
        // Skipping null keeps what the user typed, and skipping an equal value avoids resetting
        // the cursor and firing the text watcher again.
        if (value != null && view.text.toString() != value) view.text = value
    }

    /** The day picker (from today on); the time picker follows it ([DateSelectionListener]). */
    private fun showDatePicker(state: FaCheckoutStorePickupUiState) {
        // A second tap while the picker is still shown finds the tag and does nothing.
        if (childFragmentManager.findFragmentByTag(DATE_PICKER) != null) return
        // DateValidatorPointForward.now() blocks days before today; the first selection is the
        // held date's millis, or today in UTC when there is none.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTheme(R.style.AppTheme_DatePicker)
            .setCalendarConstraints(CalendarConstraints.Builder().setValidator(DateValidatorPointForward.now()).build())
            .setSelection(state.date?.time ?: MaterialDatePicker.todayInUtcMilliseconds())
            .build()
        // The listener gets the state as it was when the picker opened, not later updates.
        picker.addOnPositiveButtonClickListener(DateSelectionListener(picker, this, state))
        picker.show(childFragmentManager, DATE_PICKER)
    }

    /** The dial-code picker for the mobile number. */
    private fun showCountries() {
        // Same tag guard as the date picker, against a second sheet.
        if (childFragmentManager.findFragmentByTag(COUNTRY_PICKER) != null) return
        val sheet = CountriesBottomSheet()
        // The sheet is passed to its own listener together with this fragment.
        sheet.setOnCountrySelected(CountrySelectedListener(this, sheet))
        sheet.show(childFragmentManager, COUNTRY_PICKER)
    }

    /**
     * Tags identify the open pickers in childFragmentManager for the guards above.
     */
    companion object {
        const val DATE_PICKER = "datePicker"
        const val COUNTRY_PICKER = "SelectCountryCodeBottomSheetFragment"
    }
}

/**
 * Lets the FaCheckoutStorePickupFragment name refer to this same class.
 */
typealias FaCheckoutStorePickupFragment = StorePickupFragment
