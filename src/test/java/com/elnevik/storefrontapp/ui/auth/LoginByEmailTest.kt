/*
 * Exercises the account flows in the standard store. These are e-mail and password sign-in with a
 * later token refresh, sign-up confirmed by a mailed code followed by a phone sign-in, and the
 * forgotten-password mail. Each test launches the app through AppDriver against a BackendServer,
 * moves with the nav controller to the e-mail sign-in screen and acts through its views. Results
 * are checked on the app side through the Koin-provided AuthDataSource and StoreDataSource. On the
 * server side they are checked through the users record of tokens and sent messages.
 */
package com.elnevik.storefrontapp.ui.auth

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
import com.makane.sotcafe.R
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Clock
import java.time.Duration

/**
 * Sign in with e-mail and password or a phone code, sign up, the forgotten password and the expired token's
 * refresh, in the standard store, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class LoginByEmailTest {

    /**
     * The same credentials are registered at the backend and typed into the sign-in form, so the
     * two must stay equal.
     */
    private val email = "omar@example.com"
    private val password = "secret1"

    private val AppDriver.navController: NavController
        get() = (activity as AppActivity).navHostFragment.navController

    private fun AppDriver.type(id: Int, text: String) {
        activity.findViewById<EditText>(id)!!.setText(text)
    }

    private fun AppDriver.tap(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        settle()
    }

    /**
     * Resolves from the Koin container that the launched app started, so it can only be called
     * after launch().
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    private fun branch(): Int? = runBlocking { koin<StoreDataSource>().getCurrentBranchId() }

    /**
     * Tokens are kept per branch, so this reads the token saved for the current branch. Null means
     * none is saved there, which the wrong-code check relies on.
     */
    private fun token(): String? = runBlocking { koin<AuthDataSource>().getUserToken(branch()) }

    private fun AppDriver.typeCode(code: String) {
        // Puts one character in each box; the code needs at least four characters.
        listOf(R.id.num1, R.id.num2, R.id.num3, R.id.num4).forEachIndexed { i, id -> type(id, code[i].toString()) }
        settle()
    }

    /**
     * Registers the account and completes its mailed-code login directly at the backend. A test
     * therefore starts with an account the UI can sign in to by password.
     */
    private fun standardStoreWithAnAccount() = BackendServer(storeOverrides = BackendServer.STANDARD_STORE).apply {
        users.signUp(mapOf("first_name" to "Omar", "last_name" to "Ali", "email" to email, "password" to password))
        users.token(mapOf("username" to email, "password" to users.lastCodeSentTo(email), "login_method" to "verify_email"))
    }

    /**
     * Collects the non-blank text of every shown TextView under view, depth first. A view that is
     * not shown cuts off its whole subtree. EditText content counts, since EditText is a TextView.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun signInWithEmailAndPasswordSavesTheTokenTheServerKnowsAndAnExpiredOneIsRefreshed() {
        val backend = standardStoreWithAnAccount()
        AppDriver(backend).use { driver ->
            driver.launch()
            val start = driver.navController.currentDestination?.id
            driver.navController.navigate(R.id.loginByEmailFragment)
            driver.settle()
            driver.type(R.id.emailEdit, email)
            driver.type(R.id.passEdit, password)
            driver.tap(R.id.loginBtn)
            // A successful sign-in returns to the screen the app started on.
            assertEquals(start, driver.navController.currentDestination?.id)
            val token = token()
            assertEquals(email, backend.users.userFor("Bearer $token")?.email)

            // an hour on, the token has expired: the call gets a new one through the refresh token
            backend.users.clock = Clock.offset(Clock.systemUTC(), Duration.ofHours(1))
            val profile = runBlocking { koin<AuthDataSource>().getUserProfile(true, branch()) }
            assertEquals(email, (profile as RepoSuccessResponse).body.data.email)
            // The saved token must now differ from the one the sign-in stored and still resolve to
            // the same user at the backend. This shows that a refreshed token was saved.
            assertTrue(token != token() && backend.users.userFor("Bearer ${token()}")?.email == email)
        }
    }

    @Test
    fun signUpAndConfirmTheMailedCodeThenSignInWithAPickedDialCodeAndTheTextedCode() {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            val start = driver.navController.currentDestination?.id
            driver.navController.navigate(R.id.loginByEmailFragment)
            driver.settle()
            driver.tap(R.id.signUp)
            mapOf(R.id.firstNameEdit to "Omar", R.id.lastNameEdit to "Ali", R.id.emailEdit to email, R.id.passEdit to password)
                .forEach { (id, text) -> driver.type(id, text) }
            driver.tap(R.id.signUpBtn)
            assertEquals(R.id.emailVerifyVerificationCodeFragment, driver.navController.currentDestination?.id)
            driver.typeCode(backend.users.lastCodeSentTo(email)!!)
            assertEquals(start, driver.navController.currentDestination?.id)
            assertEquals(email, backend.users.userFor("Bearer ${token()}")?.email)

            // Clearing the auth data signs the app out, so the sign-in screen can be reached again
            // for the phone sign-in.
            runBlocking { koin<AuthDataSource>().clearAuthData(branch()) }
            driver.navController.navigate(R.id.loginByEmailFragment)
            driver.settle()
            driver.tap(R.id.loginByPhoneBtn)
            driver.tap(R.id.txtSelectCountryCode)
            val picker = ShadowDialog.getLatestDialog().window!!.decorView
            picker.findViewById<EditText>(R.id.searchEdit)!!.setText("Egypt")
            driver.settle(1000)
            driver.waitFor { picker.findViewById<RecyclerView>(R.id.countriesRecycler)!!.childCount == 1 }
            picker.findViewById<RecyclerView>(R.id.countriesRecycler)!!.getChildAt(0).performClick()
            driver.settle(1000)
            driver.type(R.id.edtPhone, "100 123 4567")
            driver.tap(R.id.continueBtn)
            assertEquals(R.id.verifyVerificationCodeFragment, driver.navController.currentDestination?.id)
            val code = backend.users.lastCodeSentTo("+201001234567")!!
            // This builds a code that is surely wrong: the real one plus one, wrapped to four
            // digits. So 0123 becomes 0124 and 9999 becomes 0000.
            driver.typeCode(((code.toInt() + 1) % 10000).toString().padStart(4, '0'))
            assertEquals(R.id.verifyVerificationCodeFragment, driver.navController.currentDestination?.id)
            // The wrong code must leave both the screen and the empty token store unchanged.
            assertEquals(null, token())
            driver.typeCode(code)
            assertEquals(start, driver.navController.currentDestination?.id)
            assertEquals("+201001234567", backend.users.userFor("Bearer ${token()}")?.phone)
        }
    }

    @Test
    fun forgottenPasswordMailsTheResetLinkAndTellsTheUserToCheckTheirEmail() {
        val backend = standardStoreWithAnAccount()
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.navController.navigate(R.id.loginByEmailFragment)
            driver.settle()
            driver.tap(R.id.forgetPassword)
            driver.type(R.id.emailEdit, email)
            driver.tap(R.id.sendBtn)
            // The reset confirmation is read from the latest dialog's views, not from the
            // activity's.
            val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(shown.contains(driver.activity.getString(R.string.check_email_message)))
            assertTrue(backend.users.messages.last().let { it.to == email && it.text.startsWith("Reset your password") })
        }
    }
}
