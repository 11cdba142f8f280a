/*
 * Shows the account settings menu from a plainly inflated layout, without data binding, and hands
 * its four buttons to AccountSettingsClickListener instances built with this fragment and an
 * index. It watches the view model's delete-account flag. When the flag becomes true, it pops the
 * back stack down to the user profile destination.
 */
package com.elnevik.storefrontapp.fashion.profile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.account.settings.AccountSettingsClickListener
import app.userprofile.EditProfileViewModel
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/** The fashion theme's account settings: the account's details, the password and deleting the account. */
class AccountSettingsFragment : BaseFragment() {

    /**
     * Gets its own JVM name so this property's getter does not clash with the getViewModel()
     * override below.
     */
    @get:JvmName("getEditProfileViewModel")
    val viewModel: EditProfileViewModel by viewModel()

    override fun getViewModel(): EditProfileViewModel = viewModel

    /**
     * There is no binding class here, so the views are found by id in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_account_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.imgBack).setOnClickListener(AccountSettingsClickListener(this, 0))
        view.findViewById<View>(R.id.btnDeleteAccount).setOnClickListener(AccountSettingsClickListener(this, 1))
        view.findViewById<View>(R.id.btnAccountInfo).setOnClickListener(AccountSettingsClickListener(this, 2))
        view.findViewById<View>(R.id.btnChangePassword).setOnClickListener(AccountSettingsClickListener(this, 3))
        // Only an explicit true acts; false and null are ignored.
        viewModel.onDeleteAccount.observe(viewLifecycleOwner) { if (it == true) onAccountChanged() }
    }

    /** The account is gone (and signed out): back to the profile tab, which now sees a guest. */
    fun onAccountChanged() {
        // With false, the profile destination itself stays and everything above it is removed. If
        // that destination is not on the back stack, nothing is popped.
        findNavController().popBackStack(R.id.fashionUserProfileFragment, false)
    }
}
