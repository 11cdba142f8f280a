/*
 * Shows the checkout's contact details sheet and links its four fields to
 * StandardContactDetailsViewModel. Every edit is pushed into the view model, and the stored
 * profile is written back into the fields. Pressing Save asks the view model to validate, and each
 * failure shows on the error line of that field. Once the details pass, onSetData hands the
 * profile to the shared checkout view model, and the sheet closes. initData runs last, after every
 * observer is in place.
 */
package app.checkout.contactdetails

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.checkout.contactdetails.StandardContactDetailsViewModel.ContactField
import checkout.checkoutViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.DialogShowListener

/**
 * The checkout's contact details sheet (name, e-mail, phone): it opens fully expanded and can't be
 * dragged; the details, once valid, are the checkout's profile.
 */
open class ContactDetailsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Belongs to this sheet alone; the checkout-wide state stays in the checkout view model.
     */
    private val viewModel: StandardContactDetailsViewModel by viewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sets how the sheet looks once shown; the listener gets the fragment itself.
        dialog.setOnShowListener(DialogShowListener(this))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_contact_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared checkout view model, read for the starting profile and written when the
        // details are accepted.
        val checkoutViewModel = checkoutViewModel()
        val firstName = view.findViewById<EditText>(R.id.firstNameEditText)
        val lastName = view.findViewById<EditText>(R.id.lastNameEditText)
        val email = view.findViewById<EditText>(R.id.emailEditText)
        val phone = view.findViewById<EditText>(R.id.phoneEditText)
        // Error lines keyed by field, so a validation result can find its line by its
        // ContactField.
        val errors = mapOf(
            ContactField.FIRST_NAME to view.findViewById<TextView>(R.id.firstNameError),
            ContactField.LAST_NAME to view.findViewById<TextView>(R.id.lastNameError),
            ContactField.EMAIL to view.findViewById<TextView>(R.id.emailError),
            ContactField.PHONE to view.findViewById<TextView>(R.id.phoneError)
        )
        // These watchers fire for programmatic setText too, so filling the fields from a profile
        // also sends those values back to the view model.
        firstName.doAfterTextChanged { viewModel.setFirstName(it?.toString()) }
        lastName.doAfterTextChanged { viewModel.setLastName(it?.toString()) }
        email.doAfterTextChanged { viewModel.setEmail(it?.toString()) }
        phone.doAfterTextChanged { viewModel.setPhone(it?.toString()) }
        viewModel.onProfileData.observe(viewLifecycleOwner) { profile ->
            firstName.setText(profile.firstName)
            lastName.setText(profile.lastName)
            email.setText(profile.email)
            phone.setText(profile.phone)
        }
        // Each result resets the text to the required message, which replaces an earlier invalid
        // email or phone message on that line.
        viewModel.onValidation.observe(viewLifecycleOwner) { (field, missing) ->
            errors[field]?.apply {
                setText(R.string.this_field_is_required)
                visibility = if (missing) View.VISIBLE else View.GONE
            }
        }
        // These replace the required message on the email or phone line with a format message, and
        // show the line.
        viewModel.onEmailNotValid.observe(viewLifecycleOwner) { errors[ContactField.EMAIL]?.showError(R.string.invalid_email) }
        viewModel.onPhoneNotValid.observe(viewLifecycleOwner) { errors[ContactField.PHONE]?.showError(R.string.invalid_mobile_number) }
        // Only a valid profile reaches this point; the checkout receives it before the sheet is
        // dismissed.
        viewModel.onSetData.observe(viewLifecycleOwner) { profile ->
            checkoutViewModel.setUserProfile(profile)
            dismiss()
        }
        // Save only starts validation; whether the sheet closes depends on onSetData.
        view.findViewById<View>(R.id.btnSaveContact).setOnClickListener { viewModel.validate() }
        // Called after the observers are registered, so the profile that initData publishes fills
        // the fields.
        viewModel.initData(checkoutViewModel.getUserProfile())
    }

    private fun TextView.showError(message: Int) {
        setText(message)
        visibility = View.VISIBLE
    }
}
