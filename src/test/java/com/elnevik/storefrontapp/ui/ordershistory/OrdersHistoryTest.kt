/*
 * Drives the app under Robolectric against an in-process backend to check how orders reach the
 * history and details screens. The first test runs the order date adapter alone, under a fixed
 * default time zone that is restored afterwards. The second test sets up a confirmed user, two
 * orders and a one-line cart on the backend, and saves the token and cart id into the app's own
 * data sources for the current branch. It then walks from the home banner to the history and on to
 * the details screen, reading the backend's cart after each reorder choice.
 */
package com.elnevik.storefrontapp.ui.ordershistory

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Users
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.remote.moshi.OrderDateAdapter
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makane.sotcafe.R
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.TimeZone

/**
 * The standard store's order history, opened from the home's banner of an order on its way: an order
 * handed to its details screen, and reorder from there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class OrdersHistoryTest {

    @Test
    fun anOrderDateFromTheServerIsShownInLocalTimeOnATwelveHourClock() {
        // The default zone is global to the JVM, so it is saved here and put back in the finally
        // block; otherwise later tests would run in this zone.
        val zone = TimeZone.getDefault()
        // Asia/Kuwait is UTC+3 all year, so the expected text does not depend on the season.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kuwait"))
        try {
            // 14:30 UTC plus three hours is 17:30, shown as 05:30 PM on the twelve-hour clock. The
            // day comes before the month: 05/03 is the fifth of March. The nine fractional digits
            // of the seconds must parse and must not show.
            assertEquals("05/03/2024, 05:30 PM", OrderDateAdapter().fromJson("2024-03-05T14:30:00.123456789Z"))
        } finally {
            TimeZone.setDefault(zone)
            stopKoin() // the app started it
        }
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun anOrderOpensInItsDetailsWhereReorderKeepsOrClearsTheBasket() {
        // The standard store's overrides give the app the standard home, with its bottom bar and
        // last-order banner that are used below.
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            val koin = GlobalContext.get()
            // The branch id comes from the app's own StoreDataSource, so the token and cart id
            // saved below are stored under the branch the app reads them from.
            val branch = runBlocking { koin.get<StoreDataSource>().getCurrentBranchId() }
            backend.users.signUp(mapOf("first_name" to "Omar", "last_name" to "Ali", "email" to "omar@example.com", "password" to "secret1"))
            // Sign-up sends a code, and asking for a token with login_method verify_email and that
            // code confirms the account. The cast to Ok fails the test if the backend refuses;
            // "access" is the bearer token for the orders below.
            val token = ((backend.users.token(mapOf("username" to "omar@example.com", "password" to backend.users.lastCodeSentTo("omar@example.com"),
                "login_method" to "verify_email")) as Users.Result.Ok).data as Map<String, Any?>)["access"] as String
            // Order 6 is a delivered pickup with no address and no purchases. Order 7, added next,
            // is in progress, is delivered to an address, and holds one product 103.
            backend.addOrder(token, mapOf("id" to 6, "number" to "A6", "state" to "delivered", "delivery_method" to "store_pickup",
                "currency" to "KWD", "subtotal" to 1.0, "total" to 1.0, "purchases" to emptyList<Any>()))
            backend.addOrder(token, mapOf("id" to 7, "number" to "A7", "state" to "in_progress", "delivery_method" to "store_delivery",
                "currency" to "KWD", "subtotal" to 1.0, "total" to 1.0, "address" to mapOf("line1" to "Street 4", "city" to "Hawally"),
                "purchases" to listOf(mapOf("product_id" to 103, "name" to "Americano", "quantity" to 1,
                    "unit_price" to mapOf("amount" to 1.0, "currency" to "KWD")))))
            // A backend cart already holding product 101 once gives the reorder a basket to either
            // keep or clear.
            val cartId = backend.carts.initialize()["id"] as String
            backend.carts.add(cartId, 101, 1, emptyMap(), null)
            runBlocking {
                koin.get<AuthDataSource>().saveUserToken(token, branch)
                koin.get<BasketDataSource>().saveCartId(cartId, branch)
                // The cart is loaded through the app's data source once its id has been saved for
                // the branch.
                koin.get<BasketDataSource>().getCart(cartId)
            }
            val host = (driver.activity as AppActivity).navHostFragment
            val bar = driver.activity.findViewById<BottomNavigationView>(R.id.viewBottomNavigation)
            // The home was first built before the token was saved. Leaving for the profile tab and
            // returning gives it a fresh view, which is the one the banner is awaited on.
            bar.selectedItemId = R.id.userProfileFragment
            driver.settle()
            bar.selectedItemId = R.id.homeCollectionsStandardFragment // the home's view comes back and asks for the last order again
            driver.settle()
            val banner = driver.activity.findViewById<View>(R.id.lastOrderBanner)
            // The last order arrives asynchronously, so this polls until the banner is actually
            // shown rather than relying on one settle.
            driver.waitFor { banner.isShown }
            banner.performClick()
            driver.settle()
            assertEquals(R.id.ordersHistoryFragment, host.navController.currentDestination?.id)
            // The list is looked up inside the current destination's own view, not the whole
            // activity.
            val orders = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // Row 0 is order A7: its details show the Street 4 address checked below.
            driver.waitFor { orders.getChildAt(0) != null }
            orders.getChildAt(0).performClick()
            driver.settle()
            assertEquals(R.id.orderDetailsFragment, host.navController.currentDestination?.id)
            val details = host.childFragmentManager.primaryNavigationFragment!!
            fun shown(id: Int) = details.requireView().findViewById<TextView>(id).text.toString()
            assertEquals("Street 4, Hawally", shown(R.id.addressTxt))
            // The 1.0 total shows with two decimals, followed directly by the currency code with
            // no space.
            assertEquals("1.00KWD", shown(R.id.totalValueTxt))

            // BUTTON_POSITIVE keeps the basket, so 101 stays and the order's 103 is added.
            // BUTTON_NEGATIVE clears it first, leaving only 103. Because the positive case runs
            // first, the negative case starts from a cart holding both products.
            for ((button, expected) in listOf(DialogInterface.BUTTON_POSITIVE to mapOf(101 to 1, 103 to 1),
                    DialogInterface.BUTTON_NEGATIVE to mapOf(103 to 1))) {
                details.requireView().findViewById<View>(R.id.btnReorder).performClick()
                // The longer settle leaves time for the reorder dialog to be added before it is
                // looked up.
                driver.settle(500)
                // The dialog is a child of the details fragment under the tag ReorderDialog; the
                // cast fails if it is missing.
                val ask = details.childFragmentManager.findFragmentByTag("ReorderDialog") as DialogFragment
                (ask.dialog as AlertDialog).getButton(button).performClick()
                driver.settle()
                // Lines are compared as a product-to-quantity map, so their order does not matter.
                // A quantity of 1 for 103 shows that the reorder added the product once.
                assertEquals(expected, backend.carts.cart(cartId).lines.associate { it.productPk to it.quantity })
            }

            // an order with no address (a pickup) shows no address line
            host.navController.popBackStack()
            driver.settle()
            // After popping back, the history is looked up again from the current destination
            // instead of reusing the earlier list reference.
            val history = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // Row 1 is order A6, the pickup.
            driver.waitFor { history.getChildAt(1) != null }
            history.getChildAt(1).performClick()
            driver.settle()
            // An empty string, not a placeholder, is expected for an order with no address.
            assertEquals("", host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<TextView>(R.id.addressTxt).text.toString())
        }
    }
}
