/*
 * Shows the profile edit form. Its three taps (back, save, phone country) go to
 * AccountEditClickListener instances, and four view-model streams go to AccountEditObserver
 * instances, each built with this fragment and an index. Once the observers are registered, it
 * asks the view model to load the profile, whose arrival is handled by the profile observer. The
 * public lateinit binding is only usable after onCreateView.
 */
package com.elnevik.storefrontapp.fashion.profile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.settings.AccountEditClickListener
import app.account.settings.AccountEditObserver
import app.databinding.FragmentAccountEditBinding
import app.userprofile.EditProfileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/** The fashion theme's account edit: first and last name and the phone with a picked dial code. */
class AccountEditFragment : BaseFragment() {

    /**
     * Gets its own JVM name so this property's getter does not clash with the getViewModel()
     * override below.
     */
    @get:JvmName("getEditProfileViewModel")
    val viewModel: EditProfileViewModel by viewModel()
    lateinit var binding: FragmentAccountEditBinding

    override fun getViewModel(): EditProfileViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgBack.setOnClickListener(AccountEditClickListener(this, 0))
        binding.btnSave.setOnClickListener(AccountEditClickListener(this, 1))
        binding.txtPhoneCountry.setOnClickListener(AccountEditClickListener(this, 2))
        // Observers are tied to the view's lifecycle, so they are dropped with the view and
        // registered again on the next creation.
        viewModel.selectedCountry.observe(viewLifecycleOwner, AccountEditObserver(this, 2))
        viewModel.userProfile.observe(viewLifecycleOwner, AccountEditObserver(this, 0))
        viewModel.updateProfileStatus.observe(viewLifecycleOwner, AccountEditObserver(this, 1))
        viewModel.fieldsValidation.observe(viewLifecycleOwner, AccountEditObserver(this, 3))
        // Requested on every view creation, so the form is filled from a fresh load each time the
        // screen is shown.
        viewModel.loadUserProfile()
    }
}
