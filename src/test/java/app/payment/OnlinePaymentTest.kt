package app.payment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.BackendServer
import com.checkout.android_sdk.PaymentForm
import com.myfatoorah.sdk.views.MFSDK
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import com.elnevik.storefrontapp.ui.AppActivity
import com.makane.sotcafe.R
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity
import com.payment.paymentsdk.PaymentSdkActivity
import com.pc.android.sdk.PointCheckoutClient
import company.tap.gosellapi.SDKSession
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import qc.UrwayPaymentActivity
import java.net.HttpURLConnection
import java.net.URL

/**
 * An order placed through the standard checkout with an online method opens the online payment
 * screen and its gateway's stand-in: left as the stand-in answers by default, each gateway leaves
 * the order unpaid with the failed message; set to pay by the test, each marks it paid and ends the
 * checkout; a cancelled PayTabs payment says so.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class OnlinePaymentTest(private val method: String, private val outcome: PaymentSdkActivity.Outcome) {

    /**
     * nextResult is static on each gateway class and applies to that gateway's next payment.
     */
    companion object {
        /** The test's call that sets each method's gateway stand-in to pay the next payment. */
        private val payNext = mapOf<String, () -> Unit>(
            "Card (checkout.com)" to { PaymentForm.nextResult = PaymentForm.Outcome.PAID },
            "Card (PayTabs)" to { PaymentSdkActivity.nextResult = PaymentSdkActivity.Outcome.PAID },
            "Card (Tap)" to { SDKSession.nextResult = SDKSession.Outcome.PAID },
            "Card (HyperPay)" to { CheckoutActivity.nextResult = CheckoutActivity.Outcome.PAID },
            "MyFatoorah" to { MFSDK.nextResult = MFSDK.Outcome.PAID },
            "Paymennt" to { PointCheckoutClient.nextResult = PointCheckoutClient.Outcome.PAID },
            "URWAY" to { UrwayPaymentActivity.nextResult = UrwayPaymentActivity.Outcome.PAID })

        /**
         * Every method runs once with FAILED and once with PAID, and PayTabs runs once more with
         * CANCELLED: 7 × 2 + 1 = 15 cases, named "{method} {outcome}".
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0} {1}")
        fun methods() = payNext.keys.flatMap { method ->
            listOf(PaymentSdkActivity.Outcome.FAILED, PaymentSdkActivity.Outcome.PAID).map { arrayOf<Any>(method, it) }
        } + listOf(arrayOf<Any>("Card (PayTabs)", PaymentSdkActivity.Outcome.CANCELLED))
    }

    /**
     * A plain Moshi for the backend's generic JSON, separate from the app's configured Moshi.
     */
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.post(path: String, body: Map<String, Any?>): Map<String, Any?> {
        val connection = URL("http://127.0.0.1:$port/apis/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toJson(body).toByteArray()) }
        return json.fromJson(connection.inputStream.readBytes().decodeToString())!!["data"] as Map<String, Any?>
    }

    /** A signed-in user with a saved address, saved in the app. */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.signIn(backend: BackendServer) {
        // The backend's code sent to the e-mail serves as the password for the verify_email login.
        val email = "sara@example.com"
        backend.users.signUp(mapOf("first_name" to "Sara", "last_name" to "Ali", "email" to email, "password" to "secret123"))
        val tokens = (backend.users.token(mapOf("username" to email, "password" to backend.users.lastCodeSentTo(email),
            "login_method" to "verify_email")) as backend.Users.Result.Ok).data as Map<String, Any?>
        val bearer = "Bearer ${tokens["access"]}"
        backend.users.updateProfile(bearer, mapOf("phone" to "+96550000000"))
        backend.addresses.add(backend.users.userFor(bearer), mapOf("first_name" to "Sara", "last_name" to "Ali",
            "line1" to "Street 5", "city" to "KW-SAL", "country" to "KW", "telephone" to "+96550000000", "email" to email))
        // The token and profile are saved under the current branch, so the app acts signed in
        // without going through its sign-in screens.
        runBlocking {
            val branch = GlobalContext.get().get<StoreDataSource>().getCurrentBranchId()
            GlobalContext.get().get<AuthDataSource>().saveUserToken(tokens["access"] as String, branch)
            GlobalContext.get().get<AuthDataSource>().saveUserProfile(UserProfile(email, "Sara", "Ali", "+96550000000"), branch)
        }
    }

    /**
     * Depth-first search that returns the first shown TextView whose text matches, or null.
     */
    private fun find(view: View, match: (String) -> Boolean): View? = when {
        view is TextView && view.isShown && match(view.text.toString()) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    private fun AppDriver.tap(text: String, millis: Long = 2000) {
        (find(activity.window.decorView) { it == text } ?: error("no \"$text\" in ${visibleTexts()}")).performClick()
        settle(millis)
    }

    /** Puts a new cart in the app, checks it out with [method] and places the order; the order placed. */
    private fun AppDriver.placeOrderWith(backend: BackendServer, method: String): backend.Checkouts.Order {
        // The cart is built over HTTP rather than through the UI.
        val cartId = post("v2/carts/initialize_cart/", emptyMap())["id"] as String
        // 1.000 + 1.250 = 2.250 KWD, enough to meet the delivery's minimum.
        listOf(103, 110).forEach { pk -> // 1.000 + 1.250 KWD: over the delivery's minimum
            post("v2/carts/add_to_cart/", mapOf("cart_id" to cartId, "product_id" to pk, "quantity" to 1,
                "options" to emptyList<String>(), "custom_fields" to emptyList<Any>()))
        }
        // Saving the id under the current branch makes the checkout use this cart.
        runBlocking { GlobalContext.get().get<BasketDataSource>().saveCartId(cartId, GlobalContext.get().get<StoreDataSource>().getCurrentBranchId()) }
        val host = (activity as AppActivity).navHostFragment
        host.navController.navigate(R.id.standardCheckoutFragment)
        // Waits up to 60 s for the courier rate before tapping it.
        repeat(60) { if ("Standard courier" !in visibleTexts()) settle(1000) } // the rates come after the address and method
        tap("Standard courier")
        tap(method)
        tap("Place order", 100)
        // The newest order the backend holds, which is the one just placed.
        return backend.checkouts.orders.values.last()
    }

    /** Waits for [message] on the checkout (a toast or on screen), doing what the shopper does on the gateway's screen meanwhile. */
    private fun AppDriver.awaitMessage(message: String) {
        // Clears earlier toasts so an old message cannot satisfy the wait.
        ShadowToast.reset()
        var payTapped = false
        // Up to 150 rounds of 300 ms, about 45 s.
        repeat(150) {
            if (message in visibleTexts() || ShadowToast.getTextOfLatestToast() == message) return
            val shown = activity
            if (shown is OnlinePaymentActivity) {
                // checkout.com's form is paid once with its button (a second tap would pay again, declined by default);
                // MyFatoorah's methods dialog takes a method
                if (!payTapped) find(shown.window.decorView) { it.startsWith("Pay KWD") }?.let { it.performClick(); payTapped = true }
                shown.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView
                    ?.let { find(it) { text -> text == "Visa / Master" } }?.performClick()
            }
            settle(300)
        }
        assertTrue("${ShadowToast.getTextOfLatestToast()} / ${activity} / ${visibleTexts()}", message in visibleTexts() || ShadowToast.getTextOfLatestToast() == message)
    }

    /**
     * Each case gets a fresh standard-store backend and a signed-in shopper.
     */
    private fun checkout(test: (AppDriver, BackendServer) -> Unit) {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.signIn(backend)
            test(driver, backend)
        }
    }

    /**
     * nextResult is static and outlives the case, so a CANCELLED or PAID left set here would
     * change the next case.
     */
    @After
    fun forgetTheOutcome() {
        PaymentSdkActivity.nextResult = PaymentSdkActivity.Outcome.FAILED
    }

    @Test
    fun theCheckoutShowsTheGatewaysAnswer() = checkout { driver, backend ->
        if (outcome == PaymentSdkActivity.Outcome.PAID) payNext.getValue(method)() else PaymentSdkActivity.nextResult = outcome
        val order = driver.placeOrderWith(backend, method)
        when (outcome) {
            PaymentSdkActivity.Outcome.PAID -> { // only a test sets a stand-in to pay
                driver.awaitMessage("Your order has been placed successfully.")
                assertEquals("paid", order.paymentStatus)
            }
            PaymentSdkActivity.Outcome.CANCELLED -> {
                driver.awaitMessage("The payment was cancelled. Your order is not paid.")
                // A cancelled payment leaves the payment status unset.
                assertEquals(null, order.paymentStatus)
            }
            else -> { // left as each gateway answers by default
                driver.awaitMessage("The payment failed. Your order is not paid.")
                // The order is still placed even though its payment failed.
                assertTrue(order.placed != null)
                assertNotEquals("paid", order.paymentStatus)
                // The shopper ends back on the app's main activity.
                assertTrue(driver.activity is AppActivity)
            }
        }
    }

    /** The shopper's own details: MyFatoorah can't read a phone without its country code, URWAY takes an e-mail of capitals, digits and a hyphen. */
    fun aPhoneTheGatewayCantReadFailsThePaymentAndAnEmailOfDigitsIsTaken() {
        checkout { driver, backend ->
            if (outcome == PaymentSdkActivity.Outcome.PAID) payNext.getValue(method)()
            val profile = if (method == "URWAY") UserProfile("Sara.Ali@Shop-24.com", "Sara", "Ali", "+96550000000")
                else UserProfile("sara@example.com", "Sara", "Ali", "50000000")
            // Overwrites the profile that signIn saved, so the gateway receives these details.
            runBlocking { GlobalContext.get().get<AuthDataSource>().saveUserProfile(profile, GlobalContext.get().get<StoreDataSource>().getCurrentBranchId()) }
            val order = driver.placeOrderWith(backend, method)
            driver.awaitMessage(if (method == "URWAY") "Your order has been placed successfully." else "The payment failed. Your order is not paid.")
            assertEquals(if (method == "URWAY") "paid" else null, order.paymentStatus)
        }
    }

    /** MyFatoorah's methods dialog open when the screen turns: the payment screen closes (the payment left cancelled), no crash. */
    fun theMethodsDialogOpenAtARotationClosesThePaymentScreen() {
        checkout { driver, backend ->
            val order = driver.placeOrderWith(backend, method)
            // Turns the screen only once MyFatoorah's methods dialog is showing.
            driver.waitFor { (driver.activity as? OnlinePaymentActivity)?.supportFragmentManager?.fragments?.any { it is PaymentMethodsDialog } == true }
            // recreate() rebuilds the activity the way a rotation does.
            driver.activity.recreate()
            driver.settle(2000)
            assertTrue(driver.activity.toString(), driver.activity is AppActivity)
            assertEquals(null, order.paymentStatus)
        }
    }
}

/** The cases above that take one gateway and outcome each: the shopper's details on MyFatoorah and URWAY, a turned screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class OnlinePaymentShopperTest {

    /**
     * Each case builds its own instance with a fixed method and outcome, outside the parameterized
     * runner.
     */
    @Test
    fun myFatoorahFailsOnAPhoneWithoutItsCode() =
        OnlinePaymentTest("MyFatoorah", PaymentSdkActivity.Outcome.FAILED).aPhoneTheGatewayCantReadFailsThePaymentAndAnEmailOfDigitsIsTaken()

    @Test
    fun urwayTakesAnEmailOfCapitalsDigitsAndAHyphen() =
        OnlinePaymentTest("URWAY", PaymentSdkActivity.Outcome.PAID).aPhoneTheGatewayCantReadFailsThePaymentAndAnEmailOfDigitsIsTaken()

    @Test
    fun theMethodsDialogOpenAtARotationClosesThePaymentScreen() =
        OnlinePaymentTest("MyFatoorah", PaymentSdkActivity.Outcome.FAILED).theMethodsDialogOpenAtARotationClosesThePaymentScreen()
}
