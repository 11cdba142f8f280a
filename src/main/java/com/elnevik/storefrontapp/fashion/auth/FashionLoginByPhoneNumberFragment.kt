package com.elnevik.storefrontapp.fashion.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import country.picker.CountriesBottomSheet
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.databinding.FragmentFashionLoginByPhoneNumberBinding
import ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FashionLoginByPhoneNumberFragment : BaseFragment() {

    private lateinit var binding: FragmentFashionLoginByPhoneNumberBinding
    override val viewModel by sharedViewModel<FashionAuthViewModel>()

    private val countriesBottomSheet = CountriesBottomSheet()

    private val args: FashionLoginByPhoneNumberFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFashionLoginByPhoneNumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.strings = appContextWrapper.strings
        binding.title = args.title

        viewModel.codeSent.observe(viewLifecycleOwner, Observer { result ->
            if (result.event.peekContent().success) {
                navigateTo(
                    FashionLoginByPhoneNumberFragmentDirections
                        .actionLoginByPhoneNumberFragmentToFashionOtpVerificationFragment(
                            binding.edtPhone.text.toString(),
                            result.title ?: "",
                            args.isSignUp
                        )
                )
            }
        })

        /* register listening to events when the user clicks the continue button. */
        binding.continueBtn.setOnClickListener(::onContinueClicked)
        binding.txtSelectCountryCode.setOnClickListener(::onCountryCodeClicked)

        viewModel.selectedCountry.observe(viewLifecycleOwner, Observer(::onCountrySelected))
        binding.toolbarLayout.imgIcon.setOnClickListener {
            this@FashionLoginByPhoneNumberFragment.navigateUp()
        }

        countriesBottomSheet.setOnCountrySelected {
            viewModel.selectCountry(it)
        }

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
        val mobile = binding.edtPhone.getTextValue()
        if (mobile.isEmpty()) {
            binding.fieldRequired.visibility = View.VISIBLE
        } else {
            binding.fieldRequired.visibility = View.GONE
            viewModel.sendVerificationCodeToPhoneNumber(args.isSignUp, mobile)
        }
    }

    private fun onCountryCodeClicked(view: View) {
        countriesBottomSheet.show(childFragmentManager, null)
    }

    private fun onCountrySelected(country: Country) {
        binding.txtSelectCountryCode.text =
            "${country.flagUnicode} ${country.countryCode}"
        if (countriesBottomSheet.isVisible) countriesBottomSheet.dismiss()
    }
}
