/*
 * Runs the fashion checkout under Robolectric against a local BackendServer. Each test launches an
 * AppDriver and prepares a backend cart; signed-in cases also get a user with a saved address and
 * stored tokens. The tests then step through the delivery, payment and confirmation sections.
 * Totals on screen are checked against the order requests and answers the backend recorded rather
 * than against fixed numbers. Most waiting is polling: waitFor and the repeat loops call settle
 * until an expected text, sheet or spinner entry appears, and give up without failing after a
 * fixed number of rounds, leaving the next assertion to fail.
 */
package com.elnevik.storefrontapp.fashion.checkout

import android.view.View
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.checkout.confirm.FashionCheckoutBasketDetailsBottomSheet
import app.checkout.confirm.ShippingRatesBottomSheet
import backend.BackendServer
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The fashion checkout from the basket: a signed-in user's saved address, cash on delivery with a
 * note, the totals the backend computed, a coupon, the placed order; a guest's empty required field.
 */
@RunWith(RobolectricTestRunner::class)
class FaCheckoutTest {

    /**
     * Moshi with no custom adapters decodes JSON numbers as Double, which is why totals are read
     * through Number below.
     */
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.post(path: String, body: Map<String, Any?>, bearer: String? = null): Map<String, Any?> {
        val connection = URL("http://127.0.0.1:$port/apis/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        bearer?.let { connection.setRequestProperty("Authorization", it) }
        connection.outputStream.use { it.write(json.toJson(body).toByteArray()) }
        // Only the "data" object of the answer is returned. The !! and the cast fail the test if
        // the body is null or "data" is not an object.
        return json.fromJson(connection.inputStream.readBytes().decodeToString())!!["data"] as Map<String, Any?>
    }

    /** A cart of [pks] saved in the app; with [signIn] a user with one saved address, signed in. */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.cart(backend: BackendServer, signIn: Boolean, vararg pks: Int): String {
        // The branch id is read once and used for every value saved below, so tokens, profile and
        // cart all belong to the same branch.
        val koin = GlobalContext.get()
        val branch = runBlocking { koin.get<StoreDataSource>().getCurrentBranchId() }
        if (signIn) {
            val email = "sara@example.com"
            // Signs up through the backend's user store directly. For the token call, the password
            // is the last code the backend sent to that email, together with login_method
            // verify_email.
            backend.users.signUp(mapOf("first_name" to "Sara", "last_name" to "Ali", "email" to email, "password" to "secret123"))
            // The cast to Result.Ok throws if sign-in failed, so a broken sign-up stops the test
            // here rather than later.
            val tokens = (backend.users.token(mapOf("username" to email, "password" to backend.users.lastCodeSentTo(email),
                "login_method" to "verify_email")) as backend.Users.Result.Ok).data as Map<String, Any?>
            // The address is attached to the user resolved from the access token. toConfirmation
            // waits for its line1 to appear as the saved address.
            backend.addresses.add(backend.users.userFor("Bearer ${tokens["access"]}"), mapOf("first_name" to "Sara", "last_name" to "Ali",
                "line1" to "Street 5, House 12", "city" to "KW-SAL", "country" to "KW", "telephone" to "+96550000000"))
            // The access and refresh tokens and the profile are stored through AuthDataSource
            // under the same branch, so the app treats this user as signed in.
            runBlocking {
                koin.get<AuthDataSource>().saveUserToken(tokens["access"] as String, branch)
                koin.get<AuthDataSource>().saveRefreshToken(tokens["refresh"] as String, branch)
                koin.get<AuthDataSource>().saveUserProfile(UserProfile(email, "Sara", "Ali", "+96550000000"), branch)
            }
        }
        // The cart is created after the user, with no bearer, and filled with one add per pk at
        // quantity 1. Its id is saved for the branch and returned for later backend checks.
        val cartId = post("v2/carts/initialize_cart/", emptyMap())["id"] as String
        pks.forEach { pk ->
            post("v2/carts/add_to_cart/", mapOf("cart_id" to cartId, "product_id" to pk, "quantity" to 1,
                "options" to emptyList<String>(), "custom_fields" to emptyList<Any>()))
        }
        runBlocking { koin.get<BasketDataSource>().saveCartId(cartId, branch) }
        return cartId
    }

    /**
     * Collects visible texts the same way as the basket tests: hidden subtrees drop out, and only
     * non-blank TextView texts remain, in layout order.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first shown TextView whose whole text equals [text]. Unlike texts, a hidden
     * group is still searched, but a TextView inside it fails isShown and is skipped.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Runs up to 8 rounds of settle(1500) while no visible text contains [text] as a substring.
     * Once the text is found the remaining rounds do nothing, and after the last round it returns
     * without failing.
     */
    private fun AppDriver.waitFor(root: View, text: String) =
        repeat(8) { if (texts(root).none { text in it }) settle(1500) }

    /**
     * Presses the section's Next button and settles with 2000 so that the next step can load.
     */
    private fun AppDriver.next(root: View) {
        root.findViewById<View>(R.id.btnNext).performClick()
        settle(2000)
    }

    /** A guest's checkout of a cart of [pks], once its delivery step is shown. */
    private fun AppDriver.guestCheckout(backend: BackendServer, vararg pks: Int): Fragment {
        // Launches here, unlike the signed-in tests, which call launch themselves. It then saves a
        // guest cart and navigates straight to checkout without passing through the basket.
        launch()
        cart(backend, false, *pks)
        val host = (activity as AppActivity).navHostFragment
        host.navController.navigate(R.id.fashionCheckoutFragment)
        settle()
        val checkout = host.childFragmentManager.primaryNavigationFragment!!
        // "Store pickup" is one of the delivery methods' labels, so its appearance marks the
        // delivery step as loaded.
        waitFor(checkout.requireView(), "Store pickup")
        return checkout
    }

    /** Kuwait as the delivery country, then its city Salmiya once the cities are offered. */
    private fun AppDriver.pickSalmiya(root: View): Spinner {
        val country = root.findViewById<Spinner>(R.id.spinnerAddressCountry)
        // The country is chosen by its display name. first throws if Kuwait is not in the adapter.
        country.setSelection((0 until country.count).first { country.getItemAtPosition(it) == "Kuwait" })
        val city = root.findViewById<Spinner>(R.id.spinnerAddressCity)
        // Cities load after the country is chosen. A count below 2 means only the first, non-city
        // entry is there; this is checked up to 20 times.
        repeat(20) { if (city.count < 2) settle(1000) }
        // Index 3 is the third city after that first entry, which is Salmiya in the list the guest
        // test asserts.
        city.setSelection(3)
        settle(1500)
        return city
    }

    /** The user's way from the basket to the confirmation step: saved address, cash on delivery with a note. */
    private fun AppDriver.toConfirmation(): Pair<Fragment, View> {
        val host = (activity as AppActivity).navHostFragment
        // Starts from the basket, so the basket's checkout button brings the signed-in user to
        // checkout rather than a direct navigate.
        host.navController.navigate(R.id.fashionBasketFragment)
        settle()
        host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.checkoutBtn).performClick()
        settle()
        assertEquals(R.id.fashionCheckoutFragment, host.navController.currentDestination?.id)
        val checkout = host.childFragmentManager.primaryNavigationFragment!!
        val root = checkout.requireView()
        // The saved address's line1 showing marks the home-delivery form as filled from the user's
        // address.
        waitFor(root, "Street 5, House 12")
        // the other methods' forms looked at, each the one method checked, the saved address is home delivery's again
        val methods = root.findViewById<RadioGroup>(R.id.deliveryMethodsGroup)
        // Each method's radio is clicked by its label and must leave exactly that one checked.
        // Home delivery comes last, so the flow continues with it.
        listOf("Store pickup", "In store", "Book a visit", "Home delivery").forEach { method ->
            find(root, method)!!.performClick()
            settle(1500)
            assertEquals(listOf(method), (0 until methods.childCount).map { methods.getChildAt(it) as RadioButton }
                .filter { it.isChecked }.map { it.text.toString() })
        }
        waitFor(root, "Street 5, House 12")
        // The dump of texts is the assertion message, so a failure shows what was on screen.
        assertTrue(texts(root).toString(), texts(root).any { "Street 5, House 12" in it })
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("Home delivery", "Sara Ali")))
        // Next moves to payment. Cash on delivery is chosen and the note typed before a second
        // Next reaches confirmation.
        next(root)
        waitFor(root, "Cash on delivery")
        find(root, "Cash on delivery")!!.performClick()
        root.findViewById<EditText>(R.id.orderNote).setText("Ring twice")
        settle(1500)
        next(root)
        waitFor(root, "Place order")
        // The confirmation section is found by its tag in the checkout fragment's child manager.
        // The !! fails if that step was not reached.
        pickExpress(checkout.childFragmentManager.findFragmentByTag("FashionSectionConfirmationFragment")!!)
        return checkout to root
    }

    /** Two rates offered: the sheet asks for one, Express is chosen. */
    private fun AppDriver.pickExpress(confirmation: Fragment) {
        // Polls up to six rounds for the rates sheet, then !! fails the test if it never opened.
        repeat(6) { if (confirmation.childFragmentManager.findFragmentByTag(ShippingRatesBottomSheet.TAG) == null) settle(1000) }
        val sheet = confirmation.childFragmentManager.findFragmentByTag(ShippingRatesBottomSheet.TAG)!!
        // The row's text only has to contain "Express". find then uses that full text exactly to
        // reach the TextView to click.
        find(sheet.requireView(), texts(sheet.requireView()).first { "Express" in it })!!.performClick()
        settle(3000)
    }

    /**
     * Formats the backend's total as the screen shows it, with two decimals in English digits and
     * the currency code appended. For example, a total of 1.875 with KWD gives 1.88KWD.
     */
    private fun totalOf(order: Map<String, Any?>) =
        String.format(Locale.ENGLISH, "%.2f", (order["total"] as Number).toDouble()) + order["currency"]

    @Test
    fun signedInUserPlacesACashOnDeliveryOrderWithASavedAddress() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            driver.launch()
            val cartId = driver.cart(backend, true, 103, 110)
            val (checkout, root) = driver.toConfirmation()
            // The last order the backend recorded is the pricing made on reaching confirmation.
            // Its shipping rate id shows that Express was sent.
            val order = backend.checkouts.orders.values.last()
            assertEquals("express", (order.request["shipping_rate"] as Map<*, *>?)?.get("id"))
            assertEquals(totalOf(order.answer), root.findViewById<TextView>(R.id.totalValueTxt).text.toString())

            // the basket row opens the sheet of the basket's lines; + there prices the order again
            val before = (order.answer["total"] as Number).toDouble()
            // The total before the change is kept so the repriced total can be compared with it.
            root.findViewById<View>(R.id.txtBasketDetails).performClick()
            driver.settle()
            val confirmation = checkout.childFragmentManager.findFragmentByTag("FashionSectionConfirmationFragment")!!
            val basket = confirmation.childFragmentManager.findFragmentByTag(FashionCheckoutBasketDetailsBottomSheet.TAG)!!.requireView()
            assertTrue(texts(basket).toString(), texts(basket).containsAll(listOf("Americano", "Spanish Latte")))
            val lines = basket.findViewById<RecyclerView>(R.id.cartRc)
            (0 until lines.childCount).map { lines.getChildAt(it) }.first { "Americano" in texts(it) }.findViewById<View>(R.id.btnPlus).performClick()
            // After + the rates are offered again, so Express has to be picked again before the
            // sheet is closed.
            driver.settle(2000)
            driver.pickExpress(confirmation)
            basket.findViewById<View>(R.id.closeImg).performClick()
            driver.settle()
            // Reads the newest recorded answer. One more Americano must raise the total, and the
            // screen must show that total as formatted by totalOf.
            val repriced = backend.checkouts.orders.values.last().answer
            assertTrue((repriced["total"] as Number).toDouble() > before)
            assertEquals(totalOf(repriced), root.findViewById<TextView>(R.id.totalValueTxt).text.toString())

            // Next on confirmation places the order. Up to four settles wait for the success text
            // before the destination is checked.
            driver.next(root)
            repeat(4) { if ("Your order has been placed successfully." !in driver.visibleTexts()) driver.settle() }
            val nav = (driver.activity as AppActivity).navHostFragment.navController
            assertEquals(R.id.fashionCheckoutCompleteFragment, nav.currentDestination?.id)
            assertTrue(driver.visibleTexts().contains("Your order has been placed successfully."))
            // The placed order is the last record with a placed body. Its payment method, note and
            // address fields must match what was chosen, a payment must have been recorded, and
            // the backend cart must be empty afterwards.
            val placed = backend.checkouts.orders.values.last { it.placed != null }
            assertEquals("cash_on_delivery", placed.placed!!["payment_method"])
            assertEquals("Ring twice", placed.placed!!["order_note"])
            val address = placed.placed!!["address"] as Map<*, *>
            assertEquals(listOf("Street 5, House 12", "KW-SAL", "KW"), listOf(address["line1"], address["city"], address["country"]))
            assertTrue(placed.payment != null)
            assertTrue((backend.carts.get(cartId)["items"] as List<*>).isEmpty())
        }
    }

    @Test
    fun aCouponLowersTheTotalAndAnUnknownOneShowsTheError() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.cart(backend, true, 103, 110)
            val (_, root) = driver.toConfirmation()
            // The total before any coupon, taken from the backend's last answer at confirmation.
            val before = (backend.checkouts.orders.values.last().answer["total"] as Number).toDouble()
            val coupon = root.findViewById<EditText>(R.id.ediCoupon)

            // Typing alone triggers the check; settle(4000) gives it time to run. The unknown
            // code's message then shows on tilCoupon.
            coupon.setText("NOPE")
            driver.settle(4000)
            assertEquals("This coupon code is not valid.", root.findViewById<TextInputLayout>(R.id.tilCoupon).error?.toString())

            // A known code makes the backend reprice lower and clears the error. The screen total
            // must match the new answer.
            coupon.setText("SOT10")
            driver.settle(4000)
            val after = backend.checkouts.orders.values.last().answer
            assertTrue((after["total"] as Number).toDouble() < before)
            assertEquals(totalOf(after), root.findViewById<TextView>(R.id.totalValueTxt).text.toString())
            assertEquals(null, root.findViewById<TextInputLayout>(R.id.tilCoupon).error)
        }
    }

    @Test
    fun aGuestsEmptyRequiredFieldShowsItsErrorAndKeepsTheStep() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            val root = driver.guestCheckout(backend, 103, 110).requireView()
            driver.waitFor(root, "Address line 1")
            // the mobile number's dial code: the store's country
            assertEquals("+965", root.findViewById<TextInputLayout>(R.id.tilPhone).prefixText?.toString())
            // each field is checked half a second after it is typed
            mapOf(R.id.tilFirstName to "Sara", R.id.tilLastName to "Ali", R.id.tilPhone to "50000000").forEach { (id, text) ->
                root.findViewById<TextInputLayout>(id).editText!!.setText(text)
                driver.settle(1000)
            }
            driver.next(root)
            assertEquals("This field is required", root.findViewById<TextInputLayout>(R.id.tilAddressLine1).error?.toString())
            assertEquals(null, root.findViewById<TextInputLayout>(R.id.tilFirstName).error)
            // The payment label being absent shows that the payment step was not reached.
            assertTrue(texts(root).none { it == "Cash on delivery" })
            assertEquals(R.id.fashionCheckoutFragment, (driver.activity as AppActivity).navHostFragment.navController.currentDestination?.id)

            // the delivery country chosen, its cities of the store's data are offered and one is chosen
            val city = driver.pickSalmiya(root)
            // Position 0 is excluded because only positions from 1 onward are cities, in the order
            // of the store's data.
            assertEquals(listOf("Kuwait City", "Hawalli", "Salmiya"), (1 until city.count).map { city.getItemAtPosition(it) })
            assertEquals("Salmiya", city.selectedItem)
        }
    }

    /** The delivery step's form [tag] (pickup, visit) once shown with its dial code. */
    private fun AppDriver.form(checkout: Fragment, tag: String): View {
        // The pickup and visit forms are children of the delivery section, each found by its own
        // tag.
        val section = checkout.childFragmentManager.findFragmentByTag("FashionSectionDeliveryFragment")!!
        // A non-empty formCountry means the form is shown and already carries its dial code before
        // any field is typed.
        waitFor { section.childFragmentManager.findFragmentByTag(tag)?.view?.findViewById<TextView>(R.id.formCountry)?.text?.isNotEmpty() == true }
        return section.childFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    /** A guest's delivery forms keep each field typed right after another (as autofill types them). */
    @Test
    fun aGuestsFieldsTypedInARowAreAllKeptInEachForm() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            val checkout = driver.guestCheckout(backend, 103)
            val root = checkout.requireView()
            driver.waitFor(root, "Address line 1")
            // the city chosen before any phone: the contact kept for the other methods has no phone "null"
            driver.pickSalmiya(root)
            // fields typed one right after another (as autofill does): each is kept and checked
            listOf(R.id.tilFirstName to "Sara", R.id.tilLastName to "Ali", R.id.tilPhone to "50000000").forEach { (id, text) ->
                root.findViewById<TextInputLayout>(id).editText!!.setText(text)
            }
            // One settle covers all three fields, so each typed value must survive the checks that
            // the others trigger.
            driver.settle(1500)
            driver.next(root)
            assertEquals(listOf(null, null, null), listOf(R.id.tilFirstName, R.id.tilLastName, R.id.tilPhone).map { root.findViewById<TextInputLayout>(it).error })
            assertEquals("This field is required", root.findViewById<TextInputLayout>(R.id.tilAddressLine1).error?.toString())
            // Pickup and then visit are each filled and followed by Next. Since no date was
            // picked, only the date error may show. The map's last form, the visit's, is kept for
            // the checks below.
            val visit = listOf("Store pickup" to "FashionStorePickupFragment", "Book a visit" to "FashionBookTimeFragment").map { (method, tag) ->
                find(root, method)!!.performClick()
                val form = driver.form(checkout, tag)
                if (method == "Store pickup") assertEquals("", form.findViewById<EditText>(R.id.formPhone).text.toString())
                listOf(R.id.formFirstName to "Sara", R.id.formLastName to "Ali", R.id.formPhone to "50000").forEach { (id, text) ->
                    form.findViewById<EditText>(id).setText(text)
                }
                driver.settle(1500)
                driver.next(root)
                // The method label is the assertion message, so a failure names which form it was.
                assertEquals(method, listOf(false, false, false, true), listOf(R.id.formFirstNameError, R.id.formLastNameError,
                    R.id.formPhoneError, R.id.formDateError).map { form.findViewById<View>(it).isShown })
                form
            }.last()
            // the visit's dial code changed after the number: the number is checked again (Egypt's +20: too short)
            visit.findViewById<View>(R.id.formCountry).performClick()
            driver.settle(1000)
            // The country picker is a plain Dialog, reached as Robolectric's latest dialog. The
            // search narrows its list until one row remains, and that row is clicked.
            val picker = ShadowDialog.getLatestDialog().window!!.decorView
            picker.findViewById<EditText>(R.id.searchEdit)!!.setText("Egypt")
            driver.waitFor { picker.findViewById<RecyclerView>(R.id.countriesRecycler)!!.childCount == 1 }
            picker.findViewById<RecyclerView>(R.id.countriesRecycler)!!.getChildAt(0).performClick()
            driver.settle(1500)
            // formCountry ends with the newly picked code, and the phone error appears without the
            // number being typed again.
            assertTrue(visit.findViewById<TextView>(R.id.formCountry).text.endsWith("+20"))
            assertTrue(visit.findViewById<View>(R.id.formPhoneError).isShown)
        }
    }

    /** A guest of a store whose country has no dial code in the list: the address keeps the number as typed. */
    @Test
    fun aGuestsNumberIsKeptAsTypedWhenTheStoresCountryIsNotInTheList() {
        val backend = BackendServer(storeOverrides = mapOf("country" to "ZZ"))
        AppDriver(backend).use { driver ->
            val root = driver.guestCheckout(backend, 103).requireView()
            driver.waitFor(root, "Address line 1")
            // The number is typed with its own + code. After the city is picked, the address the
            // app emits through onAppAddress must still carry that number unchanged.
            mapOf(R.id.tilFirstName to "Sara", R.id.tilLastName to "Ali", R.id.tilPhone to "+96550000000",
                R.id.tilAddressLine1 to "Block 10").forEach { (id, text) ->
                root.findViewById<TextInputLayout>(id).editText!!.setText(text)
                driver.settle(1000)
            }
            driver.pickSalmiya(root)
            val checkout = GlobalContext.get().get<CheckoutDataSource>()
            // replayCache holds the last emitted address, if any. firstOrNull gives null, which
            // fails the assert, when nothing was emitted.
            assertEquals("+96550000000", checkout.onAppAddress.replayCache.firstOrNull()?.telephone)
        }
    }

    /** West of UTC the day picked is the pickup's day (the picker hands over its UTC midnight). */
    @Test
    fun aPickupDayPickedWestOfUtcIsKept() {
        // The default zone is saved and replaced for the whole test. The finally block restores it
        // even when an assertion or the driver fails, so later tests keep their zone.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val backend = BackendServer()
            AppDriver(backend).use { driver ->
                val checkout = driver.guestCheckout(backend, 103)
                val root = checkout.requireView()
                find(root, "Store pickup")!!.performClick()
                val form = driver.form(checkout, "FashionStorePickupFragment")
                // formDate opens a MaterialDatePicker tagged "datePicker" in the pickup fragment's
                // child manager. Confirming it keeps the preselected day.
                form.findViewById<View>(R.id.formDate).performClick()
                driver.settle(1000)
                val pickup = checkout.childFragmentManager.findFragmentByTag("FashionSectionDeliveryFragment")!!
                    .childFragmentManager.findFragmentByTag("FashionStorePickupFragment")!!
                (pickup.childFragmentManager.findFragmentByTag("datePicker") as DialogFragment).requireDialog()
                    .findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
                driver.settle(1000)
                (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
                    updateTime(15, 0)
                    getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                }
                driver.settle(1500)
                // the day the picker offers first: today in UTC (from 7 PM in New York, already its next day)
                val today = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .format(Date(MaterialDatePicker.todayInUtcMilliseconds()))
                // The expected day is formatted in UTC from todayInUtcMilliseconds, matching the
                // picker's UTC midnight. Formatted in New York instead, midnight of the 10th in
                // UTC would read as the evening of the 9th.
                assertEquals("$today, 03:00 PM", form.findViewById<TextView>(R.id.formDate).text.toString())
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun theRatesSheetOpenAtARotationOffersTheRatesAgain() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            driver.launch()
            val cartId = driver.cart(backend, true, 103, 110)
            driver.toConfirmation()
            // the basket changed: the rates are offered again, and the screen turns while their sheet is open
            runBlocking { GlobalContext.get().get<BasketDataSource>().addToCart(AddToCartRequest(cartId, 103, 1, emptyList(), emptyList(), null)) }
            // confirmation() looks the section up again on every call, because recreate() replaces
            // the activity and its fragments.
            fun confirmation() = (driver.activity as AppActivity).navHostFragment.childFragmentManager.primaryNavigationFragment!!
                .childFragmentManager.findFragmentByTag("FashionSectionConfirmationFragment")!!
            // The rates sheet is waited for before recreate, so the rotation happens while it is
            // open.
            repeat(6) { if (confirmation().childFragmentManager.findFragmentByTag(ShippingRatesBottomSheet.TAG) == null) driver.settle(1000) }
            driver.activity.recreate()
            driver.settle(2000)
            // After recreation the sheet must still offer the rates. Choosing Express dismisses
            // it, and the last recorded request carries the express rate.
            driver.pickExpress(confirmation())
            assertEquals(null, confirmation().childFragmentManager.findFragmentByTag(ShippingRatesBottomSheet.TAG))
            assertEquals("express", (backend.checkouts.orders.values.last().request["shipping_rate"] as Map<*, *>?)?.get("id"))
        }
    }
}
