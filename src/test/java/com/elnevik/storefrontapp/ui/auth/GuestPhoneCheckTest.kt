/*
 * Drives the app as a guest from the e-mail sign-in screen, through a phone check, into the
 * standard checkout. The BackendServer runs with a store config that turns guest checkout on.
 * Small AppDriver extensions find views by id on the activity, then type into them or click them
 * and let the app settle. The code typed into the four boxes is read from the backend's record of
 * the last code it texted to the number.
 */
package com.elnevik.storefrontapp.ui.auth

import android.view.View
import android.widget.EditText
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elnevik.storefrontapp.ui.AppActivity
import com.makane.sotcafe.R
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A guest's phone check on the way to checkout, standard store: the texted code opens the checkout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class GuestPhoneCheckTest {

    private val AppDriver.navController: NavController
        get() = (activity as AppActivity).navHostFragment.navController

    private fun AppDriver.type(id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

    private fun AppDriver.tap(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        settle()
    }

    private fun AppDriver.typeCode(code: String) {
        // Each of the four code boxes takes one character, in order. A code shorter than four
        // characters throws, and any characters past the fourth are ignored.
        listOf(R.id.num1, R.id.num2, R.id.num3, R.id.num4).forEachIndexed { i, id -> type(id, code[i].toString()) }
        settle()
    }

    @Test
    fun aGuestsVerifiedPhoneEndsInTheCheckout() {
        val guestCheckout = mapOf("shopper_experience" to mapOf("enabled_sections" to mapOf("guest_checkout" to true)))
        // Map plus keeps the right-hand entry when keys clash. So if STANDARD_STORE has a
        // shopper_experience value, that whole value is replaced, not deep-merged.
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE + guestCheckout)
        AppDriver(backend).use { driver ->
            driver.launch()
            driver.navController.navigate(R.id.loginByEmailFragment)
            driver.settle()
            assertTrue(driver.activity.findViewById<View>(R.id.guestBtn)!!.isShown)
            driver.tap(R.id.guestBtn)
            driver.tap(R.id.txtSelectCountryCode)
            val picker = ShadowDialog.getLatestDialog().window!!.decorView
            picker.findViewById<EditText>(R.id.searchEdit)!!.setText("Egypt")
            driver.settle(1000)
            // The picker's list is clicked only once the search has narrowed it to exactly one
            // row.
            driver.waitFor { picker.findViewById<RecyclerView>(R.id.countriesRecycler)!!.childCount == 1 }
            picker.findViewById<RecyclerView>(R.id.countriesRecycler)!!.getChildAt(0).performClick()
            driver.settle(1000)
            driver.type(R.id.edtPhone, "100 765 4321")
            driver.tap(R.id.continueBtn)
            assertEquals(R.id.verifyVerificationCodeFragment, driver.navController.currentDestination?.id)
            // The code is looked up under the dial code followed by the typed digits with their
            // spaces dropped. The app must therefore send the number in that form.
            driver.typeCode(backend.users.lastCodeSentTo("+201007654321")!!)
            repeat(5) { if (driver.navController.currentDestination?.id != R.id.standardCheckoutFragment) driver.settle() }
            assertEquals(R.id.standardCheckoutFragment, driver.navController.currentDestination?.id)
        }
    }
}
