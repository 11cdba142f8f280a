/*
 * E-mail sign-in screen of the fashion auth flow, sharing its auth view model with the sibling
 * screens. Clicks go either through numbered listeners or straight to the navigation controller.
 * The model's LiveData controls the guest button, the per-field errors, the error messages and, on
 * success, leaving the login screen.
 */
package com.elnevik.storefrontapp.fashion.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.databinding.FragmentFashionLoginByEmailBinding
import app.fashion.auth.FashionAuthDirections
import app.fashion.auth.FashionAuthViewModel
import app.fashion.auth.FashionLoginByEmailFragmentArgs
import app.fashion.auth.LoginByEmailClickListener
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.base.BaseFragment

/**
 * Sign in with e-mail and password (fashion theme); from here the user signs up, resets a forgotten
 * password, signs in with a phone code or goes on as a guest.
 */
class FashionLoginByEmailFragment : BaseFragment() {

    private val authViewModel by sharedViewModel<FashionAuthViewModel>()
    private val args: FashionLoginByEmailFragmentArgs by navArgs()
    private lateinit var binding: FragmentFashionLoginByEmailBinding

    override fun getViewModel(): FashionAuthViewModel = authViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFashionLoginByEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgIcon.setOnClickListener(LoginByEmailClickListener(this, 0))
        binding.loginBtn.setOnClickListener(LoginByEmailClickListener(this, 1))
        binding.forgetPassword.setOnClickListener(LoginByEmailClickListener(this, 2))
        binding.signUp.setOnClickListener(LoginByEmailClickListener(this, 3))
        binding.guestBtn.setOnClickListener(LoginByEmailClickListener(this, 4))
        binding.loginByPhoneBtn.setOnClickListener {
            findNavController().navigate(FashionAuthDirections.ActionLoginByEmailFashionFragmentToLoginByPhoneNumberFashionFragment())
        }

        // The guest button shows only when the model allows it and the caller passed
        // hasGuestLogin. A null value counts as false.
        authViewModel.showGuestLogin.observe(viewLifecycleOwner) { binding.setShowGuestLogin(it == true && args.hasGuestLogin) }
        // Each emission is the full set of current errors. Both inputs are cleared first. Then
        // each pair's view id finds its TextInputLayout and its string resource is resolved. An id
        // that is not in this layout is skipped by the safe call.
        authViewModel.fieldsValidation.observe(viewLifecycleOwner) { errors ->
            listOf(binding.emailInput, binding.passInput).forEach { it.error = null }
            errors.forEach { (field, message) -> binding.root.findViewById<TextInputLayout>(field)?.error = getString(message) }
        }
        authViewModel.errorMsgValue.observe(viewLifecycleOwner) { showMessage(it, false) }
        // popBackStack with inclusive set to true removes this screen as well, so the user returns
        // to whatever opened the login.
        authViewModel.loginSuccess.observe(viewLifecycleOwner) { success ->
            if (success == true) findNavController().popBackStack(R.id.loginByEmailFashionFragment, true)
        }
    }

    fun onLoginClick(view: View) {
        // The e-mail is trimmed but the password is passed as typed, so spaces in it count.
        authViewModel.validateAndLogin(binding.emailEdit.text?.toString()?.trim(), binding.passEdit.text?.toString())
    }

    fun onSignUpClick(view: View) {
        // hasGuestLogin is forwarded so the sign-up screen gets the same guest rule.
        findNavController().navigate(FashionAuthDirections.ActionLoginByEmailFashionFragmentToFashionSignUpFragment(args.hasGuestLogin))
    }

    /** A guest goes on to check out after confirming a phone number. */
    fun onGuestClick(view: View) {
        // Unlike the phone button, this sets both asGuest and fromCheckout, so the phone screen
        // checks the guest's number instead of signing in.
        findNavController().navigate(
            FashionAuthDirections.ActionLoginByEmailFashionFragmentToLoginByPhoneNumberFashionFragment(asGuest = true, fromCheckout = true)
        )
    }
}
