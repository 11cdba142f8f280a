/*
 * Gathers name, e-mail and password for a new account and hands them to the shared AuthViewModel,
 * which reports problems on two channels. validationMessage carries one local check failure as a
 * SignUpField with its message. onValidation carries the server's errors keyed by
 * EnumFormValidation. When onUserRegisteredSuccessfully turns true, the screen moves to e-mail
 * code verification with the e-mail the view model holds. All four inputs' errors are cleared
 * before each attempt, so only the latest attempt's messages remain.
 */
package com.elnevik.storefrontapp.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentSignUpBinding
import com.elnevik.storefrontapp.data.remote.ValidationException.EnumFormValidation
import com.makane.sotcafe.R
import country.picker.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.base.BaseFragment

/** A new account (standard theme): name, e-mail and password; then the e-mail's code confirms it. */
class SignUpFragment : BaseFragment() {

    private val authViewModel by sharedViewModel<AuthViewModel>()
    private lateinit var binding: FragmentSignUpBinding

    override fun getViewModel(): AuthViewModel = authViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSignUpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inputs = listOf(binding.firstNameInput, binding.lastNameInput, binding.emailInput, binding.passwordInput)
        binding.imgIcon.setOnClickListener { findNavController().navigateUp() }
        binding.signUpBtn.setOnClickListener {
            inputs.forEach { it.error = null }
            // The argument order is first name, last name, password, e-mail. The password alone is
            // not trimmed, so leading or trailing spaces stay part of it.
            authViewModel.validateSignUpFields(
                binding.firstNameEdit.text?.toString()?.trim(),
                binding.lastNameEdit.text?.toString()?.trim(),
                binding.passEdit.text?.toString(),
                binding.emailEdit.text?.toString()?.trim()
            )
        }
        // the first field that fails the check shows why
        authViewModel.validationMessage.observe(viewLifecycleOwner) { (field, message) ->
            when (field) {
                // The when is used as an expression over SignUpField, so it must stay exhaustive:
                // a new enum value will not compile until it gets an input here.
                SignUpField.FIRST_NAME -> binding.firstNameInput
                SignUpField.LAST_NAME -> binding.lastNameInput
                SignUpField.EMAIL -> binding.emailInput
                SignUpField.PASSWORD -> binding.passwordInput
            }.error = message
        }
        // the server's field errors, on their fields
        authViewModel.onValidation.observe(viewLifecycleOwner) { errors ->
            errors.forEach { (field, message) ->
                when (field) {
                    // Only these three server keys map to inputs; any other key is shown as a
                    // general message instead.
                    EnumFormValidation.FIRST_NAME -> binding.firstNameInput.error = message
                    EnumFormValidation.LAST_NAME -> binding.lastNameInput.error = message
                    EnumFormValidation.EMAIL -> binding.emailInput.error = message
                    else -> showMessage(message, false)
                }
            }
        }
        authViewModel.onUserRegisteredSuccessfully.observe(viewLifecycleOwner) { registered ->
            if (registered == true) {
                // The e-mail is read from the view model rather than from the field, so the code
                // screen gets whatever value the view model stored, null included.
                findNavController().navigate(
                    R.id.action_signUpFragment_to_emailVerifyVerificationCodeFragment,
                    bundleOf("email" to authViewModel.email.value)
                )
            }
        }
    }
}
