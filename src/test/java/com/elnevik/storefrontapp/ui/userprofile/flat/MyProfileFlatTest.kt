/*
 * Tests the flat store's profile tab, whose sign-in goes by phone number and a four-digit code and
 * whose home is homeFragment. The first test redirects a guest to sign-in, backs out to the guest
 * profile, and signs in by phone from there. The second prepares a user with a phone on the
 * backend before launch, saves its access and refresh tokens for the current branch after launch,
 * then edits the name inline and signs out. Both use the same back-out helper, which expects the
 * flat profile destination.
 */
package com.elnevik.storefrontapp.ui.userprofile.flat

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makane.sotcafe.R
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The flat store's profile tab: a guest is sent to sign in; a signed-in user sees the profile, saves a new name and signs out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class MyProfileFlatTest {

    private val AppDriver.destination: Int?
        get() = (activity as AppActivity).navHostFragment.navController.currentDestination?.id

    private fun AppDriver.openProfileTab() {
        // Selecting the bar item is what navigates, and the settle lets the profile decide where
        // to send the user.
        activity.findViewById<BottomNavigationView>(R.id.viewBottomNavigation)!!.selectedItemId = R.id.userProfileFragment
        settle()
    }

    /** Backs out of the sign-in the profile sent the user to: the guest's profile stays, not sent again. */
    private fun AppDriver.backToTheGuestsProfile() {
        activity.onBackPressed()
        // Waits for the guest's sign-in button, because the destination changes only after the
        // back press is handled.
        waitFor { activity.findViewById<android.view.View>(R.id.btnSignIn)?.isShown == true }
        settle()
        assertEquals(R.id.myProfileFlatFragment, destination)
        assertTrue(visibleTexts().contains(activity.getString(R.string.profile_guest_msg)))
    }

    @Test
    fun aGuestLandsOnSignInBacksOutToTheGuestsProfileAndSignsInFromThere() {
        val backend = BackendServer(storeOverrides = BackendServer.FLAT_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.openProfileTab()
            // The redirect to sign-in may come after the tab's first destination, so this polls
            // instead of settling once.
            driver.waitFor { driver.destination == R.id.loginByPhoneNumberFragment }
            assertEquals(R.id.loginByPhoneNumberFragment, driver.destination)
            driver.backToTheGuestsProfile()

            driver.activity.findViewById<android.view.View>(R.id.btnSignIn)!!.performClick()
            driver.settle()
            // Only the local number is typed. The backend keeps the code under +96551234567, so
            // the app sends the number with that prefix.
            driver.activity.findViewById<EditText>(R.id.edtPhone)!!.setText("51234567")
            driver.activity.findViewById<android.view.View>(R.id.continueBtn)!!.performClick()
            driver.settle()
            val code = backend.users.lastCodeSentTo("+96551234567")!!
            // One digit per box; code[i] throws if the code is shorter than four digits. No button
            // is tapped, so the last digit alone must complete the sign-in, which the wait below
            // checks.
            listOf(R.id.num1, R.id.num2, R.id.num3, R.id.num4).forEachIndexed { i, id ->
                driver.activity.findViewById<EditText>(id)!!.setText(code[i].toString())
            }
            driver.waitFor { driver.destination == R.id.myProfileFlatFragment && "+96551234567" in driver.visibleTexts() }
            assertEquals(R.id.myProfileFlatFragment, driver.destination)
            assertTrue("+96551234567" in driver.visibleTexts())
        }
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun theSignedInUserSeesTheProfileAndSavesANewName() {
        val email = "mona@example.com"
        val backend = BackendServer(storeOverrides = BackendServer.FLAT_STORE)
        backend.users.signUp(mapOf("first_name" to "Mona", "last_name" to "Saleh", "email" to email, "password" to "secret1"))
        val tokens = (backend.users.token(mapOf("username" to email, "password" to backend.users.lastCodeSentTo(email),
            "login_method" to "verify_email")) as backend.Users.Result.Ok).data as Map<String, Any?>
        val bearer = "Bearer ${tokens["access"]}"
        // The phone is set on the backend so the profile has one to show next to the name and
        // email.
        backend.users.updateProfile(bearer, mapOf("phone" to "+96551234567"))
        AppDriver(backend).use { driver ->
            driver.launch()
            val koin = GlobalContext.get()
            // The tokens are saved after launch, under the branch id the app itself reports.
            runBlocking {
                val branch = koin.get<StoreDataSource>().getCurrentBranchId()
                koin.get<AuthDataSource>().saveUserToken(tokens["access"] as String, branch)
                koin.get<AuthDataSource>().saveRefreshToken(tokens["refresh"] as String, branch)
            }
            driver.openProfileTab()
            // Up to five settles until the profile has loaded the email.
            repeat(5) { if (email !in driver.visibleTexts()) driver.settle() }
            assertEquals(R.id.myProfileFlatFragment, driver.destination)
            assertTrue(driver.visibleTexts().containsAll(listOf("Mona Saleh", email, "+96551234567")))

            // The flat profile edits the name on the same screen, with no separate edit page.
            driver.activity.findViewById<EditText>(R.id.edtFullName)!!.setText("Mona Hassan")
            driver.activity.findViewById<android.view.View>(R.id.btnSave)!!.performClick()
            driver.settle()
            // A successful save shows a dialog; dismissing it with the positive button leaves the
            // updated name shown.
            val saved = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            assertTrue(saved.isShowing)
            saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            val name = driver.activity.findViewById<TextView>(R.id.txtName)!!
            repeat(5) { if (name.text != "Mona Hassan") driver.settle() }
            assertEquals("Mona Hassan", name.text.toString())
            // The saved full name is split on the backend, so its last name becomes Hassan.
            assertEquals("Hassan", backend.users.userFor(bearer)!!.lastName)

            // signed out: the guest's profile, also after backing out of the sign-in it offers
            driver.activity.findViewById<android.view.View>(R.id.btnLogout)!!.performClick()
            driver.settle()
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.logout).performClick()
            driver.settle()
            assertTrue(driver.visibleTexts().contains(driver.activity.getString(R.string.profile_guest_msg)))
            driver.activity.findViewById<android.view.View>(R.id.btnSignIn)!!.performClick()
            driver.settle()
            // From the flat guest profile, sign-in opens the phone sign-in, not the email one.
            assertEquals(R.id.loginByPhoneNumberFragment, driver.destination)
            driver.backToTheGuestsProfile()
            assertFalse(driver.visibleTexts().toString(), email in driver.visibleTexts())
            driver.activity.onBackPressed() // and the home
            driver.settle()
            // Backing out of the guest profile leads to the flat store's home.
            assertEquals(R.id.homeFragment, driver.destination)
        }
    }
}
