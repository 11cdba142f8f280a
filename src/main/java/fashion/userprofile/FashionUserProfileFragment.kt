/*
 * Shows the signed-in user's details, or the guest view, from what the view model publishes.
 * Buttons open the account settings, the address book, sign-in and a logout confirmation. The
 * observers are registered before the profile load starts, so its results reach them. The
 * sentToSignIn flag links the sign-in redirect to its return.
 */
package fashion.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.common.dialogs.FashionConfirmationBottomSheet
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/**
 * The fashion theme's profile tab: the signed-in user's name, e-mail, phone and branch, the ways to the
 * address book and the account settings, and sign out. A guest, or an expired sign-in, is sent to sign in.
 */
class FashionUserProfileFragment : BaseFragment() {

    /**
     * Renames the property's JVM getter so it does not clash with the getViewModel() override
     * below.
     */
    @get:JvmName("getProfileViewModel")
    val viewModel: FashionUserProfileViewModel by viewModel()
    /** Once the user was sent to sign in, coming back unsigned shows the guest's view instead of sending again. */
    private var sentToSignIn = false

    override fun getViewModel(): FashionUserProfileViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fashion_user_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnAccountSettings).setOnClickListener {
            findNavController().navigate(R.id.action_fashionUserProfileFragment_to_accountSettingsFragment)
        }
        view.findViewById<View>(R.id.btnAddresses).setOnClickListener {
            findNavController().navigate(ProfileFragmentDirections.ActionFashionUserProfileFragmentToFashionMyAddressesFragment(false, 0))
        }
        view.findViewById<View>(R.id.btnSignIn).setOnClickListener { goToSignIn() }
        view.findViewById<View>(R.id.btnLogout).setOnClickListener {
            FashionConfirmationBottomSheet.newInstance(
                getString(R.string.profile_logout_confirmation_title), getString(R.string.profile_logout_confirmation_msg),
                R.string.profile_logout, R.string.profile_cancel
            ).apply { callback = ProfileActionListener(this@FashionUserProfileFragment) }
                .show(childFragmentManager, "FashionConfirmationBottomSheet")
        }
        // A delivered profile switches the screen to the signed-in layout and fills the name,
        // e-mail and phone.
        viewModel.userProfile.observe(viewLifecycleOwner) { profile ->
            showSignedIn(true)
            view.findViewById<TextView>(R.id.txtName).text = profile.fullName
            view.findViewById<TextView>(R.id.txtEmail).text = profile.email
            view.findViewById<TextView>(R.id.txtPhone).text = profile.phone
        }
        // The first redirect opens sign-in. A later redirect, after the user came back still
        // unsigned, only shows the guest layout, so the user is not sent back in a loop.
        viewModel.goToLoginByEmail.observe(viewLifecycleOwner) { if (it == true) if (sentToSignIn) showSignedIn(false) else goToSignIn() }
        viewModel.logoutStatus.observe(viewLifecycleOwner) { if (it == true) showSignedIn(false) }
        viewLifecycleOwner.lifecycleScope.launch {
            val storeDataSource = viewModel.storeDataSource
            // Uses the user's chosen branch label, else the cached store's current branch label.
            // The text is null when neither exists.
            view.findViewById<TextView>(R.id.txtBranch).text = storeDataSource.getUserSelectedBranch()?.selectorLabel
                ?: (storeDataSource.getStoreInfo(false) as? RepoSuccessResponse)?.body?.data?.currentBranch?.selectorLabel
        }
        // A logout already recorded by the view model shows the guest layout as soon as the view
        // is built.
        if (viewModel.logoutStatus.value == true) showSignedIn(false)
        // Runs in the view model's scope, so the load is not cancelled when this view is
        // destroyed.
        viewModel.viewModelScope.launch { viewModel.loadUserProfile() }
    }

    /**
     * Keeps the two layouts opposite. The null-safe view access makes the call do nothing once the
     * view is gone.
     */
    private fun showSignedIn(signedIn: Boolean) {
        view?.findViewById<View>(R.id.layoutUser)?.visibility = if (signedIn) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.layoutGuest)?.visibility = if (signedIn) View.GONE else View.VISIBLE
    }

    private fun goToSignIn() {
        // Set before navigating so the redirect observer sees it when the user returns.
        sentToSignIn = true
        findNavController().navigate(ProfileFragmentDirections.ActionFashionUserProfileFragmentToLoginByEmailFashionFragment())
    }
}
