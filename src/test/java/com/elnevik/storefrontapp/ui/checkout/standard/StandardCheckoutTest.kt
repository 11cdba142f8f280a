/*
 * Drives the standard store's checkout screen for signed-in users and guests. The BackendServer's
 * checkouts record every order the app creates and places. Carts are built through the carts API
 * and their ids saved in the app. Signed-in tests also save tokens and a profile in the app and
 * add a saved address at the backend. The tests act on the checkout's root view or on the latest
 * dialog, tap views by exact text and settle between steps. They then compare what the screen
 * shows with the backend's order, payment and cart state.
 */
package com.elnevik.storefrontapp.ui.checkout.standard

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * The standard store's checkout for a signed-in user with a saved address: no payment method is
 * refused before anything is sent; the shipping rate sets the total the backend computes; a pickup on a
 * day and time slot of the date picker, with cash on delivery and a note, places the order and empties the basket. A guest gives the contact details,
 * the delivery method and the order's fields in their sheets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class StandardCheckoutTest {

    /**
     * Maps JSON objects to and from Map values for post.
     */
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.post(path: String, body: Map<String, Any?>): Map<String, Any?> {
        // Posts straight to the backend's API on localhost at the driver's port, bypassing the
        // app.
        val connection = URL("http://127.0.0.1:$port/apis/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toJson(body).toByteArray()) }
        // Returns only the data object. An HTTP error status makes inputStream throw, which fails
        // the test.
        return json.fromJson(connection.inputStream.readBytes().decodeToString())!!["data"] as Map<String, Any?>
    }

    /** A cart of [pks], saved in the app as the shopper's. */
    private fun AppDriver.savedCart(vararg pks: Int): String {
        // Each product goes in once, so the cart holds one unit of every listed id.
        val cartId = post("v2/carts/initialize_cart/", emptyMap())["id"] as String
        pks.forEach { pk ->
            post("v2/carts/add_to_cart/", mapOf("cart_id" to cartId, "product_id" to pk, "quantity" to 1,
                "options" to emptyList<String>(), "custom_fields" to emptyList<Any>()))
        }
        val koin = GlobalContext.get()
        // The id is saved under the current branch, so the app's checkout works on this cart.
        runBlocking { koin.get<BasketDataSource>().saveCartId(cartId, koin.get<StoreDataSource>().getCurrentBranchId()) }
        return cartId
    }

    /** A signed-in user (names, phone, one saved address) and a cart of [pks], both saved in the app. */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.signedInUserWithCart(backend: BackendServer, vararg pks: Int): String {
        val email = "sara@example.com"
        backend.users.signUp(mapOf("first_name" to "Sara", "last_name" to "Ali", "email" to email, "password" to "secret123"))
        // Exchanges the last mailed code for tokens with login_method verify_email. The cast fails
        // the test unless the backend answers Ok.
        val tokens = (backend.users.token(mapOf("username" to email, "password" to backend.users.lastCodeSentTo(email),
            "login_method" to "verify_email")) as backend.Users.Result.Ok).data as Map<String, Any?>
        val bearer = "Bearer ${tokens["access"]}"
        backend.users.updateProfile(bearer, mapOf("phone" to "+96550000000"))
        // The saved address belongs to the user the bearer token resolves to, so the signed-in
        // checkout can offer it.
        backend.addresses.add(backend.users.userFor(bearer), mapOf("first_name" to "Sara", "last_name" to "Ali",
            "line1" to "Street 5, House 12", "city" to "KW-SAL", "country" to "KW", "telephone" to "+96550000000"))
        // The cart is built and saved before the tokens, and both are in place before any test
        // opens the checkout.
        val cartId = savedCart(*pks)
        val koin = GlobalContext.get()
        runBlocking {
            val branch = koin.get<StoreDataSource>().getCurrentBranchId()
            koin.get<AuthDataSource>().saveUserToken(tokens["access"] as String, branch)
            koin.get<AuthDataSource>().saveRefreshToken(tokens["refresh"] as String, branch)
            koin.get<AuthDataSource>().saveUserProfile(UserProfile(email, "Sara", "Ali", "+96550000000"), branch)
        }
        return cartId
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Returns the non-blank texts of shown TextViews, depth first; a hidden view drops its
        // whole subtree.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        // Needs an exact text on a shown view; the first match in depth-first order wins.
        view is TextView && view.text?.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Clicks the matched view itself, not a clickable parent, then settles three seconds. With no
     * match, the error lists the texts that were shown.
     */
    private fun AppDriver.tap(root: View, text: String) {
        (find(root, text) ?: error("no \"$text\" in ${texts(root)}")).performClick()
        settle(3000)
    }

    /** The sheet shown last. */
    private fun sheet(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** A guest's name, e-mail and phone, given in the contact sheet. */
    private fun AppDriver.giveContactDetails(root: View) {
        // The contact sheet opens from the checkout's contact row and is given a second to appear.
        root.findViewById<View>(R.id.layoutContact).performClick()
        settle(1000)
        sheet().apply {
            findViewById<EditText>(R.id.firstNameEditText).setText("Mona")
            findViewById<EditText>(R.id.lastNameEditText).setText("Hassan")
            findViewById<EditText>(R.id.emailEditText).setText("mona@example.com")
            findViewById<EditText>(R.id.phoneEditText).setText("+96550000001")
        }
        // sheet() still returns the contact sheet here, because no other dialog has opened since
        // it appeared.
        tap(sheet(), "Save changes")
    }

    /** A guest's store pickup at [hour]:[minute], chosen in the delivery sheet (a pickup asks its time); then the payment methods. */
    private fun AppDriver.choosePickupAt(root: View, hour: Int, minute: Int) {
        root.findViewById<View>(R.id.layoutDelivery).performClick()
        settle(2000)
        // The delivery sheet must offer all three methods before store pickup is chosen.
        assertTrue(texts(sheet()).containsAll(listOf("Home delivery", "Store pickup", "Book a visit")))
        tap(sheet(), "Store pickup")
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // Choosing store pickup opens a time picker, which becomes the latest dialog. The
            // chosen time is confirmed with its positive button.
            updateTime(hour, minute)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Settles up to eight times, stopping once the payment methods appear on the checkout.
        repeat(8) { if ("Cash on delivery" !in texts(root)) settle() }
    }

    /**
     * Reads the total the checkout shows, for comparison with totalOf.
     */
    private fun totalShown(root: View) = root.findViewById<TextView>(R.id.totalValueTxt)!!.text.toString()

    /**
     * Formats the backend's total to two decimals in an English locale, so 2.5 becomes 2.50KWD
     * whatever the device locale is.
     */
    private fun totalOf(order: Map<String, Any?>) =
        String.format(Locale.ENGLISH, "%.2f", (order["total"] as Number).toDouble()) + "KWD"

    @Test
    fun ratesSetTheTotalThenAPickupOnAChosenDayIsPlacedWithCashOnDeliveryAndANote() {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            val cartId = driver.signedInUserWithCart(backend, 103, 110) // 1.000 + 1.250 KWD
            val host = (driver.activity as AppActivity).navHostFragment
            host.navController.navigate(R.id.standardCheckoutFragment)
            driver.settle()
            val root = host.childFragmentManager.primaryNavigationFragment!!.requireView()
            repeat(8) { if ("Express courier" !in texts(root)) driver.settle() } // the rates come after the address and method

            // the saved address and the first delivery method (home delivery) are chosen; its rates are offered
            val shown = texts(root)
            assertTrue(shown.toString(), shown.any { it.contains("Street 5, House 12") })
            assertTrue(shown.toString(), shown.containsAll(listOf("Standard courier", "Express courier", "Cash on delivery")))

            // no payment method: the validation message, and nothing sent
            driver.tap(root, "Place order")
            assertTrue(texts(root).contains("Choose a payment method"))
            assertTrue(backend.checkouts.orders.isEmpty())

            // the rate sets the total the backend computed
            driver.tap(root, "Standard courier")
            // Once a courier and cash on delivery are chosen, the backend holds at least one order
            // entry, which the next line reads.
            driver.tap(root, "Cash on delivery")
            // The newest entry holds the answer BackendServer computed for the chosen courier. Its
            // total must be what the screen shows.
            val standard = backend.checkouts.orders.values.last().answer
            assertEquals(totalOf(standard), totalShown(root))
            driver.tap(root, "Express courier")
            val express = backend.checkouts.orders.values.last().answer
            // Express must give a different total; otherwise the rate's effect on the total could
            // not be seen.
            assertNotEquals(totalOf(standard), totalOf(express))
            assertEquals(totalOf(express), totalShown(root))

            // a pickup instead, on the first day and time slot the date picker offers
            var method = find(root, "Store pickup")!!
            // Climbs from the label to the row that is a direct child of the RecyclerView, because
            // the row, not the label, takes the click.
            while (method.parent !is RecyclerView) method = method.parent as View
            method.performClick() // the method's row
            driver.settle(3000)
            // The date picker is a fragment tagged SelectDateFragment inside the delivery method
            // container, reached through the nested child fragment managers.
            val dates = (host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager
                .findFragmentById(R.id.fragment_delivery_method_container)!!.childFragmentManager
                .findFragmentByTag("SelectDateFragment")!!.requireView() as ViewGroup)
            ((dates.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
            driver.settle()
            // The picker's second child holds the days and its third the time slots. The first day
            // and the first slot are taken.
            val slot = (dates.getChildAt(2) as ViewGroup).getChildAt(0) as TextView
            // This keeps the slot's start time, which the placed delivery_time must end with. A
            // slot reading 10:00 - 11:00 would give 10:00.
            val from = slot.text.toString().substringBefore(" - ")
            slot.performClick()
            driver.settle()

            root.findViewById<EditText>(R.id.noteEditText)!!.setText("Ring twice")
            find(root, "Place order")!!.performClick()
            val done = "Your order has been placed successfully." // a snackbar: read while it shows
            val seen = mutableSetOf<String>()
            // Every text seen during polling is kept, so the failure message can list texts that
            // appeared and then vanished.
            repeat(300) { if (done !in driver.visibleTexts().also { seen += it }) driver.settle(100) }
            assertTrue((seen - driver.visibleTexts().toSet()).toString(), driver.visibleTexts().contains(done))

            // The newest placed entry is the one checked, because choosing rates and payments also
            // leaves unplaced entries.
            val placed = backend.checkouts.orders.values.last { it.placed != null }
            assertEquals("cash_on_delivery", placed.placed!!["payment_method"])
            assertEquals("store_pickup", placed.placed!!["delivery_method"])
            assertTrue(placed.placed!!["delivery_time"].toString(), placed.placed!!["delivery_time"].toString().endsWith(" $from"))
            assertEquals("Ring twice", placed.placed!!["order_note"])
            // Cash on delivery is still recorded as a payment at the backend.
            assertTrue(placed.payment != null)
            assertTrue((backend.carts.get(cartId)["items"] as List<*>).isEmpty())
        }
    }

    @Test
    fun aGuestGivesContactDeliveryMethodAndOrderFieldInSheets() {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.savedCart(103, 110) // a guest: no profile, no token
            val host = (driver.activity as AppActivity).navHostFragment
            host.navController.navigate(R.id.standardCheckoutFragment)
            driver.settle()
            val root = host.childFragmentManager.primaryNavigationFragment!!.requireView()

            driver.giveContactDetails(root)
            // The contact given in the sheet shows as the full name on the checkout's contact row.
            assertTrue(texts(root).toString(), texts(root).any { it.contains("Mona Hassan") })

            driver.choosePickupAt(root, 15, 0)
            driver.tap(root, "Cash on delivery")

            // The order's own fields open in a sheet. The choice is tapped, confirmed with OK, and
            // then shown on the checkout.
            root.findViewById<View>(R.id.layoutCustomFields).performClick()
            driver.settle(1000)
            driver.tap(sheet(), "Wrap it")
            driver.tap(sheet(), "OK")
            assertTrue(texts(root).toString(), texts(root).contains("Wrap it"))

            // The guest's order carries the contact name in its address, the pickup time and the
            // chosen order field.
            find(root, "Place order")!!.performClick()
            val done = "Your order has been placed successfully."
            repeat(300) { if (done !in driver.visibleTexts()) driver.settle(100) }
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains(done))
            val placed = backend.checkouts.orders.values.last { it.placed != null }.placed!!
            assertEquals("store_pickup", placed["delivery_method"])
            assertTrue(placed["delivery_time"].toString(), placed["delivery_time"].toString().endsWith(" 15:00"))
            assertEquals("Mona Hassan", (placed["address"] as Map<*, *>)["name"])
            assertEquals(listOf(mapOf("value" to listOf("wrap"), "id" to "gift_wrap")), placed["order_fields"])
        }
    }

    @Test
    fun aGuestsPlaceOrderTappedWhileTheOrderIsCreatedPlacesIt() {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.savedCart(103, 110)
            val host = (driver.activity as AppActivity).navHostFragment
            host.navController.navigate(R.id.standardCheckoutFragment)
            driver.settle()
            val root = host.childFragmentManager.primaryNavigationFragment!!.requireView()
            driver.giveContactDetails(root)
            driver.choosePickupAt(root, 16, 30)
            driver.settle(3000) // the pickup's free rate
            find(root, "Cash on delivery")!!.performClick()
            driver.settle(200)
            find(root, "Place order")!!.performClick() // one tap, as the order of the method just chosen is created
            val done = "Your order has been placed successfully."
            repeat(300) { if (done !in driver.visibleTexts()) driver.settle(100) }
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains(done))
            // single() fails if the tap during creation led to a second order entry. The one entry
            // must carry the 16:30 pickup.
            assertTrue(backend.checkouts.orders.values.single().placed!!["delivery_time"].toString().endsWith(" 16:30"))
        }
    }

    @Test
    fun aPhoneCheckedGuestsHomeDeliveryTakesTheAddressTypedInTheSheet() {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.savedCart(103)
            val koin = GlobalContext.get()
            runBlocking { // as the guest's phone check saves it
                koin.get<AuthDataSource>().saveUserProfile(UserProfile(null, null, null, "+96550000001", isGuest = true),
                    koin.get<StoreDataSource>().getCurrentBranchId())
            }
            val host = (driver.activity as AppActivity).navHostFragment
            host.navController.navigate(R.id.standardCheckoutFragment)
            driver.settle()
            val root = host.childFragmentManager.primaryNavigationFragment!!.requireView()
            // The guest's contact is given first; home delivery then asks for a full address in
            // its own sheet.
            driver.giveContactDetails(root)

            // Home delivery is chosen from the same delivery sheet that a pickup uses.
            root.findViewById<View>(R.id.layoutDelivery).performClick()
            driver.settle(2000)
            driver.tap(sheet(), "Home delivery")
            mapOf(R.id.tilFirstName to "Mona", R.id.tilLastName to "Hassan", R.id.tilEmail to "mona@example.com",
                R.id.tilPhone to "50000001", R.id.tilAddressLine1 to "Street 9, House 4", R.id.tilZipCode to "22000")
                .forEach { (id, text) ->
                    sheet().findViewById<TextInputLayout>(id).editText!!.setText(text)
                    driver.settle(1000) // each field is checked half a second after it is typed
                }
            listOf(R.id.spinnerAddressCountry to "Kuwait", R.id.spinnerAddressCity to "Salmiya").forEach { (id, name) ->
                val spinner = sheet().findViewById<Spinner>(id)
                // The item is found by its displayed name; first() throws if the spinner has no
                // such entry.
                val position = (0 until spinner.count).first { spinner.getItemAtPosition(it) == name }
                // The selection listener is called directly with the found position, so the app
                // reacts as if a user had picked it. The city spinner is searched only after the
                // country's selection has settled.
                spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, 0)
                driver.settle(1000)
            }
            driver.tap(sheet(), "Save address")
            // The courier rates appear only once the saved address reaches the checkout, so up to
            // eight settles wait for them.
            repeat(8) { if ("Express courier" !in texts(root)) driver.settle() }
            val shown = texts(root)
            assertTrue(shown.toString(), shown.any { it.contains("Street 9, House 4") })
            assertTrue(shown.toString(), shown.containsAll(listOf("Standard courier", "Express courier")))
        }
    }

    @Test
    fun aCashPaymentTheBackendRefusesIsNotShownAsPlaced() {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        // With manual payments not recorded, the backend refuses the cash payment when the order
        // is placed.
        backend.checkouts.recordsManualPayments = false
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.signedInUserWithCart(backend, 103, 110)
            val host = (driver.activity as AppActivity).navHostFragment
            host.navController.navigate(R.id.standardCheckoutFragment)
            driver.settle()
            val root = host.childFragmentManager.primaryNavigationFragment!!.requireView()
            // Waits for the rates before choosing one, as the signed-in test above does.
            repeat(8) { if ("Express courier" !in texts(root)) driver.settle() }
            driver.tap(root, "Standard courier")
            driver.tap(root, "Cash on delivery")
            find(root, "Place order")!!.performClick()
            val seen = mutableSetOf<String>()
            // Polls up to 200 times in 100 ms steps and keeps every text seen, so a success
            // message that only flashed by would still be caught.
            repeat(200) { if ("The payment could not be recorded." !in driver.visibleTexts().also { seen += it }) driver.settle(100) }
            // The error must have shown, and the success message must never have shown at any
            // point of the polling.
            assertTrue(seen.toString(), "The payment could not be recorded." in seen && "Your order has been placed successfully." !in seen)
        }
    }
}
