/*
 * Runs the fashion store's auth screens against BackendServer by typing into fields and tapping
 * buttons through the activity. What the server "sent" is read back from its users store: the
 * codes per recipient, and the messages with their recipient and text. Each test launches the app
 * and navigates straight to loginByEmailFashionFragment. It then checks where the NavController
 * lands and what the AuthDataSource from Koin holds for the current branch. account creates a
 * confirmed user before launch, so the sign-in and reset tests start from a known account.
 */
package com.elnevik.storefrontapp.fashion.auth

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Sign in, sign up with the e-mail's code and the forgotten password, in the fashion store,
 * against the backend stand-in; the codes and mails it "sends" are read from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class FashionAuthTest {

    /**
     * One address and password are shared by the tests that sign up, sign in and reset.
     */
    private val email = "mona@example.com"
    private val password = "secret1"

    /**
     * The cast fails if the current activity is not an AppActivity.
     */
    private val AppDriver.navController: NavController
        get() = (activity as AppActivity).navHostFragment.navController

    private fun AppDriver.view(id: Int): View = activity.findViewById(id)!!

    /**
     * Only sets the text. Callers settle afterwards, or go through tap, before the UI's reaction
     * is checked.
     */
    private fun AppDriver.type(id: Int, text: String) {
        activity.findViewById<EditText>(id)!!.setText(text)
    }

    /**
     * Settling after the click lets navigation and the server's replies run before the next check.
     */
    private fun AppDriver.tap(id: Int) {
        view(id).performClick()
        settle()
    }

    /**
     * Navigates directly instead of going through the home's UI, so every test starts on the email
     * sign-in screen.
     */
    private fun AppDriver.openSignIn() {
        navController.navigate(R.id.loginByEmailFashionFragment)
        settle()
    }

    private fun AppDriver.signIn(email: String, password: String) {
        type(R.id.emailEdit, email)
        type(R.id.passEdit, password)
        tap(R.id.loginBtn)
    }

    /**
     * Returns null when the layout shows no error.
     */
    private fun AppDriver.fieldError(id: Int): String? = activity.findViewById<TextInputLayout>(id)!!.error?.toString()

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /**
     * Blocks on StoreDataSource for the current branch id, which the AuthDataSource calls below
     * take as an argument.
     */
    private fun branch(): Int? = runBlocking { koin<StoreDataSource>().getCurrentBranchId() }

    /** A confirmed account made at the stand-in directly. */
    private fun BackendServer.account(email: String, password: String) {
        // lastCodeSentTo returns the code that signUp mailed. Sending it as the password with
        // login_method verify_email confirms the account.
        users.signUp(mapOf("first_name" to "Mona", "last_name" to "Saleh", "email" to email, "password" to password))
        users.token(mapOf("username" to email, "password" to users.lastCodeSentTo(email), "login_method" to "verify_email"))
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun signUpConfirmTheMailedCodeResentAfterTheTimerThenSignInAgainWithThePassword() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.openSignIn()
            driver.tap(R.id.signUp)
            driver.type(R.id.firstNameEdit, "Mona")
            driver.type(R.id.lastNameEdit, "Saleh")
            driver.type(R.id.emailEdit, email)
            driver.type(R.id.passEdit, password)
            driver.tap(R.id.signUpBtn)
            assertEquals(R.id.fashionEmailVerificationCodeFragment, driver.navController.currentDestination?.id)

            // a new code can be asked for once the 60 s timer has run out
            assertFalse(driver.view(R.id.resendCode).isEnabled)
            // Advancing 61 s passes the 60 s timer. The count of 2 after the tap is the sign-up
            // mail plus the resent one.
            driver.settle(61_000)
            driver.tap(R.id.resendCode)
            assertEquals(2, backend.users.messages.count { it.to == email })

            val code = backend.users.lastCodeSentTo(email)!!
            // The code is read after the resend, so it is the newest one. Its four characters go
            // one per box, and the settle shows that entering them leads home with no further tap.
            listOf(R.id.num1, R.id.num2, R.id.num3, R.id.num4).forEachIndexed { i, id -> driver.type(id, code[i].toString()) }
            driver.settle()

            assertEquals(R.id.fashionHomeFragment, driver.navController.currentDestination?.id)
            val auth = koin<AuthDataSource>()
            val profile = runBlocking { auth.getUserProfile(true, branch()) }
            assertEquals(email, ((profile as RepoSuccessResponse).body.data.email))

            // Clears the stored auth for the branch, so the next sign-in starts signed out.
            runBlocking { auth.clearAuthData(branch()) }
            driver.openSignIn()
            driver.signIn(email, password)
            assertEquals(R.id.fashionHomeFragment, driver.navController.currentDestination?.id)
            val token = runBlocking { auth.getUserToken(branch()) }
            // The token the app stored, sent as a Bearer header, must resolve at the server to the
            // signed-up account.
            assertEquals(email, backend.users.userFor("Bearer $token")?.email)
        }
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndAnEmptyEmailSendsNothing() {
        val backend = BackendServer().apply { account(email, password) }
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.openSignIn()
            // An empty email gives the field's own error and leaves the user on the sign-in
            // screen.
            driver.signIn("", password)
            assertEquals(driver.activity.getString(R.string.enter_your_email_msg), driver.fieldError(R.id.emailInput))
            assertEquals(R.id.loginByEmailFashionFragment, driver.navController.currentDestination?.id)

            driver.type(R.id.emailEdit, email)
            driver.type(R.id.passEdit, "wrong-password")
            // No settle after this click, so the polling below can catch the message while it is
            // up.
            driver.view(R.id.loginBtn).performClick()
            // the message shows for a few seconds
            val error = "No active account found with the given credentials"
            // Polls up to 30 × 200 = 6000 ms and stops as soon as the server's message is visible.
            // One long settle could let the message go before the check.
            for (step in 1..30) {
                driver.settle(200)
                if (error in driver.visibleTexts()) break
            }
            assertTrue(driver.visibleTexts().contains(error))
            // The server's refusal does not land on the email field, and no token gets stored.
            assertNull(driver.fieldError(R.id.emailInput))
            assertEquals(R.id.loginByEmailFashionFragment, driver.navController.currentDestination?.id)
            assertNull(runBlocking { koin<AuthDataSource>().getUserToken(branch()) })
        }
    }

    @Test
    fun aMalformedEmailOnSignUpIsTheFieldsErrorAndNoAccountIsMade() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.openSignIn()
            driver.tap(R.id.signUp)
            driver.type(R.id.firstNameEdit, "Mona")
            driver.type(R.id.lastNameEdit, "Saleh")
            // The domain has no dot. With no message recorded afterwards, no sign-up reached the
            // server.
            driver.type(R.id.emailEdit, "mona@example")
            driver.type(R.id.passEdit, password)
            driver.tap(R.id.signUpBtn)
            assertEquals(driver.activity.getString(R.string.invalid_email), driver.fieldError(R.id.emailInput))
            assertEquals(R.id.fashionSignUpFragment, driver.navController.currentDestination?.id)
            assertTrue(backend.users.messages.isEmpty())
        }
    }

    @Test
    fun forgottenPasswordMailsTheResetLinkAndTellsTheUserToCheckTheirEmail() {
        val backend = BackendServer().apply { account(email, password) }
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.openSignIn()
            driver.tap(R.id.forgetPassword)
            driver.type(R.id.emailEdit, email)
            driver.tap(R.id.sendBtn)

            // The confirmation is a dialog. Its texts are read from its window's decor view,
            // because it is not part of the activity's views.
            val dialog = ShadowDialog.getLatestDialog()
            assertNotNull(dialog)
            val shown = texts(dialog.window!!.decorView)
            assertTrue(shown.contains(driver.activity.getString(R.string.check_your_email)))
            assertTrue(shown.contains(driver.activity.getString(R.string.check_email_message)))
            // The reset mail is the last message, addressed to the account.
            assertTrue(backend.users.messages.last().let { it.to == email && it.text.startsWith("Reset your password") })
        }
    }

    @Test
    fun phoneSignInWithAPickedDialCodeAndTheTextedCodeAndAWrongCodeIsRefused() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.openSignIn()
            driver.tap(R.id.loginByPhoneBtn)
            assertEquals(R.id.loginByPhoneNumberFashionFragment, driver.navController.currentDestination?.id)

            driver.tap(R.id.txtSelectCountryCode)
            // The dial code picker is a dialog. Typing "Saudi" filters countriesRecycler, and
            // waitFor holds until one row is left before that row is clicked.
            val picker = ShadowDialog.getLatestDialog().window!!.decorView
            picker.findViewById<EditText>(R.id.searchEdit)!!.setText("Saudi")
            driver.settle(1000)
            driver.waitFor { picker.findViewById<RecyclerView>(R.id.countriesRecycler)!!.childCount == 1 }
            picker.findViewById<RecyclerView>(R.id.countriesRecycler)!!.getChildAt(0).performClick()
            driver.settle(1000)
            // Only the end of the label is checked against the picked dial code.
            assertTrue(driver.activity.findViewById<TextView>(R.id.txtSelectCountryCode)!!.text.endsWith("+966"))

            driver.type(R.id.edtPhone, "50 123 4567")
            driver.tap(R.id.continueBtn)
            assertEquals(R.id.verifyVerificationCodeFashionFragment, driver.navController.currentDestination?.id)
            // The server receives the picked +966 followed by the typed digits without spaces, so
            // "50 123 4567" becomes +966501234567.
            val phone = "+966501234567"
            val code = backend.users.lastCodeSentTo(phone)!!
            val digits = listOf(R.id.num1, R.id.num2, R.id.num3, R.id.num4)

            // Builds a wrong code that still has four digits by adding 1, wrapping at 10000 and
            // padding with zeros. For example, 9999 becomes 0, padded to 0000, and 0042 becomes
            // 0043.
            val wrong = ((code.toInt() + 1) % 10000).toString().padStart(4, '0')
            digits.forEachIndexed { i, id -> driver.type(id, wrong[i].toString()) }
            val error = driver.activity.getString(R.string.invalid_verify_verification_code)
            // Same polling as for the password error, with up to 6000 ms in steps of 200.
            for (step in 1..30) {
                driver.settle(200)
                if (error in driver.visibleTexts()) break
            }
            assertTrue(driver.visibleTexts().contains(error))
            // A refused code keeps the user on the verification screen.
            assertEquals(R.id.verifyVerificationCodeFashionFragment, driver.navController.currentDestination?.id)

            // Typing the right code over the wrong one shows that the screen accepts another try
            // after a refusal.
            digits.forEachIndexed { i, id -> driver.type(id, code[i].toString()) }
            driver.settle()
            assertEquals(R.id.fashionHomeFragment, driver.navController.currentDestination?.id)
            val profile = runBlocking { koin<AuthDataSource>().getUserProfile(true, branch()) }
            // The signed-in profile holds the full number, including its dial code.
            assertEquals(phone, (profile as RepoSuccessResponse).body.data.phone)
        }
    }
}
