/*
 * Signs a user into the app with orders seeded on a local BackendServer, then drives the fashion
 * order history under Robolectric. signedInUserWithOrders signs the account up, confirms it with
 * the code the server last sent and seeds orders built by order. It then saves the access token
 * through the Koin-provided AuthDataSource for the current branch, so every test calls it after
 * launch. openHistory navigates to the history and returns the fragment shown, and row finds an
 * order's row by its "Order #" text. The tests cover the home banner, ten orders then twelve, the
 * empty state, the details screen, both reorder choices checked against the backend cart, and
 * tracking.
 */
package com.elnevik.storefrontapp.fashion.orders

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Users
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The fashion order history of a signed-in user: paging, the empty state, an order's details, reorder and tracking. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class FashionOrdersTest {

    /**
     * A getter, so GlobalContext is read at each use, after launch, and not when the test object
     * is created.
     */
    private val koin get() = GlobalContext.get()
    /**
     * runBlocking waits for the suspend lookup; the token and the cart id are both saved under
     * this branch id.
     */
    private fun branch() = runBlocking { koin.get<StoreDataSource>().getCurrentBranchId() }

    /** A confirmed account at the stand-in with [orders] orders (ids 1001…), signed in in the app. */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.signedInUserWithOrders(email: String, orders: Int, lastState: String = "delivered") {
        // backend is nullable on the driver; every test here passes a BackendServer, so !! holds.
        backend!!.users.signUp(mapOf("first_name" to "Mona", "last_name" to "Saleh", "email" to email, "password" to "secret1"))
        // The password is the verification code the server last sent to that email, with
        // login_method verify_email; the cast to Ok throws ClassCastException when the token
        // request fails.
        val tokens = backend.users.token(mapOf("username" to email, "password" to backend.users.lastCodeSentTo(email),
            "login_method" to "verify_email")) as Users.Result.Ok
        val token = (tokens.data as Map<String, Any?>)["access"] as String
        (1..orders).forEach { backend.addOrder(token, order(1000 + it) + ("state" to if (it == orders) lastState else "delivered")) }
        // The token is saved only after the orders exist on the backend.
        runBlocking { koin.get<AuthDataSource>().saveUserToken(token, branch()) }
    }

    /**
     * The totals agree: 2 × 0.75 + 0.875 gives the subtotal 2.375, and the 0.5 delivery adjustment
     * makes the total 2.875; the screens are expected to round these to 2.38KWD and 2.88KWD.
     */
    private fun order(id: Int) = mapOf(
        "id" to id, "number" to "$id", "state" to "delivered", "cancelled" to false, "delivery_method" to "store_delivery",
        "order_note" to "Ring twice", "created_at" to "2026-12-01T10:15:00.000000000Z", "currency" to "KWD",
        "address" to mapOf("name" to "Mona", "line1" to "Block 3, Street 12", "city" to "Salmiya", "telephone" to "+96550000000"),
        "purchases" to listOf(
            mapOf("product_id" to 101, "name" to "Espresso", "quantity" to 2, "unit_price" to mapOf("amount" to 0.75, "currency" to "KWD")),
            mapOf("product_id" to 102, "name" to "Double Espresso", "quantity" to 1, "unit_price" to mapOf("amount" to 0.875, "currency" to "KWD"))),
        "adjustments" to listOf(mapOf("name" to "Delivery", "amount" to 0.5, "currency" to "KWD")),
        "shipments" to listOf(mapOf("tracking_url" to "https://track.example/$id")),
        "subtotal" to 2.375, "total" to 2.875)

    /**
     * The fragment is read after settle, once navigation has put the history up; !! throws when
     * the nav host has no primary fragment.
     */
    private fun AppDriver.openHistory(): Fragment {
        val host = (activity as AppActivity).navHostFragment
        host.navController.navigate(R.id.fashionOrdersHistoryFragment)
        settle()
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * requireView throws when the fragment has no view yet, so this is only called on a screen
     * already shown.
     */
    private fun list(screen: Fragment) = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Only laid-out rows are searched, and first throws NoSuchElementException when none shows the
     * number, so the order must be on screen.
     */
    private fun row(screen: Fragment, number: String): View =
        list(screen).let { rows -> (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Order #$number" in texts(it) } }

    /**
     * Creates a cart on the backend holding one of product 103 and saves its id for the branch. It
     * then fetches the cart so the app's basket holds it before the history opens, and returns the
     * id so the test can read the backend cart.
     */
    private fun AppDriver.basketWithAmericano(): String {
        val cartId = backend!!.carts.initialize()["id"] as String
        backend.carts.add(cartId, 103, 1, emptyMap(), null)
        runBlocking {
            koin.get<BasketDataSource>().saveCartId(cartId, branch())
            koin.get<BasketDataSource>().getCart(cartId)
        }
        settle(500)
        return cartId
    }

    @Test
    fun theHomeBannerOfAnOrderInProgressOpensTheHistory() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            // Only the second and last order, 1002, is in progress; the banner is expected to show
            // for it.
            driver.signedInUserWithOrders("sami@example.com", 2, lastState = "in_progress")
            val nav = (driver.activity as AppActivity).navHostFragment.navController
            nav.navigate(R.id.fashionUserProfileFragment); driver.settle()
            nav.popBackStack(); driver.settle() // the home's view comes back and asks for the last order again
            val banner = driver.activity.findViewById<View>(R.id.lastOrderBanner)
            repeat(6) { if (banner.visibility != View.VISIBLE) driver.settle() } // the last order comes over the network
            assertEquals(View.VISIBLE, banner.visibility)
            banner.performClick(); driver.settle()
            assertEquals(R.id.fashionOrdersHistoryFragment, nav.currentDestination!!.id)
        }
    }

    @Test
    fun historyShowsTenOrdersThenTheRestOnScroll() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            driver.signedInUserWithOrders("mona@example.com", 12)
            val history = driver.openHistory()
            // Twelve orders are seeded but only ten are in the adapter before any scroll, which
            // shows the page size.
            assertEquals(10, list(history).adapter!!.itemCount)
            // newest first: number, date, state and total in the shopper's currency
            assertTrue(texts(row(history, "1012")).containsAll(listOf("01/12/2026, 10:15 AM", "Delivered", "2.88KWD")))

            // Scrolling far past the end must load the remaining two, for twelve in all.
            list(history).scrollBy(0, 20000)
            driver.settle()
            assertEquals(12, list(history).adapter!!.itemCount)
        }
    }

    @Test
    fun aUserWithoutOrdersSeesTheEmptyState() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            // With 0 the range in signedInUserWithOrders is empty, so the account has no orders at
            // all.
            driver.signedInUserWithOrders("sara@example.com", 0)
            val history = driver.openHistory()
            assertTrue(history.requireView().findViewById<View>(R.id.noOrdersTxt).isShown)
        }
    }

    @Test
    fun anOrderOpensWithItsItemsTotalsAndAddress() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            driver.signedInUserWithOrders("mona@example.com", 1)
            // The click goes to mainContainer inside the row, which is the view expected to open
            // the details.
            row(driver.openHistory(), "1001").findViewById<View>(R.id.mainContainer).performClick()
            driver.settle()
            val details = (driver.activity as AppActivity).navHostFragment.childFragmentManager.primaryNavigationFragment!!
            val shown = texts(details.requireView())
            // shown.toString() is the failure message, so a failed check prints every text
            // collected. 2.375 and 2.875 appear as 2.38KWD and 2.88KWD, and 0.5 as 0.50KWD.
            assertTrue(shown.toString(), shown.containsAll(listOf("Espresso", "2x", "0.75KWD", "Double Espresso", "Delivery",
                "0.50KWD", "2.38KWD", "2.88KWD", "Block 3, Street 12, Salmiya", "Ring twice")))
        }
    }

    @Test
    fun reorderKeepsOrClearsTheBasketAsChosenAndTrackOpensTheLink() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            driver.signedInUserWithOrders("mona@example.com", 1)
            val cartId = driver.basketWithAmericano()
            val history = driver.openHistory()
            // "yes, keep them" adds to the Americano; "remove them" leaves only the order's items
            for ((button, expected) in listOf(DialogInterface.BUTTON_POSITIVE to mapOf(103 to 1, 101 to 2, 102 to 1),
                    DialogInterface.BUTTON_NEGATIVE to mapOf(101 to 2, 102 to 1))) {
                // Each pass reorders order 1001 once. Keeping first gives 103:1 plus 101:2 and
                // 102:1. Clearing next leaves 101:2 and 102:1, not doubled quantities, so the
                // order of the two cases matters.
                row(history, "1001").findViewById<View>(R.id.reorderBtn).performClick()
                driver.settle(500)
                // The question is looked up by its tag among the history's child fragments; the
                // cast fails when no such dialog is shown.
                val ask = history.childFragmentManager.findFragmentByTag("FashionGenericDialog") as DialogFragment
                (ask.dialog as AlertDialog).getButton(button).performClick()
                driver.settle()
                // Backend cart lines are keyed by product pk with their quantities and must equal
                // the expected map exactly.
                assertEquals(expected, driver.backend!!.carts.cart(cartId).lines.associate { it.productPk to it.quantity })
                // The basket the app observes must hold as many items as the backend cart has
                // lines.
                assertEquals(expected.size, koin.get<BasketDataSource>().getOnCart().value?.items?.size)
            }

            row(history, "1001").findViewById<View>(R.id.trackOrderBtn).performClick()
            // nextStartedActivity gives the next intent Robolectric recorded from this activity;
            // the link must be the shipment's tracking_url of order 1001.
            val opened = shadowOf(driver.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://track.example/1001", opened.dataString)
        }
    }
}
