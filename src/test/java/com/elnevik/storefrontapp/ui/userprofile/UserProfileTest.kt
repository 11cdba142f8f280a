/*
 * Walks the standard store's profile tab in a single test, from guest to signed-in user and back
 * to guest. The backend property is built for each test instance with a user who has already
 * signed up and been confirmed through the emailed code, so an email-and-password sign-in works in
 * the app. Small AppDriver extensions read the current navigation destination, type text, tap and
 * settle, and read a field's error text. backToTheGuestsProfile is used twice: after the first
 * redirect to sign-in and again after sign-out.
 */
package com.elnevik.storefrontapp.ui.userprofile

import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.elnevik.storefrontapp.ui.AppActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The standard profile tab: sign in from it, the way to the address book, the password change's checks, the
 * name's edit and sign out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class UserProfileTest {

    private val email = "omar@example.com"
    private val password = "secret1"
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh backend holding
     * just this user.
     */
    private val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE).apply {
        users.signUp(mapOf("first_name" to "Omar", "last_name" to "Ali", "email" to email, "password" to password))
        // This token call confirms the account with the code sent at sign-up; its result is not
        // needed.
        users.token(mapOf("username" to email, "password" to users.lastCodeSentTo(email), "login_method" to "verify_email"))
    }

    private val AppDriver.destination: Int?
        get() = (activity as AppActivity).navHostFragment.navController.currentDestination?.id

    /**
     * Typing does not settle; the tap that follows does.
     */
    private fun AppDriver.type(id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

    private fun AppDriver.tap(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        settle()
    }

    /**
     * Null when the field shows no error.
     */
    private fun AppDriver.error(id: Int): String? = activity.findViewById<TextInputLayout>(id)!!.error?.toString()

    /** Backs out of the sign-in the profile sent the user to: the guest's profile stays, not sent again. */
    private fun AppDriver.backToTheGuestsProfile() {
        // The destination changes after the back press, so this waits for the guest's sign-in
        // button before checking.
        activity.onBackPressed()
        waitFor { activity.findViewById<View>(R.id.btnSignIn)?.isShown == true }
        settle()
        assertEquals(R.id.userProfileFragment, destination)
        assertTrue(visibleTexts().contains(activity.getString(R.string.profile_guest_msg)))
    }

    @Test
    fun aGuestSignsInFromTheProfileChangesThePasswordAndTheNameThenSignsOut() {
        AppDriver(backend).use { driver ->
            driver.launch()
            // As a guest, opening the profile tab sends the user straight to the email sign-in.
            driver.activity.findViewById<BottomNavigationView>(R.id.viewBottomNavigation)!!.selectedItemId = R.id.userProfileFragment
            driver.settle()
            assertEquals(R.id.loginByEmailFragment, driver.destination)
            driver.backToTheGuestsProfile()
            // After backing out once, the sign-in button must still open the sign-in.
            driver.tap(R.id.btnSignIn)
            driver.type(R.id.emailEdit, email)
            driver.type(R.id.passEdit, password)
            driver.tap(R.id.loginBtn)
            assertEquals(R.id.userProfileFragment, driver.destination)
            // The profile shows the full name built from the first and last names, plus the email.
            assertTrue(driver.visibleTexts().containsAll(listOf("Omar Ali", email)))
            driver.tap(R.id.btnAddresses) // the address book, and back
            assertEquals(R.id.myAddressesFragment, driver.destination)
            driver.activity.onBackPressed()
            driver.settle()

            // The first save has an empty current password and a confirmation that does not match.
            // Both errors must appear at once, and the save must not happen.
            driver.tap(R.id.btnChangePassword)
            driver.type(R.id.edtNewPassword, "secret2")
            driver.type(R.id.edtConfirmPassword, "secret3")
            driver.tap(R.id.btnSave)
            assertEquals(driver.activity.getString(R.string.required_field_msg), driver.error(R.id.currentPassword))
            assertEquals(driver.activity.getString(R.string.enter_password_twice), driver.error(R.id.confirmPassword))
            // With the current password given and the confirmation matching the new one, the save
            // returns to the profile.
            driver.type(R.id.edtCurrentPassword, password)
            driver.type(R.id.edtConfirmPassword, "secret2")
            driver.tap(R.id.btnSave)
            assertEquals(R.id.userProfileFragment, driver.destination)
            // A plain email login with the new password succeeds at the backend, which proves the
            // change reached the server.
            assertTrue(backend.users.token(mapOf("username" to email, "password" to "secret2", "login_method" to "email")) is backend.Users.Result.Ok)

            driver.tap(R.id.btnEditProfile)
            driver.type(R.id.edtFullName, "Omar Hassan")
            driver.tap(R.id.btnSave)
            assertEquals(R.id.userProfileFragment, driver.destination)
            assertTrue(driver.visibleTexts().contains("Omar Hassan"))
            driver.tap(R.id.btnEditProfile) // a name of three parts, typed with a doubled space
            driver.type(R.id.edtFullName, "Omar  bin Hassan")
            driver.tap(R.id.btnSave)
            // The doubled space is collapsed, so the name shows with single spaces.
            assertTrue(driver.visibleTexts().contains("Omar bin Hassan"))

            driver.tap(R.id.btnLogout)
            // Sign-out asks for confirmation in a dialog; its logout view confirms.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.logout).performClick()
            driver.settle()
            assertTrue(driver.visibleTexts().contains(driver.activity.getString(R.string.profile_guest_msg)))
            driver.tap(R.id.btnSignIn) // backing out of it shows the guest, not the user signed out
            driver.backToTheGuestsProfile()
            // After sign-out, nothing of the user remains on the guest profile.
            assertFalse(email in driver.visibleTexts())
            driver.activity.onBackPressed()
            driver.settle()
            // Backing out of the guest profile leads to the standard home.
            assertEquals(R.id.homeCollectionsStandardFragment, driver.destination)
        }
    }
}
