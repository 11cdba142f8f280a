/*
 * Tests the standard theme's basket screen, using carts built directly at the backend over HTTP.
 * openCart creates a cart through the carts API and stores its id in the app's BasketDataSource
 * for the current branch. It then taps the bottom-bar basket and returns the StandardCartFragment.
 * The other helpers find a line by product name, read the total, tap a line's buttons, accept the
 * removal dialog and press checkout. Each one settles afterwards, so the screen has caught up
 * before the next assertion.
 */
package com.elnevik.storefrontapp.ui.basket

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.elnevik.storefrontapp.ui.checkout.standard.cart.StandardCartFragment
import com.makane.sotcafe.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dialog.ConfirmationDialog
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
import java.net.HttpURLConnection
import java.net.URL

/**
 * The standard theme's basket, opened from the bottom bar: lines, total, + and −, − at 1 asking before
 * the line goes, the empty state; a tapped line opens in the details; checkout takes a guest to sign in and a signed-in user to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class StandardCartTest {

    /**
     * Reads and writes JSON objects as plain maps, which is how post builds its request body and
     * reads the response.
     */
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.post(path: String, body: Map<String, Any?>): Map<String, Any?> {
        // Calls the backend's API on localhost at the driver's port directly, without going
        // through the app's own client.
        val connection = URL("http://127.0.0.1:$port/apis/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toJson(body).toByteArray()) }
        // Only the response's data object is returned. An error status makes HttpURLConnection
        // throw on inputStream, so a refused call fails the test here.
        return json.fromJson(connection.inputStream.readBytes().decodeToString())!!["data"] as Map<String, Any?>
    }

    /** Launches the standard store with a cart of one of each product [pks] and opens the basket tab. */
    private fun AppDriver.openCart(vararg pks: Int): StandardCartFragment {
        launch()
        val cartId = post("v2/carts/initialize_cart/", emptyMap())["id"] as String
        pks.forEach { post("v2/carts/add_to_cart/", mapOf("cart_id" to cartId, "product_id" to it, "quantity" to 1,
            "options" to emptyList<String>(), "custom_fields" to emptyList<Any>())) }
        val koin = GlobalContext.get()
        // Saving the id under the current branch makes this the cart the basket tab shows.
        runBlocking { koin.get<BasketDataSource>().saveCartId(cartId, koin.get<StoreDataSource>().getCurrentBranchId()) }
        activity.findViewById<View>(R.id.cartFragment).performClick()
        settle()
        // The cast fails if the basket tab did not open the standard cart screen.
        return (activity as AppActivity).navHostFragment.childFragmentManager.primaryNavigationFragment as StandardCartFragment
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun StandardCartFragment.line(name: String): View {
        val lines = requireView().findViewById<RecyclerView>(R.id.cartRc)
        // Searches only the rows the RecyclerView has laid out, and the name must equal one whole
        // text of the row. With no match, first() throws.
        return (0 until lines.childCount).map { lines.getChildAt(it) }.first { name in texts(it) }
    }

    private fun StandardCartFragment.total() = requireView().findViewById<TextView>(R.id.totalPriceTxt).text.toString()

    private fun AppDriver.tap(cart: StandardCartFragment, name: String, button: Int) {
        cart.line(name).findViewById<View>(button).performClick()
        settle()
    }

    private fun AppDriver.confirmRemoval(cart: StandardCartFragment) {
        // The confirmation is a child of the cart fragment, found by its tag and accepted through
        // its positive button.
        val ask = cart.childFragmentManager.findFragmentByTag(ConfirmationDialog.TAG) as DialogFragment
        (ask.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * The current screen is looked up on every call, because pressing checkout can change it.
     */
    private fun AppDriver.pressCheckout() {
        (activity as AppActivity).navHostFragment.childFragmentManager.primaryNavigationFragment!!.requireView()
            .findViewById<View>(R.id.checkoutBtn).performClick()
        settle()
    }

    @Test
    fun cartListsLinesAndTotalAndPlusMinusAndRemovalChangeIt() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            val cart = driver.openCart(102, 103) // Double Espresso 0.875, Americano 1.000
            // Line prices are shown to two decimals, so 0.875 appears as 0.88KWD, while the total
            // keeps three decimals.
            assertTrue(texts(cart.requireView()).containsAll(listOf("Double Espresso", "0.88KWD", "Americano", "1.00KWD")))
            assertEquals("1.875 KWD", cart.total())
            // the space below the lines shows the screen's own background
            assertEquals(cart.requireContext().getColor(R.color.background), (cart.requireView().background as ColorDrawable).color)

            // Plus on the espresso line gives 2 × 0.875 + 1.000 = 2.750, and the following minus
            // brings it back to 1.875.
            driver.tap(cart, "Double Espresso", R.id.btnPlus)
            assertTrue(texts(cart.line("Double Espresso")).contains("2"))
            assertEquals("2.750 KWD", cart.total())
            driver.tap(cart, "Double Espresso", R.id.btnMinus)
            assertEquals("1.875 KWD", cart.total())

            driver.tap(cart, "Double Espresso", R.id.btnMinus) // at 1: asks first
            // The line stays until the question is answered.
            assertTrue(texts(cart.requireView()).contains("Double Espresso"))
            driver.confirmRemoval(cart)
            assertFalse(texts(cart.requireView()).contains("Double Espresso"))
            assertEquals("1.000 KWD", cart.total())

            driver.tap(cart, "Americano", R.id.btnMinus)
            driver.confirmRemoval(cart)
            // Removing the last line shows the empty-basket message and disables checkout.
            assertTrue(driver.visibleTexts().contains(cart.getString(R.string.basket_empty)))
            assertFalse(cart.requireView().findViewById<View>(R.id.checkoutBtn).isEnabled)
        }
    }

    @Test
    fun checkoutTakesAGuestToSignInAndASignedInUserToCheckout() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            val cart = driver.openCart(103)
            val navController = (driver.activity as AppActivity).navHostFragment.navController
            // a tapped line opens its product in the details screen, with the line to edit
            cart.line("Americano").findViewById<View>(R.id.rootContainer).performClick()
            driver.settle()
            assertEquals(R.id.detailsFragment, navController.currentDestination?.id)
            assertEquals(103, navController.currentBackStackEntry?.arguments?.getInt("product_id"))
            navController.popBackStack()
            driver.settle()

            driver.pressCheckout()
            // With no saved profile, the checkout button leads to the e-mail sign-in screen.
            assertEquals(R.id.loginByEmailFragment, navController.currentDestination?.id)

            val koin = GlobalContext.get()
            // A saved profile alone, with no token, is enough for the next press to open the
            // standard checkout.
            runBlocking {
                koin.get<AuthDataSource>().saveUserProfile(UserProfile("sara@example.com", "Sara", "Ali", "+96550000000"),
                    koin.get<StoreDataSource>().getCurrentBranchId())
            }
            // Pops the sign-in screen to get back to the basket before pressing again.
            navController.popBackStack()
            driver.settle()
            driver.pressCheckout()
            assertEquals(R.id.standardCheckoutFragment, navController.currentDestination?.id)
        }
    }
}
