/*
 * Shows the account's names, e-mail and phone as read-only text. The back and edit taps are
 * handled by AccountInfoClickListener instances. The fields are filled each time the view model
 * publishes the profile, and the profile is requested on every view creation.
 */
package com.elnevik.storefrontapp.fashion.profile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.settings.AccountInfoClickListener
import app.databinding.FragmentAccountInfoBinding
import app.userprofile.EditProfileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/** The fashion theme's account details: names, e-mail and phone with its dial code; the way to edit them. */
class AccountInfoFragment : BaseFragment() {

    /**
     * Gets its own JVM name so this property's getter does not clash with the getViewModel()
     * override below.
     */
    @get:JvmName("getEditProfileViewModel")
    val viewModel: EditProfileViewModel by viewModel()
    lateinit var binding: FragmentAccountInfoBinding

    override fun getViewModel(): EditProfileViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgBack.setOnClickListener(AccountInfoClickListener(this, 0))
        binding.btnEdit.setOnClickListener(AccountInfoClickListener(this, 1))
        // Runs on every published profile, so reloading after an edit rewrites all five fields.
        viewModel.userProfile.observe(viewLifecycleOwner) { profile ->
            binding.txtFirstName.text = profile.firstName
            binding.txtLastName.text = profile.lastName
            binding.txtEmail.text = profile.email
            // Without a phone country the text is set to null, and the field shows nothing.
            // Otherwise the flag and the dial code are joined by a single space.
            binding.txtPhoneCountry.text = profile.phoneCountry?.let { "${it.flagUnicode} ${it.countryCode}" }
            binding.txtPhoneNumber.text = profile.phoneWithoutCountry
        }
        // Asked for after the observer is attached, and again on each view creation.
        viewModel.loadUserProfile()
    }
}
