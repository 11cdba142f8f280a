package com.elnevik.storefrontapp.ui.userprofile.addresses

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.dialog.OptionDialogFragment
import backend.BackendServer
import backend.Users
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.auth.AuthDataSource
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
import org.robolectric.annotation.Config

/**
 * The standard store's address book: an address added through the form is listed with its city and
 * country names; opened from checkout it is a picker whose choice goes back as "selectedAddress".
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

    private fun AppDriver.pick(field: Int, option: String) {
        tap(field)
        val dialog = (activity as AppActivity).navHostFragment.childFragmentManager.fragments
            .filterIsInstance<OptionDialogFragment>().last()
        val group = dialog.requireView().findViewById<RadioGroup>(R.id.optionsGroup)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == option }.performClick()
        settle()
    }

    @Test
    fun anAddressAddedIsListedAndCheckoutPicksOne() {
        val backend = BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
        AppDriver(backend).use { driver ->
            driver.launch()
            backend.users.signUp(mapOf("first_name" to "Sara", "last_name" to "Ali", "email" to "sara@example.com", "password" to "Secret123"))
            val tokens = backend.users.token(mapOf("username" to "sara@example.com",
                "password" to backend.users.lastCodeSentTo("sara@example.com"), "login_method" to "verify_email")) as Users.Result.Ok
            val access = (tokens.data as Map<*, *>)["access"] as String
            val koin = GlobalContext.get()
            runBlocking { koin.get<AuthDataSource>().saveUserToken(access, koin.get<StoreDataSource>().getCurrentBranchId()) }
            val user = backend.users.userFor("Bearer $access")!!

            driver.navController.navigate(R.id.myAddressesFragment, bundleOf())
            driver.settle()
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("No saved addresses"))
            driver.tap(R.id.addAddressBtn)
            driver.type(R.id.firstNameET, "Sara")
            driver.type(R.id.lastNameET, "Ali")
            driver.type(R.id.addressLine1ET, "Block 4, Street 12")
            driver.pick(R.id.countryETField, "Kuwait")
            driver.pick(R.id.cityETField, "Hawalli")
            driver.type(R.id.phoneET, "50000000")
            driver.type(R.id.emailETField, "sara@example.com")
            driver.type(R.id.zipCodeETField, "22000")
            driver.tap(R.id.saveAddressBtn)
            assertEquals(R.id.myAddressesFragment, driver.navController.currentDestination?.id)
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Block 4, Street 12, Hawalli, Kuwait, 22000"))
            val index = (backend.addresses.of(user).single()["index"] as Number).toInt()

            // from checkout: the list is a picker, the chosen address goes back to the caller
            driver.navController.popBackStack()
            driver.settle()
            val caller = driver.navController.currentBackStackEntry!!
            driver.navController.navigate(R.id.myAddressesFragment, bundleOf("fromCheckout" to true, "selectedAddressId" to index))
            val list = { driver.activity.findViewById<RecyclerView>(R.id.addressList)?.findViewHolderForAdapterPosition(0) }
            repeat(5) { if (list() == null) driver.settle() }
            val row = list()!!.itemView
            assertTrue(row.findViewById<RadioButton>(R.id.radioOption).run { isShown && isChecked })
            row.performClick()
            driver.settle()
            assertEquals(caller.destination.id, driver.navController.currentDestination?.id)
            assertEquals("Block 4, Street 12", caller.savedStateHandle.get<Address>("selectedAddress")?.line1)
        }
    }
}
