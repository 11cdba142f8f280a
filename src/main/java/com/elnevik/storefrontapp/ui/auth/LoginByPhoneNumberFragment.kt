/*
 * Reads a country and a phone number, asks the shared AuthViewModel to send an SMS code, and moves
 * to the code screen once the view model reports the code sent. The isEmailFlow flag from the
 * arguments picks the title and goes both into the send call and, unchanged, on to the code
 * screen. The country is chosen in a bottom sheet whose pick is stored in the view model. The view
 * model's selectedCountry then updates the label and closes the sheet.
 */
package com.elnevik.storefrontapp.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentLoginByPhoneNumberBinding
import com.makane.sotcafe.R
import country.picker.AuthViewModel
import country.picker.CountriesBottomSheet
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.base.BaseFragment

/**
 * Sign in with a code sent by SMS (standard theme), or, for a guest on the way to checkout (argument
 * isEmailFlow), check the phone number with one: the dial code from the countries' picker, then the number.
 */
class LoginByPhoneNumberFragment : BaseFragment() {

    private val authViewModel by sharedViewModel<AuthViewModel>()
    private lateinit var binding: FragmentLoginByPhoneNumberBinding
    /**
     * Created once per fragment instance and reused each time the country label is tapped.
     */
    private val countriesBottomSheet = CountriesBottomSheet()

    override fun getViewModel(): AuthViewModel = authViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginByPhoneNumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the flag defaults to false, which is the plain SMS sign-in.
        val args = VerifyVerificationCodeFragmentArgs.fromBundle(arguments ?: Bundle())
        binding.title = getString(if (args.isEmailFlow) R.string.auth_verify_phone else R.string.auth_login_by_phone)
        binding.toolbarLayout.imgIcon.setOnClickListener { findNavController().navigateUp() }
        binding.txtSelectCountryCode.setOnClickListener { countriesBottomSheet.show(childFragmentManager, null) }
        countriesBottomSheet.setOnCountrySelected { authViewModel.setSelectedCountry(it) }
        // This observer, not the sheet's callback, dismisses the sheet, so a country set in the
        // view model by other means also updates the label. isVisible avoids dismissing a sheet
        // that is not showing.
        authViewModel.selectedCountry.observe(viewLifecycleOwner) { country ->
            binding.txtSelectCountryCode.text = "${country.flagUnicode} ${country.countryCode}"
            if (countriesBottomSheet.isVisible) countriesBottomSheet.dismiss()
        }
        binding.continueBtn.setOnClickListener {
            val mobile = binding.edtPhone.text.toString().trim()
            // Trimming makes a number of spaces alone count as empty, which only shows the
            // required-field hint.
            binding.fieldRequired.visibility = if (mobile.isEmpty()) View.VISIBLE else View.GONE
            if (mobile.isNotEmpty()) authViewModel.sendVerificationCodeToPhoneNumber(args.isEmailFlow, mobile)
        }
        authViewModel.codeSent.observe(viewLifecycleOwner) { sent ->
            if (sent == true) {
                // args.toBundle() carries isEmailFlow forward so the code screen knows which flow
                // it serves.
                findNavController().navigate(R.id.action_loginByPhoneNumberFragment_to_verifyVerificationCodeFragment, args.toBundle())
            }
        }
    }
}
