/*
 * Drives the fashion address book under Robolectric against a local BackendServer and checks both
 * the screens and the addresses the backend stores. signIn creates and confirms an account, saves
 * its token in the app and returns the server's user, so tests can read
 * backend.addresses.of(user). tap, type, pick and fillAndSave work the form by view id; tap and
 * pick settle after each click, type does not. row polls until an address line is laid out. The
 * first test runs from the empty book through form validation, two added addresses, opening rows,
 * an unchanged save and paging; the second edits then deletes one seeded address.
 */
package com.elnevik.storefrontapp.fashion.profile.addresses

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.dialog.OptionDialogFragment
import app.ui.address.AddressListAdapter
import backend.BackendServer
import backend.Users
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The fashion address book of a signed-in user: the empty state, addresses added through the form
 * (country and city from their dialogs) listed with their names, each row opening its own address and
 * no empty state beside the rows after an edit, the rest of a long book loaded on scrolling, an address
 * edited (its phone's own dial code kept) and deleted, and a required field left empty stopping the save.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h640dp")
class FashionAddressBookTest {

    /**
     * Read on each use, so it always gives the controller of the activity now shown.
     */
    private val AppDriver.navController: NavController get() = (activity as AppActivity).navHostFragment.navController

    /** A confirmed account at the stand-in, signed in in the app. */
    private fun AppDriver.signIn(backend: BackendServer): Users.User {
        backend.users.signUp(mapOf("first_name" to "Sara", "last_name" to "Ali", "email" to "sara@example.com", "password" to "Secret123"))
        val tokens = backend.users.token(mapOf("username" to "sara@example.com",
            "password" to backend.users.lastCodeSentTo("sara@example.com"), "login_method" to "verify_email")) as Users.Result.Ok
        val access = (tokens.data as Map<*, *>)["access"] as String
        val koin = GlobalContext.get()
        runBlocking { koin.get<AuthDataSource>().saveUserToken(access, koin.get<StoreDataSource>().getCurrentBranchId()) }
        // The server is asked for the user behind the "Bearer" header built from the same access
        // token; !! throws when it knows none.
        return backend.users.userFor("Bearer $access")!!
    }

    private fun AppDriver.openBook() {
        // An empty bundle is passed, so the book opens with no arguments.
        navController.navigate(R.id.fashionMyAddressesFragment, bundleOf())
        settle()
    }

    private fun AppDriver.tap(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        settle()
    }

    /**
     * setText only changes the field; nothing is validated or sent until the save button is
     * tapped.
     */
    private fun AppDriver.type(id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

    /** Picks [option] in the option dialog the tap on [field] opens. */
    private fun AppDriver.pick(field: Int, option: String) {
        // The tap opens the dialog; the last OptionDialogFragment among the nav host's children is
        // taken as the one just opened.
        tap(field)
        val dialog = (activity as AppActivity).navHostFragment.childFragmentManager.fragments
            .filterIsInstance<OptionDialogFragment>().last()
        // The option is matched on the radio button's exact text; first throws
        // NoSuchElementException when the dialog has no such option.
        val group = dialog.requireView().findViewById<RadioGroup>(R.id.optionsGroup)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == option }.performClick()
        settle()
    }

    /**
     * The country is picked before the city. The backend is then expected to hold each city code
     * with its country, as KW with SLM and SA with JED.
     */
    private fun AppDriver.fillAndSave(first: String, line1: String, country: String, city: String) {
        type(R.id.firstNameET, first)
        type(R.id.lastNameET, "Ali")
        type(R.id.addressLine1ET, line1)
        pick(R.id.countryETField, country)
        pick(R.id.cityETField, city)
        type(R.id.phoneET, "50000000")
        type(R.id.emailETField, "sara@example.com")
        type(R.id.zipCodeETField, "22000")
        tap(R.id.saveAddressBtn)
    }

    private fun AppDriver.list(): RecyclerView = activity.findViewById(R.id.addressList)!!

    /** The row that shows [line1], once laid out. */
    private fun AppDriver.row(line1: String): View {
        // Recomputed on each call: it takes the list's laid-out children and keeps the first whose
        // subtree has a view showing line1, or null when the list or row is missing.
        val row = { activity.findViewById<RecyclerView>(R.id.addressList)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            ?.firstOrNull { arrayListOf<View>().apply { it.findViewsWithText(this, line1, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() } }
        // Polls up to 100 times with settle(200) while the row is missing; if it never shows, the
        // !! below throws.
        repeat(100) { if (row() == null) settle(200) }
        return row()!!
    }

    private fun address(index: Int, line1: String, telephone: String = "96550000000") = mapOf("first_name" to "Sara", "last_name" to "Ali",
        "line1" to line1, "country" to "KW", "city" to "SLM", "telephone" to telephone, "index" to index)

    @Test
    fun emptyBookThenTwoAddressesAddedThroughTheFormAndALongBookPageByPage() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            driver.launch()
            // The account is signed in before the book opens, so the book is read for this user.
            val user = driver.signIn(backend)
            driver.openBook()
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("No saved addresses"))

            driver.tap(R.id.addAddressBtn)
            assertEquals(R.id.fashionAddEditAddressFragment, driver.navController.currentDestination?.id)
            // a required field left empty shows its error and sends nothing
            driver.type(R.id.firstNameET, "Sara")
            driver.tap(R.id.saveAddressBtn)
            // The error is read from the TextInputLayout wrapping the last name, and the backend
            // must still hold no address.
            assertEquals("This field is required", driver.activity.findViewById<TextInputLayout>(R.id.lastName)!!.error?.toString())
            assertEquals(0, backend.addresses.of(user).size)

            driver.fillAndSave("Sara", "Block 4, Street 12", "Kuwait", "Salmiya")
            driver.tap(R.id.addAddressBtn)
            driver.fillAndSave("Omar", "King Fahd Road 7", "Saudi Arabia", "Jeddah")
            // After the second save the app is back on the book.
            assertEquals(R.id.fashionMyAddressesFragment, driver.navController.currentDestination?.id)
            val texts = driver.visibleTexts()
            assertTrue(texts.toString(), texts.contains("Block 4, Street 12, Salmiya, Kuwait, 22000"))
            assertTrue(texts.toString(), texts.contains("King Fahd Road 7, Jeddah, Saudi Arabia, 22000"))
            assertTrue(texts.toString(), "No saved addresses" !in texts)
            // The backend keeps country and city codes, not names, in the order the addresses were
            // added.
            assertEquals(listOf("KW" to "SLM", "SA" to "JED"), backend.addresses.of(user).map { it["country"] to it["city"] })

            // each row opens its own address; after an edit the rows show without the empty state
            listOf("Block 4, Street 12", "King Fahd Road 7").forEach { line1 ->
                if (driver.navController.currentDestination?.id != R.id.fashionMyAddressesFragment) driver.navController.popBackStack()
                driver.row(line1).performClick()
                driver.settle()
                assertEquals(line1, driver.activity.findViewById<EditText>(R.id.addressLine1ET)!!.text.toString())
            }
            // The edit button is pressed and the form saved unchanged; the book must show its rows
            // without the empty text beside them.
            driver.tap(R.id.EditAddressBtn)
            driver.tap(R.id.saveAddressBtn)
            driver.row("Block 4, Street 12")
            assertTrue(driver.visibleTexts().toString(), "No saved addresses" !in driver.visibleTexts())

            // a book longer than a page: the first page, then the rest on scrolling
            (1..12).forEach { backend.addresses.add(user, address(0, "Street $it")) }
            // The book is left and opened again so it loads the list anew and sees the new
            // addresses.
            driver.navController.popBackStack()
            driver.openBook()
            val adapter = driver.list().adapter as AddressListAdapter
            repeat(20) { if (adapter.items.isEmpty()) driver.settle(500) } // the page comes after the supported countries
            // Only ten of the fourteen come in the first page.
            assertEquals(10, adapter.items.size)
            driver.list().scrollBy(0, 5000)
            repeat(20) { if (adapter.items.size < 14) driver.settle(500) }
            // The scroll must load the last four, for 14 in all.
            assertEquals(14, adapter.items.size)
        }
    }

    @Test
    fun anAddressEditedThenDeleted() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            driver.launch()
            val user = driver.signIn(backend)
            // The phone carries +966 while the address's country is KW, so the dial code shown
            // must come from the phone itself.
            backend.addresses.add(user, address(0, "Block 4, Street 12", "+966501234567"))
            driver.openBook()
            // findViewHolderForAdapterPosition returns null when position 0 is not laid out, which
            // the !! turns into a failure.
            driver.list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            driver.settle()
            assertEquals(R.id.fashionAddEditAddressFragment, driver.navController.currentDestination?.id)
            // The stored city code SLM is shown as its name in the form.
            assertEquals("Salmiya", driver.activity.findViewById<EditText>(R.id.cityETField)!!.text.toString())
            // the phone's own dial code beside the number without it
            assertTrue(driver.activity.findViewById<TextView>(R.id.selectCountryCode)!!.text.endsWith("+966"))
            // The field holds the number without its dial code, here 501234567.
            assertEquals("501234567", driver.activity.findViewById<EditText>(R.id.phoneET)!!.text.toString())

            driver.tap(R.id.EditAddressBtn)
            driver.type(R.id.addressLine1ET, "Block 9, Street 1")
            driver.type(R.id.zipCodeETField, "22001")
            // The email is set again before the save.
            driver.type(R.id.emailETField, "sara@example.com")
            driver.tap(R.id.saveAddressBtn)
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Block 9, Street 1, Salmiya, Kuwait, 22001"))
            assertEquals("Block 9, Street 1", backend.addresses.of(user).single()["line1"])
            // The save must keep the phone's own +966 code rather than a code taken from KW.
            assertEquals("+966501234567", backend.addresses.of(user).single()["telephone"])

            driver.list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            driver.settle()
            // btnAction opens the delete question; it is expected to be the only DialogFragment
            // among the edit screen's child fragments, which single checks.
            driver.tap(R.id.btnAction)
            val sheet = (driver.activity as AppActivity).navHostFragment.childFragmentManager.primaryNavigationFragment!!
                .childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            // Confirming must delete, return to the book, show the empty text and leave the
            // backend with no address.
            sheet.requireView().findViewById<View>(R.id.btnPositive).performClick()
            driver.settle()
            assertEquals(R.id.fashionMyAddressesFragment, driver.navController.currentDestination?.id)
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("No saved addresses"))
            assertNull(backend.addresses.of(user).firstOrNull())
        }
    }
}
