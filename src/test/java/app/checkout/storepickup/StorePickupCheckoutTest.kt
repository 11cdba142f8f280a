/*
 * Drives one guest store-pickup checkout from start to placed order. A cart is seeded through the
 * app's Koin data sources, and the screen is opened straight on the checkout destination. The test
 * then fills the form, goes through the date and time pickers, writes the payment note and places
 * the order. The private helpers find views by their visible text, poll through AppDriver.settle
 * until a text appears or disappears, and type into fields by id. The final checks read the order
 * the BackendServer recorded, not anything on screen.
 */
package app.checkout.storepickup

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.checkout.booktime.TimeSetListener
import backend.BackendServer
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.AddToCartRequest
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.makane.sotcafe.R
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The fashion checkout as a guest choosing store pickup: the mobile number under the store's dial
 * code; a pickup time outside the store's working hours shows the message, one inside is kept; in
 * the payment step a note over 115 letters shows its error; the order placed with cash on delivery
 * carries the pickup time.
 */
@RunWith(RobolectricTestRunner::class)
class StorePickupCheckoutTest {

    /**
     * Resolves T by its class from the global Koin container, so the app must have started Koin
     * before the first call.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get(T::class)

    /**
     * Settles 300 ms on each of 40 passes while the text's visibility differs from shown, so it
     * waits at most 12 seconds. It never fails by itself, which is why each call is followed by an
     * assertion.
     */
    private fun AppDriver.await(text: String, shown: Boolean = true) =
        repeat(40) { if ((text in visibleTexts()) != shown) settle(300) }

    /**
     * Depth-first search for the first shown TextView whose whole text matches; any subtree that
     * is not shown is skipped entirely.
     */
    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun AppDriver.click(text: String) {
        await(text)
        var view: View? = find(activity.window.decorView, text)
        // The matched label is often not clickable itself, so the search climbs to the first
        // clickable ancestor. If there is no match or no such ancestor, the `!!` on the next line
        // throws.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        settle(1000)
    }

    /**
     * Flattens nested child fragments depth-first, so a fragment is found however deep it sits
     * under the nav host.
     */
    private fun Fragment.allChildren(): List<Fragment> =
        childFragmentManager.fragments.flatMap { listOf(it) + it.allChildren() }

    private fun AppDriver.type(id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        settle(700) // the form checks a field half a second after it changes
    }

    @Test
    fun pickupTimeOutsideWorkingHoursIsRefusedAndInsideIsPlaced() = AppDriver(BackendServer()).use { driver ->
        driver.launch()
        // Seeds the cart before navigating. The cast fails the test if initializeCart returns
        // anything but a success. The id must be saved for the branch so the checkout reads this
        // cart.
        runBlocking {
            val branch = koin<StoreDataSource>().getCurrentBranchId()
            val basket = koin<BasketDataSource>()
            val id = (basket.initializeCart(branch) as RepoSuccessResponse).body.data.id!!
            basket.saveCartId(id, branch)
            basket.addToCart(AddToCartRequest(id, 103, 2, emptyList(), emptyList(), null))
        }
        // Navigates directly to the fashion checkout with an empty bundle, skipping the basket
        // screens.
        val host = (driver.activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.fashionCheckoutFragment, bundleOf())
        driver.settle()

        driver.click("Store pickup")
        // single() throws unless selecting store pickup attached exactly one StorePickupFragment
        // somewhere in the tree.
        val pickup = host.allChildren().filterIsInstance<StorePickupFragment>().single()
        // the mobile number's dial code: the store's country until another is picked
        assertEquals("\uD83C\uDDF0\uD83C\uDDFC +965", driver.activity.findViewById<TextView>(R.id.formCountry).text.toString())
        driver.type(R.id.formFirstName, "Sara")
        driver.type(R.id.formLastName, "Ali")
        driver.type(R.id.formPhone, "50000000")

        // today (the day picker's preset) at 23:30 through both pickers: past or after closing
        val outsideHours = driver.activity.getString(R.string.selected_time_out_working_hours_message)
        driver.activity.findViewById<View>(R.id.formDate).performClick()
        driver.settle(1000)
        // The date picker is a DialogFragment tagged "datePicker" in the pickup fragment's own
        // child manager. Confirming it keeps its preset day and opens the time picker, which
        // Robolectric reports as the latest dialog.
        val dayPicker = pickup.childFragmentManager.findFragmentByTag("datePicker") as DialogFragment
        dayPicker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        driver.settle(1000)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(23, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        driver.await(outsideHours)
        assertTrue(outsideHours in driver.visibleTexts())
        // tomorrow at 15:00: the time picker's answer for the day the date picker hands over
        val day = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND).forEach { set(it, 0) }
        }
        // Calls the listener directly with no TimePicker view, standing in for both dialogs. The
        // same day is reused in the final assertion on delivery_time.
        TimeSetListener(day, pickup).onTimeSet(null, 15, 0)
        driver.await(outsideHours, shown = false)
        assertFalse(outsideHours in driver.visibleTexts())

        driver.activity.findViewById<View>(R.id.btnNext).performClick()
        driver.settle(1500)
        driver.click("Cash on delivery")
        val tooLong = driver.activity.getString(R.string.order_note_too_long)
        // 116 characters, one more than the allowed length.
        driver.type(R.id.orderNote, "x".repeat(116))
        driver.await(tooLong)
        assertTrue(tooLong in driver.visibleTexts())
        driver.type(R.id.orderNote, "Ring twice")
        driver.await(tooLong, shown = false)

        // btnNext is pressed twice, settling 3 seconds after the first press, before the complete
        // screen is awaited.
        driver.activity.findViewById<View>(R.id.btnNext).performClick()
        driver.settle(3000)
        driver.activity.findViewById<View>(R.id.btnNext).performClick()
        // the complete screen, without an error of the basket the order emptied
        val done = "Your order has been placed successfully."
        // Every text seen is collected while waiting up to 18 seconds for the success message. Ten
        // more samples over 3 seconds then catch an error that shows up only after it, and the
        // assertion message prints everything seen.
        val seen = mutableSetOf<String>()
        repeat(60) { if (done !in driver.visibleTexts().also { seen += it }) driver.settle(300) }
        repeat(10) { seen += driver.visibleTexts(); driver.settle(300) }
        assertTrue(seen.toString(), done in seen && "Cart not found." !in seen)
        // Exactly one order must have a placed body, or single() throws.
        val placed = driver.backend!!.checkouts.orders.values.single { it.placed != null }.placed!!
        assertEquals("store_pickup", placed["delivery_method"])
        // The quoted 'T15:00:00' is literal, so only the date comes from day. Whatever date
        // tomorrow is, the expected value is that yyyy-MM-dd followed by T15:00:00.
        assertEquals(SimpleDateFormat("yyyy-MM-dd'T'15:00:00", Locale.ENGLISH).format(day.time), placed["delivery_time"])
        assertEquals("Ring twice", placed["order_note"])
    }
}
