/*
 * Drives the fashion basket screen under Robolectric against a local BackendServer. Each test
 * starts an AppDriver, creates a cart in the backend over HTTP and stores its id through the app's
 * Koin data sources, then navigates to the basket and reads what is on screen. Helpers walk the
 * view tree for visible texts and find cart rows by the name they show. Every click is followed by
 * driver.settle() so that asynchronous work has finished before the next assertion. Some tests
 * change the backend object while the app runs, for example to close the store or change a
 * product's price, which changes what checkout sees.
 */
package com.elnevik.storefrontapp.fashion.basket

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.fashion.basket.BasketViewModel
import backend.BackendServer
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.fashion.basket.cart.FashionCartFragment
import com.elnevik.storefrontapp.ui.AppActivity
import com.makane.sotcafe.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * The fashion basket: the cart's lines with their prices and the total, + and − on a line, − at 1
 * asking before it removes the line, the empty state; and the way into checkout: a closed store,
 * changed products, a guest and a signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class FashionBasketTest {

    /**
     * A Map<String, Any?> type for Moshi. With no custom adapters, a numeric field read from an
     * answer comes back as a Double, not an Int.
     */
    private val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(mapType)

    /** POSTs [body] to the backend's [path]; the "data" of its answer. */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.post(path: String, body: Map<String, Any?>): Map<String, Any?> {
        // Talks straight to the test backend on loopback at the driver's port rather than through
        // the app, so the cart exists before the app looks for it.
        val connection = URL("http://127.0.0.1:$port/apis/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // The body is written before inputStream is read, and reading inputStream is what sends
        // the request. An error status makes HttpURLConnection throw there, which fails the test
        // at this call.
        connection.outputStream.use { it.write(json.toJson(body).toByteArray()) }
        // Unwraps the answer's envelope. The !! fails on a JSON null body, and the cast fails if
        // "data" is missing or is not an object.
        return json.fromJson(connection.inputStream.readBytes().decodeToString())!!["data"] as Map<String, Any?>
    }

    /** A cart in the backend with one of each product [pks], saved as the app's cart. */
    private fun AppDriver.seedCart(vararg pks: Int) {
        // initialize_cart needs no body. The id in its answer keys every add below and is also the
        // cart id the app saves.
        val cartId = post("v2/carts/initialize_cart/", emptyMap())["id"] as String
        // There is one add_to_cart per pk, each with quantity 1, so seedCart(102, 103) gives two
        // lines of one each. A repeated pk sends two separate adds.
        pks.forEach { pk ->
            post("v2/carts/add_to_cart/", mapOf("cart_id" to cartId, "product_id" to pk, "quantity" to 1,
                "options" to emptyList<String>(), "custom_fields" to emptyList<Any>()))
        }
        // GlobalContext.get() fails if Koin has not been started, so seedCart is called only after
        // driver.launch().
        val koin = GlobalContext.get()
        runBlocking {
            // The cart id is stored under the current branch id, so it belongs to the branch the
            // app is showing.
            koin.get<BasketDataSource>().saveCartId(cartId, koin.get<StoreDataSource>().getCurrentBranchId())
        }
    }

    private fun AppDriver.openBasket(): FashionBasketFragment {
        // Navigates through the activity's nav host instead of tapping UI, then settles so the
        // destination's view and its first load are done.
        val host = (activity as AppActivity).navHostFragment
        host.navController.navigate(R.id.fashionBasketFragment)
        settle()
        // After navigate, the primary navigation fragment is the new destination. The cast throws
        // if the basket did not become current.
        return host.childFragmentManager.primaryNavigationFragment as FashionBasketFragment
    }

    /**
     * Returns, depth first, the non-blank texts a user could see. isShown is false when the view
     * or any ancestor is hidden, so a hidden group contributes nothing and its children are never
     * visited.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The line of the cart showing [name]. */
    private fun line(basket: Fragment, name: String): View {
        // Only the RecyclerView's attached rows are searched, so a line scrolled out of the
        // laid-out area would not be found.
        val lines = basket.requireView().findViewById<RecyclerView>(R.id.cartRc)
        // first throws NoSuchElementException when no row shows exactly [name], which fails the
        // test at the lookup.
        return (0 until lines.childCount).map { lines.getChildAt(it) }.first { name in texts(it) }
    }

    /**
     * The cart list lives in a child fragment of the basket. That fragment's own child manager
     * holds the delete confirmation dialog.
     */
    private fun cartFragment(basket: Fragment) =
        basket.childFragmentManager.findFragmentById(R.id.fragmentContainer) as FashionCartFragment

    private fun total(basket: Fragment) =
        basket.requireView().findViewById<TextView>(R.id.totalPriceTxt).text.toString()

    @Test
    fun basketListsLinesAndTotalAndPlusMinusAndRemovalChangeIt() {
        // use closes the driver when the block ends, also after a failing assertion.
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            driver.seedCart(102, 103) // Double Espresso 0.875, Americano 1.000
            val basket = driver.openBasket()

            // Line prices show two decimals, so 0.875 reads 0.88, while the total keeps three
            // decimals: 0.875 + 1.000 = 1.875.
            val shown = texts(basket.requireView())
            // the lines' prices in the shopper's currency (the store's, KWD), the total as the backend sums it
            assertTrue(shown.containsAll(listOf("Double Espresso", "0.88KWD", "Americano", "1.00KWD")))
            assertEquals("1.875 KWD", total(basket))

            // + on the espresso raises it to quantity 2, so the total becomes 2 × 0.875 + 1.000 =
            // 2.750.
            line(basket, "Double Espresso").findViewById<View>(R.id.btnPlus).performClick()
            driver.settle()
            // The row is looked up again after settle rather than reused, because the list may
            // have rebound its rows.
            assertTrue(texts(line(basket, "Double Espresso")).contains("2"))
            assertEquals("2.750 KWD", total(basket))

            // − from 2 returns to 1 without a dialog, and the total is 1.875 again.
            line(basket, "Double Espresso").findViewById<View>(R.id.btnMinus).performClick()
            driver.settle()
            assertTrue(texts(line(basket, "Double Espresso")).contains("1"))
            assertEquals("1.875 KWD", total(basket))

            // − at 1 asks; on yes the line is gone
            line(basket, "Double Espresso").findViewById<View>(R.id.btnMinus).performClick()
            driver.settle()
            // The dialog is found by its tag in the cart fragment's child manager. The cast throws
            // if − at 1 opened nothing.
            val ask = cartFragment(basket).childFragmentManager
                .findFragmentByTag(FashionCartFragment.DELETE_CONFIRM_TAG) as DialogFragment
            ask.requireView().findViewById<View>(R.id.btnDelete).performClick()
            driver.settle()
            assertFalse(texts(basket.requireView()).contains("Double Espresso"))
            // Only the Americano remains, so the total equals its price of 1.000 and the empty
            // text stays hidden.
            assertEquals("1.000 KWD", total(basket))
            assertFalse(basket.requireView().findViewById<View>(R.id.emptyListText).isShown)

            // The last line is removed the same way. Afterwards the empty text and its string show
            // and checkout is disabled.
            line(basket, "Americano").findViewById<View>(R.id.btnMinus).performClick()
            driver.settle()
            (cartFragment(basket).childFragmentManager.findFragmentByTag(FashionCartFragment.DELETE_CONFIRM_TAG) as DialogFragment)
                .requireView().findViewById<View>(R.id.btnDelete).performClick()
            driver.settle()
            assertTrue(basket.requireView().findViewById<View>(R.id.emptyListText).isShown)
            assertTrue(driver.visibleTexts().contains(basket.getString(R.string.basket_empty)))
            assertFalse(basket.requireView().findViewById<View>(R.id.checkoutBtn).isEnabled)
        }
    }

    @Test
    fun checkoutStopsForAClosedStoreAndForChangedProducts() {
        // The backend is kept in a variable so its state can be changed while the app runs.
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.seedCart(102, 103)
            val basket = driver.openBasket()

            // With the store closed, checkout shows store_unavailable and the destination stays
            // the basket.
            backend.storeOpen = false
            basket.requireView().findViewById<View>(R.id.checkoutBtn).performClick()
            driver.settle(1500) // the message shows for a while
            assertTrue(driver.visibleTexts().contains(basket.getString(R.string.store_unavailable)))
            assertEquals(R.id.fashionBasketFragment, (driver.activity as AppActivity).navHostFragment.navController.currentDestination?.id)

            backend.storeOpen = true
            // The store is reopened and product 102's price changed to 0.950. Checkout then opens
            // the changes sheet, found by its tag, and a row there shows the new price with two
            // decimals.
            backend.carts.changeProduct(102, price = "0.950")
            basket.requireView().findViewById<View>(R.id.checkoutBtn).performClick()
            driver.settle()
            val sheet = basket.childFragmentManager.findFragmentByTag("FashionTrackProductsChangesBot") as DialogFragment?
            assertNotNull(sheet)
            assertTrue(texts(sheet!!.requireView()).any { "Double Espresso" in it && "0.95KWD" in it })
        }
    }

    @Test
    fun aLineOpensForEditingAndCheckoutSendsAGuestToSignInAndASignedInUserToCheckout() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            // Only product 103 is in the cart, so there is exactly one row to tap.
            driver.seedCart(103)
            val koin = GlobalContext.get()
            val navController = (driver.activity as AppActivity).navHostFragment.navController

            // tapping a line opens its product in the details screen, with the line to edit
            line(driver.openBasket(), "Americano").performClick()
            driver.settle()
            assertEquals(R.id.fashionDetailsFragment, navController.currentDestination?.id)
            // The details destination receives the product id as an Int and the CartItem itself,
            // whose product pk matches.
            val args = navController.currentBackStackEntry?.arguments
            assertEquals(103, args?.getInt("product_id"))
            assertEquals(103, (args?.get("cartItem") as CartItem?)?.product?.pk)
            // Goes back to the basket. The basket fragment is fetched again below from the nav
            // host, because the earlier reference is not reused.
            navController.popBackStack()
            driver.settle()

            // a guest pressing checkout goes to sign in
            val basket = (driver.activity as AppActivity).navHostFragment.childFragmentManager.primaryNavigationFragment!!
            // No token or profile has been saved yet, so checkout leads to the email sign-in
            // destination.
            basket.requireView().findViewById<View>(R.id.checkoutBtn).performClick()
            driver.settle()
            assertEquals(R.id.loginByEmailFashionFragment, navController.currentDestination?.id)

            // The view model is also driven directly. For a guest, checkoutBasket sets
            // fashionLiveData to true and emits no checkout navigation.
            val guest = koin.get<BasketViewModel>()
            guest.checkoutBasket()
            driver.settle()
            assertEquals(true, guest.fashionLiveData.value)
            assertEquals(null, guest.navigateToCheckoutEvent.value)

            // Saving a profile for the current branch changes the next checkoutBasket result: it
            // emits STANDARD mode and leaves the sign-in flag null.
            runBlocking {
                koin.get<AuthDataSource>().saveUserProfile(
                    UserProfile("sara@example.com", "Sara", "Ali", "+96550000000"),
                    koin.get<StoreDataSource>().getCurrentBranchId()
                )
            }
            val user = koin.get<BasketViewModel>()
            user.checkoutBasket()
            driver.settle()
            assertEquals(EnumStoreMode.STANDARD, user.navigateToCheckoutEvent.value)
            assertEquals(null, user.fashionLiveData.value)
        }
    }
}
