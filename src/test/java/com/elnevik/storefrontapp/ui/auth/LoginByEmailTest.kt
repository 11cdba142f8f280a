package com.elnevik.storefrontapp.ui.auth

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import backend.BackendServer
import com.elnevik.storefrontapp.data.auth.AuthDataSource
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

/** Sign in with e-mail and password and the forgotten password, in the standard store, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class LoginByEmailTest {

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

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    private fun standardStoreWithAnAccount() = BackendServer(storeOverrides = BackendServer.STANDARD_STORE).apply {
        users.signUp(mapOf("first_name" to "Omar", "last_name" to "Ali", "email" to email, "password" to password))
        users.token(mapOf("username" to email, "password" to users.lastCodeSentTo(email), "login_method" to "verify_email"))
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun signInWithEmailAndPasswordSavesTheTokenTheServerKnows() {
        val backend = standardStoreWithAnAccount()
        AppDriver(backend).use { driver ->
            driver.launch()
            val start = driver.navController.currentDestination?.id
            driver.navController.navigate(R.id.loginByEmailFragment)
            driver.settle()
            driver.type(R.id.emailEdit, email)
            driver.type(R.id.passEdit, password)
            driver.tap(R.id.loginBtn)
            assertEquals(start, driver.navController.currentDestination?.id)
            val token = runBlocking { koin<AuthDataSource>().getUserToken(koin<StoreDataSource>().getCurrentBranchId()) }
            assertEquals(email, backend.users.userFor("Bearer $token")?.email)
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
            val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(shown.contains(driver.activity.getString(R.string.check_email_message)))
            assertTrue(backend.users.messages.last().let { it.to == email && it.text.startsWith("Reset your password") })
        }
    }
}
