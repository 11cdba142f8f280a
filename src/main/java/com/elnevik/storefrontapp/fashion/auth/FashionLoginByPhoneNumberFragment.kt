/*
 * Collects a phone number and a country code, then asks the activity-shared auth view model to
 * send a verification code. Picking a country in the bottom sheet goes to the view model, and an
 * observer of the view model updates the code label. When the view model reports the code as sent,
 * the fragment navigates to OTP verification and passes the guest flag on. The loading state comes
 * from the current back stack entry's saved state handle.
 */
package com.elnevik.storefrontapp.fashion.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.fashion.auth.FashionAuthViewModel
import com.makane.sotcafe.R
import country.picker.CountriesBottomSheet
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.databinding.FragmentFashionLoginByPhoneNumberBinding
import ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FashionLoginByPhoneNumberFragment : BaseFragment() {

    private lateinit var binding: FragmentFashionLoginByPhoneNumberBinding
    /**
     * Renames the delegated property's generated getter so that it does not share a JVM name with
     * the getViewModel override.
     */
    @get:JvmName("getAuthViewModel")
    private val viewModel by sharedViewModel<FashionAuthViewModel>()

    override fun getViewModel(): FashionAuthViewModel = viewModel

    /**
     * Created once per fragment instance, so the same sheet is reused when the view is recreated.
     */
    private val countriesBottomSheet = CountriesBottomSheet()

    private val args: FashionLoginByPhoneNumberFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFashionLoginByPhoneNumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same screen serves guests, who verify a phone, and users who log in by phone.
        binding.title = getString(if (args.asGuest) R.string.auth_verify_phone else R.string.auth_login_by_phone)

        // Only a true value navigates, and the guest flag is passed on. False and null are
        // ignored.
        viewModel.codeSent.observe(viewLifecycleOwner, Observer { result ->
            if (result == true) {
                findNavController().navigate(
                    FashionLoginByPhoneNumberFragmentDirections
                        .actionLoginByPhoneNumberFragmentToFashionOtpVerificationFragment(
                            args.asGuest
                        )
                )
            }
        })

        /* register listening to events when the user clicks the continue button. */
        binding.continueBtn.setOnClickListener(::onContinueClicked)
        binding.txtSelectCountryCode.setOnClickListener(::onCountryCodeClicked)

        viewModel.selectedCountry.observe(viewLifecycleOwner, Observer(::onCountrySelected))
        binding.toolbarLayout.imgIcon.setOnClickListener {
            findNavController().navigateUp()
        }

        countriesBottomSheet.setOnCountrySelected {
            viewModel.setSelectedCountry(it)
        }

        // Loading is driven by whatever destination sets this key. The observer stays silent until
        // a value is stored.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("HIDE_REQUIRED_IN_MOBILE_FRAGMENT")
            ?.observe(
                viewLifecycleOwner,
                Observer(::onLoadingChanged)
            )
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        binding.isLoading = isLoading
    }

    /**
     * When the user clicks the continue button, an empty phone number shows the required-field
     * message; otherwise the view model is asked to send a verification code to the number.
     */
    private fun onContinueClicked(view: View) {
        // Trimming makes a whitespace-only entry such as "  " count as empty.
        val mobile = binding.edtPhone.text.toString().trim()
        if (mobile.isEmpty()) {
            binding.fieldRequired.visibility = View.VISIBLE
        } else {
            binding.fieldRequired.visibility = View.GONE
            viewModel.sendVerificationCodeToPhoneNumber(args.asGuest, mobile)
        }
    }

    private fun onCountryCodeClicked(view: View) {
        countriesBottomSheet.show(childFragmentManager, null)
    }

    private fun onCountrySelected(country: Country) {
        binding.txtSelectCountryCode.text =
            "${country.flagUnicode} ${country.countryCode}"
        // Selections can arrive while the sheet is hidden, such as when the stored country is
        // redelivered after view recreation, so dismissal is guarded.
        if (countriesBottomSheet.isVisible) countriesBottomSheet.dismiss()
    }
}
