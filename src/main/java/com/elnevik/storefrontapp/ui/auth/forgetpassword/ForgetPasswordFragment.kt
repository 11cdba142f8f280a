/*
 * Asks the shared AuthViewModel to send a password reset for the typed e-mail and shows a
 * confirmation dialog when forgetPasswordSent emits. Local e-mail errors arrive on the same
 * validationMessage channel the sign-up screen uses, filtered here to the EMAIL field. The
 * dialog's button is handled by a NavigateBackListener given the dialog itself.
 */
package com.elnevik.storefrontapp.ui.auth.forgetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentForgetPasswordBinding
import app.fashion.auth.NavigateBackListener
import com.elnevik.storefrontapp.ui.auth.SignUpField
import com.makane.sotcafe.R
import country.picker.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.base.BaseFragment
import ui.dialog.GenericDialogFragment

/** Forgotten password (standard theme): the server mails a reset link to the e-mail; the user is told to check it. */
class ForgetPasswordFragment : BaseFragment() {

    private val authViewModel by sharedViewModel<AuthViewModel>()
    private lateinit var binding: FragmentForgetPasswordBinding

    override fun getViewModel(): AuthViewModel = authViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentForgetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgIcon.setOnClickListener { findNavController().popBackStack() }
        binding.sendBtn.setOnClickListener {
            // Cleared before each request, so an earlier error does not linger if this one passes.
            binding.emailInput.error = null
            authViewModel.forgetPassword(binding.emailEdit.text?.toString()?.trim().orEmpty())
        }
        // Messages for other fields are ignored, since this screen has only the e-mail input.
        authViewModel.validationMessage.observe(viewLifecycleOwner) { (field, message) ->
            if (field == SignUpField.EMAIL) binding.emailInput.error = message
        }
        authViewModel.forgetPasswordSent.observe(viewLifecycleOwner) {
            // Any emission shows the dialog; its value is not read. The dialog goes into this
            // fragment's child manager, so it belongs to this screen.
            GenericDialogFragment.newInstance(getString(R.string.check_your_email), getString(R.string.check_email_message), R.string.ok).apply {
                setListener(NavigateBackListener(this))
                show(this@ForgetPasswordFragment.childFragmentManager, "GenericDialogFragment")
            }
        }
    }
}
