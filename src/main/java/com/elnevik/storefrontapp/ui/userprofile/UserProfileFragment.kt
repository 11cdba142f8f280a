/*
 * Wires the profile tab to UserProfileViewModel. Buttons navigate to the edit, password and
 * address screens or open the logout sheet, and observers fill the labels and switch between the
 * user and guest layouts. A profile value shows the user layout; a logout, or a sign-in signal
 * after the user was already sent to sign in, shows the guest layout. The sentToSignIn flag is set
 * by goToSignIn and read by the two sign-in observers, so the first signal navigates and later
 * ones stay on this tab. The profile is loaded again each time the view is created.
 */
package com.elnevik.storefrontapp.ui.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.userprofile.LoadUserProfileCoroutine
import app.userprofile.LogoutBottomSheet
import app.userprofile.LogoutClickAction
import app.userprofile.UserProfileViewModel
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/**
 * The standard theme's profile tab: the signed-in user's name, e-mail, phone and branch, the ways to
 * edit the profile and the password and to the address book, and sign out. A guest, or an expired sign-in, is sent to sign in
 * (by e-mail in the standard mode, by phone in the others).
 */
class UserProfileFragment : BaseFragment() {

    private val userProfileViewModel: UserProfileViewModel by viewModel()
    /** Once the user was sent to sign in, coming back unsigned shows the guest's view instead of sending again. */
    private var sentToSignIn = false

    override fun getViewModel(): UserProfileViewModel = userProfileViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnEditProfile).setOnClickListener {
            findNavController().navigate(R.id.action_userProfileFragment_to_editProfileFragment)
        }
        view.findViewById<View>(R.id.btnChangePassword).setOnClickListener {
            findNavController().navigate(R.id.action_userProfileFragment_to_changePasswordFragment)
        }
        // Navigates by destination id, not by an action of this screen.
        view.findViewById<View>(R.id.btnAddresses).setOnClickListener { findNavController().navigate(R.id.myAddressesFragment) }
        view.findViewById<View>(R.id.btnLogout).setOnClickListener {
            // The logout itself is left to LogoutClickAction, which is given this fragment.
            LogoutBottomSheet().apply { setOnLogoutClickListener(LogoutClickAction(this@UserProfileFragment)) }
                .show(childFragmentManager, "LogoutBottomSheet")
        }
        // The guest's button always goes to the e-mail sign-in screen and sets sentToSignIn.
        view.findViewById<View>(R.id.btnSignIn).setOnClickListener { goToSignIn(R.id.action_userProfileFragment_to_loginByEmailFragment) }
        userProfileViewModel.userProfile.observe(viewLifecycleOwner) { profile ->
            showSignedIn(true)
            view.findViewById<TextView>(R.id.txtName).text = profile.fullName
            view.findViewById<TextView>(R.id.txtEmail).text = profile.email
            view.findViewById<TextView>(R.id.txtPhone).text = profile.phone
        }
        userProfileViewModel.onUpdateCurrentBranch.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.txtBranch).text = it }
        userProfileViewModel.goToLoginByEmail.observe(viewLifecycleOwner) {
            // First true: sentToSignIn is false, so the user is sent to sign in and the flag is
            // set. The flag belongs to the fragment, not its view, so when the user comes back
            // unsigned and the view is built again, the still-true signal shows the guest layout
            // instead of navigating again.
            if (it == true) if (sentToSignIn) showSignedIn(false) else goToSignIn(R.id.action_userProfileFragment_to_loginByEmailFragment)
        }
        userProfileViewModel.goToLoginByPhone.observe(viewLifecycleOwner) {
            if (it == true) if (sentToSignIn) showSignedIn(false) else goToSignIn(R.id.action_userProfileFragment_to_loginByPhoneNumberFragment)
        }
        userProfileViewModel.logoutStatus.observe(viewLifecycleOwner) { if (it == true) showSignedIn(false) }
        // Applies a logout that is already known right away, without waiting for the observer,
        // which only gets values once the view's lifecycle is started.
        if (userProfileViewModel.logoutStatus.value == true) showSignedIn(false)
        // Runs on every view creation, so coming back to the tab reads the profile again.
        userProfileViewModel.viewModelScope.launch { LoadUserProfileCoroutine(userProfileViewModel).loadUserProfile() }
    }

    private fun showSignedIn(signedIn: Boolean) {
        // The ?. calls skip the change when the view is gone; the two layouts are always given
        // opposite visibility.
        view?.findViewById<View>(R.id.layoutUser)?.visibility = if (signedIn) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.layoutGuest)?.visibility = if (signedIn) View.GONE else View.VISIBLE
    }

    private fun goToSignIn(action: Int) {
        // The flag is set before navigating, so the sign-in observers see it when this tab's view
        // is built again.
        sentToSignIn = true
        findNavController().navigate(action)
    }
}
