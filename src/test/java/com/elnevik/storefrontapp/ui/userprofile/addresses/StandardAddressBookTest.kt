/*
 * Tests the standard store's address book mostly through the UI, plus two checks that run without
 * it. The UI tests launch the app, then signIn creates a confirmed backend user and saves its
 * token into the app for the current branch. Helpers fill the add form, pick options from the
 * option dialog, and poll until a row with given text is laid out. Results are checked both on
 * screen and in the backend's stored addresses for that user. The last two tests exercise the
 * field-error mapping under a Turkish locale and the adapter's insert notification, each stopping
 * the Koin context the app started.
 */
package com.elnevik.storefrontapp.ui.userprofile.addresses

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.addressedit.AddressesAdapter
import app.dialog.OptionDialogFragment
import backend.BackendServer
import backend.Users
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.remote.ValidationException.EnumFormValidation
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
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The standard store's address book: an address added through the form is listed with its city and
 * country names; each row opens its own address, the empty state only with no rows (after an edit, after
 * a delete); an edited address keeps its phone's dial code; opened from checkout it is a picker whose
 * choice goes back as "selectedAddress".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h640dp")
class StandardAddressBookTest {

    private val AppDriver.navController: NavController get() = (activity as AppActivity).navHostFragment.navController

    private fun AppDriver.tap(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        settle()
    }

    private fun AppDriver.type(id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

    /**
     * The option dialog is taken as the most recent OptionDialogFragment among the nav host's
     * children. The radio whose text equals option exactly is clicked, and first throws if no such
     * radio exists.
     */
    private fun AppDriver.pick(field: Int, option: String) {
        tap(field)
        val dialog = (activity as AppActivity).navHostFragment.childFragmentManager.fragments
            .filterIsInstance<OptionDialogFragment>().last()
        val group = dialog.requireView().findViewById<RadioGroup>(R.id.optionsGroup)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == option }.performClick()
        settle()
    }

    /** A confirmed account at the stand-in, signed in in the app. */
    private fun AppDriver.signIn(backend: BackendServer): Users.User {
        // Sign-up, then a verify_email token request with the sent code, confirms the account. The
        // user is then found back by its bearer header.
        backend.users.signUp(mapOf("first_name" to "Sara", "last_name" to "Ali", "email" to "sara@example.com", "password" to "Secret123"))
        val tokens = backend.users.token(mapOf("username" to "sara@example.com",
            "password" to backend.users.lastCodeSentTo("sara@example.com"), "login_method" to "verify_email")) as Users.Result.Ok
        val access = (tokens.data as Map<*, *>)["access"] as String
        val koin = GlobalContext.get()
        // The token is saved under the app's current branch without relaunching; the address book
        // reads it when opened.
        runBlocking { koin.get<AuthDataSource>().saveUserToken(access, koin.get<StoreDataSource>().getCurrentBranchId()) }
        return backend.users.userFor("Bearer $access")!!
    }

    private fun AppDriver.openBook() {
        // An empty bundle means not from checkout, so the book opens as a plain list, not a
        // picker.
        navController.navigate(R.id.myAddressesFragment, bundleOf())
        settle()
    }

    /** Adds an address at [line1] (Hawalli, Kuwait) through the form. */
    private fun AppDriver.add(line1: String) {
        // The phone is typed without a dial code, and the country and city are chosen by their
        // shown names, not by codes.
        tap(R.id.addAddressBtn)
        type(R.id.firstNameET, "Sara")
        type(R.id.lastNameET, "Ali")
        type(R.id.addressLine1ET, line1)
        pick(R.id.countryETField, "Kuwait")
        pick(R.id.cityETField, "Hawalli")
        type(R.id.phoneET, "50000000")
        type(R.id.emailETField, "sara@example.com")
        type(R.id.zipCodeETField, "22000")
        tap(R.id.saveAddressBtn)
    }

    /** The row that shows [line1], once laid out. */
    private fun AppDriver.row(line1: String): View {
        // The lambda scans only the list's laid-out children for one holding a view whose text
        // contains line1. It returns null while the list or the row is not there yet.
        val row = { activity.findViewById<RecyclerView>(R.id.addressList)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            ?.firstOrNull { arrayListOf<View>().apply { it.findViewsWithText(this, line1, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() } }
        // Polls up to 100 times with 200 ms settles; if the row never appears, the !! below fails
        // the test.
        repeat(100) { if (row() == null) settle(200) }
        return row()!!
    }

    private fun AppDriver.openRow(line1: String) {
        row(line1).performClick()
        settle()
    }

    private fun AppDriver.shownLine1() = activity.findViewById<EditText>(R.id.addressLine1ET)!!.text.toString()

    @Test
    fun eachRowOpensItsAddressAndTheEmptyStateShowsOnlyForAnEmptyBook() {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            val user = driver.signIn(backend)
            driver.openBook()
            driver.add("Tahlia Street 14")
            driver.add("Gulf Road 88")
            // Each row must open its own address: the first row opened shows the first address,
            // and the second row shows the second.
            driver.openRow("Tahlia Street 14")
            assertEquals("Tahlia Street 14", driver.shownLine1())
            // No settle is needed here, because openRow polls for the row.
            driver.navController.popBackStack()
            driver.openRow("Gulf Road 88")
            assertEquals("Gulf Road 88", driver.shownLine1())

            // an edit saved: the rows, no empty state
            driver.tap(R.id.EditAddressBtn)
            driver.tap(R.id.saveAddressBtn)
            driver.row("Tahlia Street 14")
            // On failure, the message lists the visible texts.
            assertTrue(driver.visibleTexts().toString(), "No saved addresses" !in driver.visibleTexts())
            // a delete: the row left, no empty state
            driver.openRow("Tahlia Street 14")
            driver.tap(R.id.btnAction)
            // The delete confirmation is a child of the current destination, not of the nav host,
            // and is found by its tag.
            val ask = (driver.activity as AppActivity).navHostFragment.childFragmentManager.primaryNavigationFragment!!
                .childFragmentManager.findFragmentByTag("GenericDialogFragment") as DialogFragment
            (ask.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            driver.settle()
            driver.row("Gulf Road 88")
            // The backend keeps only the address that was not deleted.
            assertEquals(listOf("Gulf Road 88"), backend.addresses.of(user).map { it["line1"] })
            assertTrue(driver.visibleTexts().toString(), "No saved addresses" !in driver.visibleTexts())
        }
    }

    @Test
    fun anAddressEditedKeepsItsPhone() {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            val user = driver.signIn(backend)
            // Seeded directly on the backend with country and city codes and a full international
            // phone number, so the form must split it on its own.
            backend.addresses.add(user, mapOf("first_name" to "Dina", "last_name" to "Saleh", "line1" to "Tahlia Street 14",
                "country" to "SA", "city" to "JED", "telephone" to "+966501234567", "email" to "dina@example.com", "postcode" to "23000", "index" to 0))
            driver.openBook()
            driver.openRow("Tahlia Street 14")
            // The dial code shows in its own view, and only the local part stays in the phone
            // field.
            assertTrue(driver.activity.findViewById<TextView>(R.id.selectCountryCode)!!.text.endsWith("+966"))
            assertEquals("501234567", driver.activity.findViewById<EditText>(R.id.phoneET)!!.text.toString())
            driver.tap(R.id.EditAddressBtn)
            driver.tap(R.id.saveAddressBtn)
            assertEquals(R.id.myAddressesFragment, driver.navController.currentDestination?.id)
            // Saving without changes rejoins the code and the number into the same stored
            // telephone, with no doubled dial code.
            assertEquals("+966501234567", backend.addresses.of(user).single()["telephone"])
        }
    }

    @Test
    fun anAddressAddedIsListedAndCheckoutPicksOne() {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            val user = driver.signIn(backend)
            driver.openBook()
            // A new user's empty book shows the empty-state text.
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("No saved addresses"))
            driver.add("Block 4, Street 12")
            assertEquals(R.id.myAddressesFragment, driver.navController.currentDestination?.id)
            // A row joins line1, the city name, the country name and the zip with ", ". The picked
            // options show as names.
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Block 4, Street 12, Hawalli, Kuwait, 22000"))
            // The backend's index is what checkout passes as selectedAddressId.
            val index = (backend.addresses.of(user).single()["index"] as Number).toInt()

            // from checkout: the list is a picker, the chosen address goes back to the caller
            driver.navController.popBackStack()
            driver.settle()
            // The entry under the book is treated as the caller, which receives the choice in its
            // savedStateHandle.
            val caller = driver.navController.currentBackStackEntry!!
            // fromCheckout turns the list into a picker, and selectedAddressId marks which row
            // starts checked.
            driver.navController.navigate(R.id.myAddressesFragment, bundleOf("fromCheckout" to true, "selectedAddressId" to index))
            val list = { driver.activity.findViewById<RecyclerView>(R.id.addressList)?.findViewHolderForAdapterPosition(0) }
            // The row holder may need a few settles to bind; after five the !! below fails the
            // test.
            repeat(5) { if (list() == null) driver.settle() }
            val row = list()!!.itemView
            // In picker mode the preselected row's radio is both visible and checked.
            assertTrue(row.findViewById<RadioButton>(R.id.radioOption).run { isShown && isChecked })
            row.performClick()
            driver.settle()
            // Choosing a row pops back to the caller.
            assertEquals(caller.destination.id, driver.navController.currentDestination?.id)
            assertEquals("Block 4, Street 12", caller.savedStateHandle.get<Address>("selectedAddress")?.line1)
        }
    }

    @Test
    fun theServersFieldErrorsMapToTheirFieldsInATurkishLocale() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        try {
            assertEquals(listOf(EnumFormValidation.CITY, EnumFormValidation.EMAIL, EnumFormValidation.LINE1),
                listOf("city", "email", "line1").map { EnumFormValidation.mappingOf(it) })
        } finally {
            Locale.setDefault(locale)
            stopKoin() // the app started it
        }
    }

    @Test
    fun anAddressAddedToTheRowsIsInsertedAsANewRow() {
        val adapter = AddressesAdapter()
        val inserted = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart }
        })
        adapter.addItem(Address(line1 = "Street 1"))
        // Idles the main looper so that any posted notification is delivered before the check.
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin() // the app started it
        assertEquals(listOf(0), inserted)
    }
}
