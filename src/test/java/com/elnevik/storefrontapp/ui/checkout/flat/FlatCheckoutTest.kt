/*
 * Runs the flat store's checkout against a BackendServer with a simulated GPS fix, and separately
 * checks how LocationUpdatesUseCase handles overlapping requests. The first test grants fine
 * location, enables the GPS provider and posts a fix before launch. It builds a signed-in account
 * and cart, partly at the backend and partly in the app's data sources, then drives the screens by
 * visible text. Here find locates a shown TextView, tap clicks its nearest clickable ancestor, and
 * waitFor settles until a text appears. At the end, the placed order and the cart are read back
 * from the backend.
 */
package com.elnevik.storefrontapp.ui.checkout.flat

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import address.LocationUpdatesUseCase
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.makane.sotcafe.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import host.AppDriver
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * The flat store's checkout for a signed-in shopper: from the basket to the checkout, the delivery
 * address picked on the map at the device's position and named by the geocoding stand-in, the
 * shopper's name from the profile as the contact, a courier,
 * cash on delivery, and the order placed with that address; a second request for the device's position
 * ends the first one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class FlatCheckoutTest {

    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.post(path: String, body: Map<String, Any?>): Map<String, Any?> {
        val connection = URL("http://127.0.0.1:$port/apis/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toJson(body).toByteArray()) }
        return json.fromJson(connection.inputStream.readBytes().decodeToString())!!["data"] as Map<String, Any?>
    }

    /** A signed-in shopper and a cart of [pk], both saved in the app. */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.signedInUserWithCart(backend: BackendServer, pk: Int): String {
        val email = "sara@example.com"
        backend.users.signUp(mapOf("first_name" to "Sara", "last_name" to "Ali", "email" to email, "password" to "secret123"))
        // The token call uses the last mailed code with login_method verify_email. The cast fails
        // the test if the backend answers anything but Ok.
        val tokens = (backend.users.token(mapOf("username" to email, "password" to backend.users.lastCodeSentTo(email),
            "login_method" to "verify_email")) as backend.Users.Result.Ok).data as Map<String, Any?>
        // The phone is set at the backend through the new access token, matching the phone in the
        // profile saved in the app below.
        backend.users.updateProfile("Bearer ${tokens["access"]}", mapOf("phone" to "+96550000000"))
        val cartId = post("v2/carts/initialize_cart/", emptyMap())["id"] as String
        post("v2/carts/add_to_cart/", mapOf("cart_id" to cartId, "product_id" to pk, "quantity" to 2,
            "options" to emptyList<String>(), "custom_fields" to emptyList<Any>()))
        val koin = GlobalContext.get()
        // Access and refresh tokens, the profile and the cart id are all saved under the current
        // branch. The app then treats the shopper as signed in with this cart when the basket
        // opens.
        runBlocking {
            val branch = koin.get<StoreDataSource>().getCurrentBranchId()
            koin.get<AuthDataSource>().saveUserToken(tokens["access"] as String, branch)
            koin.get<AuthDataSource>().saveRefreshToken(tokens["refresh"] as String, branch)
            koin.get<AuthDataSource>().saveUserProfile(UserProfile(email, "Sara", "Ali", "+96550000000"), branch)
            koin.get<BasketDataSource>().saveCartId(cartId, branch)
        }
        return cartId
    }

    private fun find(view: View, text: String): View? = when {
        // A match needs the whole text and a shown view. Groups are searched depth first, and the
        // first match in child order wins.
        view is TextView && view.text?.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps [text] where a finger would land: on the text's view or the clickable view holding it. */
    private fun AppDriver.tap(text: String, millis: Long = 3000) {
        val view = find(activity.window.decorView, text) ?: error("no \"$text\" in ${visibleTexts()}")
        // Walks from the text's view up through its parents to the first clickable one; if none is
        // clickable, first() throws.
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
        settle(millis)
    }

    private fun AppDriver.waitFor(text: String) {
        // Settles up to six times, stopping early once any shown text contains the wanted text. It
        // then asserts, with the shown texts as the failure message.
        repeat(6) { if (visibleTexts().none { it.contains(text) }) settle() }
        assertTrue(visibleTexts().toString(), visibleTexts().any { it.contains(text) })
    }

    @Test
    fun placesAnOrderToTheAddressPickedOnTheMap() {
        val backend = BackendServer(storeOverrides = BackendServer.FLAT_STORE)
        val application = ApplicationProvider.getApplicationContext<Application>()
        // Permission, provider and fix are all set before launch, so the map screen finds a
        // position as soon as it asks.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 29.3341
            longitude = 48.0747
        })
        AppDriver(backend).use { driver ->
            driver.launch()
            val cartId = driver.signedInUserWithCart(backend, 103) // 2 x 1.000 KWD
            val navController = (driver.activity as AppActivity).navHostFragment.navController
            navController.navigate(R.id.cartFragment)
            driver.settle()
            driver.tap(driver.activity.getString(R.string.checkout))
            assertEquals(R.id.checkoutFragment, navController.currentDestination?.id)

            // home delivery is chosen first; its address is picked on the map, where the device is
            driver.waitFor("Pick your address on the map")
            driver.tap("Pick your address on the map")
            assertEquals(R.id.pickAddressFragment, navController.currentDestination?.id)
            // The address text on the map screen comes from geocoding the simulated fix, and the
            // test waits for it before confirming.
            driver.waitFor("12 Salem Al Mubarak St, Block 10")
            driver.tap("Confirm location")
            assertEquals(R.id.checkoutFragment, navController.currentDestination?.id)
            driver.waitFor("12 Salem Al Mubarak St, Block 10")

            driver.waitFor("Standard courier")
            driver.tap("Standard courier")
            driver.tap("Cash on delivery")
            driver.waitFor("KWD")
            // Settles only 100 ms here, so the polling below starts before the snackbar can
            // disappear.
            driver.tap("Place order", 100)
            val done = "Your order has been placed successfully." // a snackbar: read while it shows
            // Polls in 100 ms steps, up to 300 times, until the success message shows.
            repeat(300) { if (done !in driver.visibleTexts()) driver.settle(100) }
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains(done))

            // The newest placed entry is the one checked, because entries that were never placed
            // can sit beside it.
            val placed = backend.checkouts.orders.values.last { it.placed != null }
            assertEquals("cash_on_delivery", placed.placed!!["payment_method"])
            val address = placed.request["address"] as Map<*, *>
            assertEquals("12 Salem Al Mubarak St, Block 10", address["line1"])
            assertEquals("Sara Ali", address["name"])
            // Latitude is compared within 1e-6 because it travels as a floating-point JSON number.
            assertEquals(29.3341, address["lat"] as Double, 1e-6)
            // Placing the order empties the backend cart.
            assertTrue((backend.carts.get(cartId)["items"] as List<*>).isEmpty())
        }
    }

    @Test
    fun aSecondRequestForThePositionEndsTheFirstOne() {
        AppDriver(null).use { // stops the app's Koin at the end
            val application = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            val useCase = LocationUpdatesUseCase(application)
            val answers = mutableListOf<Double?>()
            val scope = MainScope()
            // Both requests start on the main scope before any fix exists, so the second begins
            // while the first is still waiting.
            repeat(2) { scope.launch { answers += useCase.requestLocationUpdate()?.latitude } }
            // Idling the main looper runs both coroutines up to the point where they wait for a
            // fix.
            shadowOf(Looper.getMainLooper()).idle()
            // Only latitude is set, and this single fix can answer only the request that is still
            // waiting.
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 29.3341 })
            shadowOf(Looper.getMainLooper()).idle()
            // Cancelling the scope ends any coroutine still suspended, so nothing outlives the
            // test.
            scope.cancel()
            // The first request ends with null and the second receives the fix, in that order.
            assertEquals(listOf(null, 29.3341), answers)
        }
    }
}
