/*
 * In-store pickup form of the fashion checkout. It reuses the time form's layout with the date
 * hidden and pushes each edit into its view model. While the view is started, it redraws the four
 * contact fields and their errors from the model's state flow.
 */
package com.elnevik.storefrontapp.fashion.checkout.delivery.instore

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

/** The in-store form of the fashion checkout's delivery step: the shopper's contact (no address, no time). */
class FaCheckoutInStoreSelectionFragment : BaseFragment() {

    internal val viewModel: FaCheckoutInStoreViewModel by viewModel()

    override fun getViewModel(): FaCheckoutInStoreViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fa_checkout_time_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared layout also holds a date field, which pickup does not use.
        view.findViewById<View>(R.id.formDate).visibility = View.GONE
        // Each field is mapped to its input and its error label, so the collector below can treat
        // all four the same way.
        val fields = mapOf(
            GuestAddressField.FIRST_NAME to (view.findViewById<EditText>(R.id.formFirstName) to view.findViewById<TextView>(R.id.formFirstNameError)),
            GuestAddressField.LAST_NAME to (view.findViewById<EditText>(R.id.formLastName) to view.findViewById(R.id.formLastNameError)),
            GuestAddressField.EMAIL to (view.findViewById<EditText>(R.id.formEmail) to view.findViewById(R.id.formEmailError)),
            GuestAddressField.PHONE to (view.findViewById<EditText>(R.id.formPhone) to view.findViewById(R.id.formPhoneError))
        )
        // Each edit goes to the model as typed; the model trims it before storing it.
        fields.getValue(GuestAddressField.FIRST_NAME).first.doAfterTextChanged { viewModel.setFirstName(it?.toString()) }
        fields.getValue(GuestAddressField.LAST_NAME).first.doAfterTextChanged { viewModel.setLastName(it?.toString()) }
        fields.getValue(GuestAddressField.EMAIL).first.doAfterTextChanged { viewModel.setEmail(it?.toString()) }
        fields.getValue(GuestAddressField.PHONE).first.doAfterTextChanged { viewModel.setPhone(it?.toString()) }

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view stops and restarts it on start,
            // so a stopped view gets no updates.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    mapOf(
                        GuestAddressField.FIRST_NAME to state.firstName,
                        GuestAddressField.LAST_NAME to state.lastName,
                        GuestAddressField.EMAIL to state.email,
                        GuestAddressField.PHONE to state.phone
                    ).forEach { (field, value) ->
                        val (input, error) = fields.getValue(field)
                        // The text is rewritten only when the trimmed input differs from the
                        // state, which the model stores trimmed. Without this check, each
                        // keystroke would reset the text and the cursor. Example: typing "Ann "
                        // stores "Ann", which equals the trimmed input, so the trailing space
                        // stays.
                        if (input.text.toString().trim() != value.orEmpty()) input.setText(value)
                        // A field with no error gets null text and is hidden; a field with an
                        // error shows it.
                        error.text = state.validationErrors[field]
                        error.visibility = if (state.validationErrors[field] == null) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }
}
