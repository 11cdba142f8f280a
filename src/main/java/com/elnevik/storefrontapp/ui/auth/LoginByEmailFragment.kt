package com.elnevik.storefrontapp.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentLoginByEmailBinding
import com.makane.sotcafe.R
import country.picker.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.base.BaseFragment

/**
 * Sign in with e-mail and password (standard theme); a wrong password shows the server's message. From here
 * the user signs up, resets a forgotten password, signs in with a phone code or goes on as a guest.
 */
class LoginByEmailFragment : BaseFragment() {

    private val authViewModel by sharedViewModel<AuthViewModel>()
    private lateinit var binding: FragmentLoginByEmailBinding

    override fun getViewModel(): AuthViewModel = authViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginByEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgIcon.setOnClickListener { findNavController().navigateUp() }
        binding.forgetPassword.setOnClickListener {
            findNavController().navigate(R.id.action_loginByEmailFragment_to_forgetPasswordFragment)
        }
        binding.loginBtn.setOnClickListener {
            authViewModel.login(binding.emailEdit.text?.toString()?.trim().orEmpty(), binding.passEdit.text?.toString().orEmpty())
        }
        binding.signUp.setOnClickListener { findNavController().navigate(R.id.action_loginByEmailFragment_to_signUpFragment) }
        binding.loginByPhoneBtn.setOnClickListener {
            findNavController().navigate(R.id.action_loginByEmailFragment_to_loginByPhoneNumberFragment)
        }
        // a guest checks a phone number on the way to checkout
        binding.guestBtn.setOnClickListener {
            findNavController().navigate(
                R.id.action_loginByEmailFragment_to_loginByPhoneNumberFragment,
                VerifyVerificationCodeFragmentArgs(isEmailFlow = true).toBundle()
            )
        }
        authViewModel.showGuestLogin.observe(viewLifecycleOwner) { binding.guestBtn.isVisible = it == true }
        authViewModel.loginSuccess.observe(viewLifecycleOwner) { success ->
            if (success == true) findNavController().popBackStack(R.id.loginByEmailFragment, true)
        }
    }
}
