/*
 * Shows the change-password form and hands its behaviour to helper classes. The back image and the
 * save button get ChangePasswordClickListener instances built with this fragment and an index. The
 * view model's save status and field validation are observed through ChangePasswordObserver in the
 * same way. The binding is public and lateinit, so any code reaching it through the fragment must
 * wait until onCreateView has run.
 */
package com.elnevik.storefrontapp.fashion.profile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.settings.AccountChangePasswordViewModel
import app.account.settings.ChangePasswordClickListener
import app.account.settings.ChangePasswordObserver
import app.databinding.FragmentAccountChangePasswordBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/** The fashion theme's password change: the current password and the new one twice. */
class AccountChangePasswordFragment : BaseFragment() {

    /**
     * Gets its own JVM name so this property's getter does not clash with the getViewModel()
     * override below.
     */
    @get:JvmName("getPasswordViewModel")
    val viewModel: AccountChangePasswordViewModel by viewModel()
    lateinit var binding: FragmentAccountChangePasswordBinding

    /**
     * Narrows the base return type to this view model, which an override may do because it is a
     * subtype.
     */
    override fun getViewModel(): AccountChangePasswordViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountChangePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgBack.setOnClickListener(ChangePasswordClickListener(this, 0))
        binding.btnSave.setOnClickListener(ChangePasswordClickListener(this, 1))
        viewModel.saveStatus.observe(viewLifecycleOwner, ChangePasswordObserver(this, 0))
        viewModel.fieldsValidation.observe(viewLifecycleOwner, ChangePasswordObserver(this, 1))
    }
}
