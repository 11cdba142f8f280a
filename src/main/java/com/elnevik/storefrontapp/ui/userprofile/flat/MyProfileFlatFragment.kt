/*
 * Combines two view models on one tab. EditProfileViewModel saves the name typed in place and
 * reports the update, and UserProfileViewModel loads the profile and branch, signals sign-in and
 * logs out. Both view models' profile values go through showProfile, so the last one to emit fills
 * the labels and the name field. A successful save opens a single ActionDialog whose listener is
 * ProfileFlatListener. Sign-in signals, logout and the sentToSignIn flag work as on the standard
 * profile tab: the first signal navigates and later ones show the guest layout.
 */
package com.elnevik.storefrontapp.ui.userprofile.flat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.profile.listener.ProfileFlatListener
import app.userprofile.EditProfileViewModel
import app.userprofile.LoadUserProfileCoroutine
import app.userprofile.LogoutBottomSheet
import app.userprofile.LogoutCoroutine
import app.userprofile.updateFullName
import app.userprofile.UserProfileViewModel
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.makane.sotcafe.R
import dialog.ActionDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/**
 * The flat store's profile tab: the signed-in user's name, e-mail, phone and branch, the name edited
 * in place (an [ActionDialog] says it is saved, then the profile is read again), and sign out. A guest,
 * or an expired sign-in, is sent to sign in.
 */
class MyProfileFlatFragment : BaseFragment() {

    /**
     * The JVM getter is renamed because its default name, getViewModel, would clash with the
     * override below, which returns the same view model.
     */
    @get:JvmName("getEditProfileViewModel")
    val viewModel: EditProfileViewModel by viewModel()
    /**
     * A second view model beside the one handed to the base fragment; it loads the profile and
     * handles sign-in and logout.
     */
    private val userProfileViewModel: UserProfileViewModel by viewModel()
    /** Once the user was sent to sign in, coming back unsigned shows the guest's view instead of sending again. */
    private var sentToSignIn = false

    override fun getViewModel(): EditProfileViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_profile_flat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fullName = view.findViewById<EditText>(R.id.edtFullName)
        view.findViewById<View>(R.id.btnSave).setOnClickListener {
            // Same trimmed save as the standard edit screen; its result comes back through
            // updateProfileStatus.
            viewModel.viewModelScope.launch { viewModel.updateFullName(fullName.text.toString().trim()) }
        }
        view.findViewById<View>(R.id.btnLogout).setOnClickListener {
            LogoutBottomSheet().apply {
                setOnLogoutClickListener {
                    // Logs out here directly through LogoutCoroutine in the user view model's
                    // scope.
                    userProfileViewModel.viewModelScope.launch { LogoutCoroutine(userProfileViewModel).logout() }
                }
            }.show(childFragmentManager, "LogoutBottomSheet")
        }
        // Here the guest's button goes to the phone sign-in screen.
        view.findViewById<View>(R.id.btnSignIn).setOnClickListener { goToSignIn(R.id.action_myProfileFlatFragment_to_loginByPhoneNumberFragment) }
        viewModel.updateProfileStatus.observe(viewLifecycleOwner) {
            // The tag check keeps a second dialog from opening while one is already shown, for
            // example when a true status is delivered again to a rebuilt view.
            if (it == true && childFragmentManager.findFragmentByTag(ActionDialog.TAG) == null)
                ActionDialog.newInstance(R.string.profile_updated, R.string.ok)
                    .apply { listener = ProfileFlatListener(this@MyProfileFlatFragment) }
                    .show(childFragmentManager, ActionDialog.TAG)
        }
        viewModel.userProfile.observe(viewLifecycleOwner) { showProfile(view, it) }
        // The same handler takes either view model's profile, so whichever emits last is shown.
        userProfileViewModel.userProfile.observe(viewLifecycleOwner) { showProfile(view, it) }
        userProfileViewModel.onUpdateCurrentBranch.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.txtBranch).text = it }
        userProfileViewModel.goToLoginByEmail.observe(viewLifecycleOwner) {
            if (it == true) if (sentToSignIn) showSignedIn(false) else goToSignIn(R.id.action_myProfileFlatFragment_to_loginByEmailFragment)
        }
        userProfileViewModel.goToLoginByPhone.observe(viewLifecycleOwner) {
            if (it == true) if (sentToSignIn) showSignedIn(false) else goToSignIn(R.id.action_myProfileFlatFragment_to_loginByPhoneNumberFragment)
        }
        userProfileViewModel.logoutStatus.observe(viewLifecycleOwner) { if (it == true) showSignedIn(false) }
        // Applies a known logout at once instead of waiting for the observer to be started.
        if (userProfileViewModel.logoutStatus.value == true) showSignedIn(false)
        // Reloads the profile each time the view is created.
        userProfileViewModel.viewModelScope.launch { LoadUserProfileCoroutine(userProfileViewModel).loadUserProfile() }
    }

    private fun showProfile(view: View, profile: UserProfile) {
        showSignedIn(true)
        view.findViewById<TextView>(R.id.txtName).text = profile.fullName
        view.findViewById<TextView>(R.id.txtEmail).text = profile.email
        view.findViewById<TextView>(R.id.txtPhone).text = profile.phone
        // Also resets the edit field, so any unsaved typing is replaced by the loaded name.
        view.findViewById<EditText>(R.id.edtFullName).setText(profile.fullName)
    }

    private fun showSignedIn(signedIn: Boolean) {
        view?.findViewById<View>(R.id.layoutUser)?.visibility = if (signedIn) View.VISIBLE else View.GONE
        // The ?. calls skip the change when the view is gone; the two layouts always get opposite
        // visibility.
        view?.findViewById<View>(R.id.layoutGuest)?.visibility = if (signedIn) View.GONE else View.VISIBLE
    }

    private fun goToSignIn(action: Int) {
        // Set before navigating, so the sign-in observers see it when the view is built again.
        sentToSignIn = true
        findNavController().navigate(action)
    }
}
