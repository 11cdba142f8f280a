/*
 * Drives the fashion profile tab, its sign-in redirect and the account settings screens through
 * taps and typed text on an 800x1280 dp screen. Every assertion reads either the current
 * navigation destination or the shown texts, and many also read what the BackendServer holds for
 * the user. Each test gets a new instance of the class, and so a new backend whose user is already
 * signed up. The tests sign in through the profile tab before reaching any settings screen. The
 * user's token is read from the app's AuthDataSource for the current branch, which ties the app's
 * session to the backend's record.
 */
package fashion.userprofile

import android.view.View
import android.widget.EditText
import androidx.navigation.NavController
import backend.BackendServer
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The fashion profile tab, the way to the address book and the account settings against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class FashionProfileTest {

    private val email = "mona@example.com"
    private val password = "secret1"
    /**
     * Signs the user up, then completes one verify_email login with the code the backend recorded
     * as last sent to that address.
     */
    private val backend = BackendServer().apply {
        users.signUp(mapOf("first_name" to "Mona", "last_name" to "Saleh", "email" to email, "password" to password))
        users.token(mapOf("username" to email, "password" to users.lastCodeSentTo(email), "login_method" to "verify_email"))
    }

    /**
     * The current navigation destination's id. It throws if the shown activity is not an
     * AppActivity.
     */
    private val AppDriver.destination: Int?
        get() = (activity as AppActivity).navHostFragment.navController.currentDestination?.id

    /**
     * Sets the text directly, without key events. The !! fails fast if the field is not on the
     * shown screen.
     */
    private fun AppDriver.type(id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

    /**
     * Every tap is followed by a full default settle of 5000 ms, so the next assertion sees the
     * app after its background calls.
     */
    private fun AppDriver.tap(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        settle()
    }

    /**
     * The TextInputLayout's error text, or null when the field shows none.
     */
    private fun AppDriver.error(id: Int): String? = activity.findViewById<TextInputLayout>(id)!!.error?.toString()

    /**
     * Switching the bottom navigation's selected item is what opens the profile tab.
     */
    private fun AppDriver.openProfile() {
        activity.findViewById<BottomNavigationView>(R.id.viewBottomNavigation)!!.selectedItemId = R.id.fashionUserProfileFragment
        settle()
    }

    /** Opens the profile tab as a guest, which lands on sign in, and signs in there. */
    private fun AppDriver.signInFromProfile() {
        launch()
        openProfile()
        // A guest opening the profile tab is sent straight to email sign-in.
        assertEquals(R.id.loginByEmailFashionFragment, destination)
        signIn()
    }

    private fun AppDriver.signIn() {
        type(R.id.emailEdit, email)
        type(R.id.passEdit, password)
        tap(R.id.loginBtn)
        // A successful sign-in returns to the profile tab, not to the sign-in screen.
        assertEquals(R.id.fashionUserProfileFragment, destination)
    }

    /** Answers the confirmation sheet shown last. */
    private fun AppDriver.confirm() {
        // Only the latest dialog is used, so this assumes the confirmation is the last dialog
        // shown.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        settle()
    }

    /**
     * Null once the app has dropped the user's session.
     */
    private fun token(): String? = runBlocking {
        GlobalContext.get().get<AuthDataSource>().getUserToken(GlobalContext.get().get<StoreDataSource>().getCurrentBranchId())
    }

    /** Backs out of the sign-in the profile sent the user to: the guest's profile stays, not sent again. */
    private fun AppDriver.backToTheGuestsProfile() {
        activity.onBackPressed()
        // Waits up to 25 s of app time for the guest's sign-in button, then settles so the screen
        // is complete.
        waitFor { activity.findViewById<View>(R.id.btnSignIn)?.isShown == true }
        settle()
        assertEquals(R.id.fashionUserProfileFragment, destination)
        // The guest message tells the guest view apart from a signed-in profile on the same
        // destination.
        assertTrue(visibleTexts().contains(activity.getString(R.string.profile_guest_msg)))
    }

    @Test
    fun aGuestLandsOnSignInBacksOutSignsInFromTheGuestViewAndSignOutAsksThenShowsTheGuest() {
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.openProfile()
            assertEquals(R.id.loginByEmailFashionFragment, driver.destination)
            driver.backToTheGuestsProfile()
            driver.tap(R.id.btnSignIn)
            driver.signIn()
            assertTrue(driver.visibleTexts().containsAll(listOf("Mona Saleh", email)))
            // Kept from before sign-out so the backend can be asked about the same token
            // afterwards.
            val token = token()
            driver.tap(R.id.btnAddresses) // the address book, and back
            assertEquals(R.id.fashionMyAddressesFragment, driver.destination)
            driver.activity.onBackPressed()
            driver.settle()

            driver.tap(R.id.btnLogout)
            driver.confirm()
            assertTrue(driver.visibleTexts().contains(driver.activity.getString(R.string.profile_guest_msg)))
            assertNull(token())
            // Signing out must also end the session on the backend, not only in the app.
            assertNull(backend.users.userFor("Bearer $token"))

            driver.tap(R.id.btnSignIn) // backing out of it shows the guest, not the user signed out
            driver.backToTheGuestsProfile()
            // The signed-out user's email must no longer be shown.
            assertFalse(email in driver.visibleTexts())
            driver.activity.onBackPressed()
            driver.settle()
            // A second back press leaves the profile tab for home.
            assertEquals(R.id.fashionHomeFragment, driver.destination)
        }
    }

    @Test
    fun anEmptyFirstNameIsTheFieldsErrorAndANewOneIsSavedAndShown() {
        AppDriver(backend).use { driver ->
            driver.signInFromProfile()
            driver.tap(R.id.btnAccountSettings)
            driver.tap(R.id.btnAccountInfo)
            driver.tap(R.id.btnEdit)
            assertEquals(R.id.accountEditFragment, driver.destination)

            // An empty first name is refused in the app.
            driver.type(R.id.edtFirstName, "")
            driver.tap(R.id.btnSave)
            assertEquals(driver.activity.getString(R.string.this_field_is_required), driver.error(R.id.tilFirstName))
            // The backend keeps the old name, so nothing was sent.
            assertEquals("Mona", backend.users.userFor("Bearer ${token()}")!!.firstName)

            driver.type(R.id.edtFirstName, "Huda")
            driver.tap(R.id.btnSave)
            assertEquals(R.id.accountInfoFragment, driver.destination)
            assertTrue(driver.visibleTexts().contains("Huda"))
            // The new name is both shown on the account info screen and stored on the backend.
            assertEquals("Huda", backend.users.userFor("Bearer ${token()}")!!.firstName)
        }
    }

    @Test
    fun aPhoneIsSavedAsTypedWhenTheStoresCountryIsNotInTheList() {
        // A store country the phone field's list does not know. Its own backend replaces the
        // class's one for this test.
        val backend = BackendServer(storeOverrides = mapOf("country" to "ZZ")).apply {
            users.signUp(mapOf("first_name" to "Mona", "last_name" to "Saleh", "email" to email, "password" to password))
            users.token(mapOf("username" to email, "password" to users.lastCodeSentTo(email), "login_method" to "verify_email"))
        }
        AppDriver(backend).use { driver ->
            driver.signInFromProfile()
            driver.tap(R.id.btnAccountSettings)
            driver.tap(R.id.btnAccountInfo)
            driver.tap(R.id.btnEdit)
            driver.type(R.id.edtPhoneNumber, "+96550000000")
            driver.tap(R.id.btnSave)
            assertEquals(R.id.accountInfoFragment, driver.destination)
            // The number reaches the backend exactly as typed.
            assertEquals("+96550000000", backend.users.userFor("Bearer ${token()}")!!.phone)
        }
    }

    @Test
    fun aWrongCurrentPasswordIsTheServersErrorAndTheRightOneChangesIt() {
        AppDriver(backend).use { driver ->
            driver.signInFromProfile()
            driver.tap(R.id.btnAccountSettings)
            driver.tap(R.id.btnChangePassword)
            driver.type(R.id.edtCurrent, "wrong-one")
            driver.type(R.id.edtNew, "secret2")
            driver.type(R.id.edtConfirm, "secret2")
            driver.tap(R.id.btnSave)
            // The message comes from the server and is shown on the current-password field.
            assertEquals("Your current password is incorrect.", driver.error(R.id.tilCurrent))

            driver.type(R.id.edtCurrent, password)
            driver.tap(R.id.btnSave)
            assertEquals(R.id.accountSettingsFragment, driver.destination)
            // Signs in with the new password straight against the backend, bypassing the app, to
            // prove the change was stored.
            val signIn = backend.users.token(mapOf("username" to email, "password" to "secret2", "login_method" to "email"))
            assertTrue(signIn is backend.Users.Result.Ok)
        }
    }

    @Test
    fun deletingTheAccountAsksThenSignsOutAndTheUserCanNoLongerSignIn() {
        AppDriver(backend).use { driver ->
            driver.signInFromProfile()
            driver.tap(R.id.btnAccountSettings)
            driver.tap(R.id.btnDeleteAccount)
            driver.confirm()
            // Deleting the account clears the app's session.
            assertNull(token())
            assertEquals(R.id.fashionUserProfileFragment, driver.destination) // the guest's view: sign in was offered once
            assertTrue(driver.visibleTexts().contains(driver.activity.getString(R.string.profile_guest_msg)))
            val signIn = backend.users.token(mapOf("username" to email, "password" to password, "login_method" to "email"))
            // The backend refuses the old credentials once the account is deleted.
            assertTrue(signIn is backend.Users.Result.Error)
        }
    }
}
