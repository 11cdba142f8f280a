/*
 * Sign-up screen of the fashion auth flow. The fields go to the shared auth view model for
 * checking. Local errors and the server's field errors are shown on their inputs. A successful
 * registration moves on to the e-mail code screen with the e-mail held by the model.
 */
package com.elnevik.storefrontapp.fashion.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentFashionSignUpBinding
import app.fashion.auth.FashionAuthViewModel
import com.elnevik.storefrontapp.data.remote.ValidationException.EnumFormValidation
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.base.BaseFragment

/** A new account (fashion theme): name, e-mail and password; then the e-mail's code confirms it. */
class FashionSignUpFragment : BaseFragment() {

    private val authViewModel by sharedViewModel<FashionAuthViewModel>()
    private lateinit var binding: FragmentFashionSignUpBinding

    override fun getViewModel(): FashionAuthViewModel = authViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFashionSignUpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgIcon.setOnClickListener { findNavController().navigateUp() }
        binding.signUpBtn.setOnClickListener {
            // Names and e-mail are trimmed but the password is not. The argument order is first
            // name, last name, password, then e-mail.
            authViewModel.validateSignUpFields(
                binding.firstNameEdit.text?.toString()?.trim(),
                binding.lastNameEdit.text?.toString()?.trim(),
                binding.passEdit.text?.toString(),
                binding.emailEdit.text?.toString()?.trim()
            )
        }
        val inputs = listOf(binding.firstNameInput, binding.lastNameInput, binding.emailInput, binding.passwordInput)
        // Every emission replaces the previous errors: all four inputs are cleared, then each
        // field's view id is looked up in this layout. An id that belongs to another screen finds
        // nothing and is skipped.
        authViewModel.fieldsValidation.observe(viewLifecycleOwner) { errors ->
            inputs.forEach { it.error = null }
            errors.forEach { (field, message) -> binding.root.findViewById<TextInputLayout>(field)?.error = getString(message) }
        }
        // the server's field errors, on their fields
        authViewModel.onValidation.observe(viewLifecycleOwner) { errors ->
            errors.forEach { (field, message) ->
                when (field) {
                    // Server errors are added without clearing the inputs first. Any field with no
                    // input here, the password included, falls through to a general message.
                    EnumFormValidation.FIRST_NAME -> binding.firstNameInput.error = message
                    EnumFormValidation.LAST_NAME -> binding.lastNameInput.error = message
                    EnumFormValidation.EMAIL -> binding.emailInput.error = message
                    else -> showMessage(message, false)
                }
            }
        }
        authViewModel.onUserRegisteredSuccessfully.observe(viewLifecycleOwner) { registered ->
            if (registered == true) {
                // The e-mail comes from the model's email LiveData, not from the edit text. It
                // travels under the "email" key, which
                // FashionEmailVerificationCodeFragmentArgs.fromBundle rejects when it is null.
                findNavController().navigate(
                    R.id.action_fashionSignUpFragment_to_fashionEmailVerificationCodeFragment,
                    bundleOf("email" to authViewModel.email.value)
                )
            }
        }
    }
}
