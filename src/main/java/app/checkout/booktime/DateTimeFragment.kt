/*
 * Text watchers send each edit of the four text fields to the view model. The date, country and
 * working-hours views instead pass their clicks to PickerClickListener with the indexes 0, 1 and
 * 2. A single collector, active only while the view is started, draws the view model's state back:
 * field values, the country label and one error line per field. The fields map built in
 * onViewCreated is the state that the collector and setText share.
 */
package app.checkout.booktime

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
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import uistate.GuestAddressField

/**
 * The book-a-visit form of the fashion checkout's delivery step: the shopper's contact and the visit
 * time, checked against the store's visiting hours; the view model keeps a valid form in the checkout's cache.
 */
class DateTimeFragment : BaseFragment() {

    /**
     * Resolved through Koin; it is internal so that CountrySelectedListener can pass the picked
     * country to setCountry.
     */
    internal val viewModel: BookTimeViewModel by viewModel()

    override fun getViewModel(): BookTimeViewModel = viewModel

    /**
     * Maps each field to its (input, error text) pair. It is set in onViewCreated before the
     * collector starts, and setText reads it with getValue, which throws for a field not in the
     * map.
     */
    private lateinit var fields: Map<GuestAddressField, Pair<TextView, TextView>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fa_checkout_time_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only these five fields have error lines, so errors the state holds for any other field
        // are never shown.
        fields = mapOf(
            GuestAddressField.FIRST_NAME to (view.findViewById<TextView>(R.id.formFirstName) to view.findViewById(R.id.formFirstNameError)),
            GuestAddressField.LAST_NAME to (view.findViewById<TextView>(R.id.formLastName) to view.findViewById(R.id.formLastNameError)),
            GuestAddressField.EMAIL to (view.findViewById<TextView>(R.id.formEmail) to view.findViewById(R.id.formEmailError)),
            GuestAddressField.PHONE to (view.findViewById<TextView>(R.id.formPhone) to view.findViewById(R.id.formPhoneError)),
            GuestAddressField.DATE to (view.findViewById<TextView>(R.id.formDate) to view.findViewById(R.id.formDateError))
        )
        // Each edit is sent as soon as it happens; a null Editable is sent as null.
        view.findViewById<EditText>(R.id.formFirstName).doAfterTextChanged { viewModel.setFirstName(it?.toString()) }
        view.findViewById<EditText>(R.id.formLastName).doAfterTextChanged { viewModel.setLastName(it?.toString()) }
        view.findViewById<EditText>(R.id.formEmail).doAfterTextChanged { viewModel.setEmail(it?.toString()) }
        view.findViewById<EditText>(R.id.formPhone).doAfterTextChanged { viewModel.setPhone(it?.toString()) }
        // The date has no text watcher: its value comes back only through state.formattedDate.
        view.findViewById<View>(R.id.formDate).setOnClickListener(PickerClickListener(this, 0))
        // The country and working-hours views are made visible by this form and open their pickers
        // on click.
        val country = view.findViewById<TextView>(R.id.formCountry).apply {
            visibility = View.VISIBLE
            setOnClickListener(PickerClickListener(this@DateTimeFragment, 1))
        }
        view.findViewById<View>(R.id.formWorkingHours).apply {
            visibility = View.VISIBLE
            setOnClickListener(PickerClickListener(this@DateTimeFragment, 2))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view stops and starts again on start, so no redraw reaches
            // a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    setText(GuestAddressField.FIRST_NAME, state.firstName)
                    setText(GuestAddressField.LAST_NAME, state.lastName)
                    setText(GuestAddressField.EMAIL, state.email)
                    setText(GuestAddressField.PHONE, state.phone)
                    setText(GuestAddressField.DATE, state.formattedDate)
                    // Shows the flag, a space and the country code; with no country the label is
                    // cleared.
                    country.text = state.country?.let { "${it.flagUnicode} ${it.countryCode}" }
                    // A null error hides that field's error line; any message shows it.
                    fields.forEach { (field, views) ->
                        val error = state.fieldErrors[field]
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
        val view = fields.getValue(field).first
        // The equality check keeps a redraw from rewriting text the user just typed, which would
        // fire the watcher again and move the cursor.
        if (value != null && view.text.toString() != value) view.text = value
    }
}

/**
 * Another name for the same fragment class.
 */
typealias FashionCheckoutBookTimeFragment = DateTimeFragment
