/*
 * Exercises the standard store's product details screen against a BackendServer. Tests reach the
 * screen either by tapping the home grid or by navigating with a product_id, and optionally a cart
 * item to edit. They act through the variant radio buttons, custom field views and the add button.
 * The helper cart() reads the backend's stored cart back through the app's own Moshi, so
 * assertions see the lines as the app would parse them. Each test builds its own driver and
 * backend and closes them with use.
 */
package app.details

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.CurrencyInfo
import com.makane.sotcafe.R
import com.squareup.moshi.Moshi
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
 * The standard store's product details: a product tapped on the home opens with its name and price;
 * a promoted product's price with the one before it; a variant's price; a required custom field left empty stops the adding, filled in under the
 * variants it lets the item be added, one with no enabled option is neither shown nor asked for; added products become
 * lines of the backend's cart; a basket item opened for editing is changed, not added again; a related product opens its details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class DetailsTest {

    /**
     * Looks a dependency up in the global Koin context, which must already be started by launch.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get(T::class)

    private fun AppDriver.navController(): NavController =
        ((activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController

    /**
     * Each call pushes a new details destination. A null cartItem means a fresh add, while a cart
     * line passed here opens the screen to edit that line.
     */
    private fun AppDriver.open(productId: Int, cartItem: android.os.Parcelable? = null) {
        navController().navigate(R.id.detailsFragment, bundleOf("product_id" to productId, "cartItem" to cartItem))
        settle()
    }

    /**
     * Every child of the group is cast to RadioButton, and first() throws if no label matches
     * exactly.
     */
    private fun AppDriver.variant(label: String): RadioButton {
        val group = activity.findViewById<RadioGroup>(R.id.variantsGroup)!!
        return (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == label }
    }

    /** The home grid's first product, once laid out. */
    private fun AppDriver.firstProductOfTheHome(): View {
        // Waits until the grid has laid out a first child, because the adapter fills it only after
        // the home data loads.
        waitFor { activity.findViewById<RecyclerView>(R.id.productsRecyclerView)?.getChildAt(0) != null }
        return activity.findViewById<RecyclerView>(R.id.productsRecyclerView)!!.getChildAt(0)
    }

    /**
     * For a promoted product this text holds both prices, the selling price then the earlier one,
     * separated by two spaces, as asserted for product 137.
     */
    private fun AppDriver.price(): String = activity.findViewById<TextView>(R.id.newPriceTxt)!!.text.toString()

    /** Taps the add button and runs until [message] shows. */
    private fun AppDriver.addToBasket(message: String) {
        // Polls every 200 ms for up to 20 seconds, then asserts with the visible texts as the
        // failure message.
        activity.findViewById<View>(R.id.addToBasketBtn)!!.performClick()
        var waited = 0
        while (!visibleTexts().contains(message) && waited < 20000) {
            settle(200)
            waited += 200
        }
        assertTrue(visibleTexts().toString(), visibleTexts().contains(message))
    }

    private fun AppDriver.cart(): CartResponse? = runBlocking {
        // Returns null when the app has saved no cart id for the current branch. A null result
        // therefore means no cart was ever created, not just an empty one.
        val cartId = koin<BasketDataSource>().getCartId(koin<StoreDataSource>().getCurrentBranchId()) ?: return@runBlocking null
        koin<Moshi>().adapter(CartResponse::class.java).fromJsonValue(backend!!.carts.get(cartId))
    }

    @Test
    fun productTappedOnTheHomeOpensAndAddedProductsBecomeCartLines() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            driver.launch()
            driver.firstProductOfTheHome().performClick()
            driver.settle()
            assertEquals(R.id.detailsFragment, driver.navController().currentDestination?.id)
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Espresso"))
            assertEquals("0.75KWD", driver.price())

            driver.open(137) // on promotion: the price it sells at, then the one before it
            assertEquals("1.20KWD  1.50KWD", driver.price())

            driver.open(105)
            driver.variant("Large").performClick()
            driver.settle()
            assertEquals("1.50KWD", driver.price())
            // the milk is required and this screen has none chosen: nothing is added
            driver.addToBasket(driver.activity.getString(R.string.custom_field_required, "Milk"))
            assertNull(driver.cart())

            driver.open(101)
            driver.addToBasket(driver.activity.getString(R.string.added_to_basket))
            driver.open(117)
            driver.variant("Regular").performClick()
            driver.settle()
            driver.addToBasket(driver.activity.getString(R.string.added_to_basket))
            val cart = driver.cart()!!
            // A line's product pk is the chosen variant's. Product 117 with Regular gives 1171,
            // and editing to Large later gives 1172.
            assertEquals(listOf(101, 1171), cart.items!!.map { it.product!!.pk })
            assertEquals("2.500", cart.total)

            // The cart line is passed as a Parcelable, putting the screen into edit mode with that
            // line's variant preselected.
            driver.open(117, cart.items!![1])
            assertTrue(driver.variant("Regular").isChecked)
            driver.variant("Large").performClick()
            driver.settle()
            driver.addToBasket(driver.activity.getString(R.string.basket_item_updated))
            val edited = driver.cart()!!
            assertEquals(listOf(101, 1172), edited.items!!.map { it.product!!.pk })
            // Still two lines, with the second replaced rather than added to. The total goes from
            // 2.500 to 3.000, so Large costs 0.500 more than Regular here.
            assertEquals("3.000", edited.total)
        }
    }

    @Test
    fun aRelatedProductTappedOpensItsDetails() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            driver.launch()
            driver.firstProductOfTheHome().performClick() // Espresso: the other espresso drinks are related
            val double = ArrayList<View>()
            // The related list is searched only once it is shown. The list is never cleared
            // between polls, so matches may repeat, and only the first is used.
            driver.waitFor {
                driver.activity.findViewById<RecyclerView>(R.id.relatedProductsRecycler)?.takeIf { it.isShown }
                    ?.findViewsWithText(double, "Double Espresso", View.FIND_VIEWS_WITH_TEXT)
                double.isNotEmpty()
            }
            assertTrue(double.isNotEmpty())
            // Clicks the row that contains the matched text view, since the row rather than the
            // label carries the click.
            driver.activity.findViewById<RecyclerView>(R.id.relatedProductsRecycler)!!.findContainingItemView(double.first())!!.performClick()
            driver.waitFor { driver.activity.findViewById<TextView>(R.id.txtName)?.text?.toString() == "Double Espresso" }
            assertEquals("Double Espresso", driver.activity.findViewById<TextView>(R.id.txtName)!!.text.toString())
            assertEquals(R.id.detailsFragment, driver.navController().currentDestination?.id)
            // The new destination's product_id argument confirms which product was opened, not
            // just which screen.
            assertEquals(102, driver.navController().currentBackStackEntry!!.arguments!!.getInt("product_id"))
        }
    }

    @Test
    fun aRequiredCustomFieldFilledInUnderTheVariantsLetsTheItemBeAdded() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            driver.launch()
            driver.open(105)
            driver.variant("Large").performClick()
            driver.settle()
            // Custom field views live in layoutOptions under the variants. The option is found by
            // its visible label and clicked.
            val fields = driver.activity.findViewById<android.view.ViewGroup>(R.id.layoutOptions)!!
            val oat = ArrayList<View>().also { fields.findViewsWithText(it, "Oat milk", View.FIND_VIEWS_WITH_TEXT) }
            oat.first().performClick()
            driver.settle()
            driver.addToBasket(driver.activity.getString(R.string.added_to_basket))
            val line = driver.cart()!!.items!!.single()
            // The field's value is a list of option ids. The total of 1.750 against Large's 1.50
            // shows the option added 0.250.
            assertEquals(listOf("milk-oat"), line.customFields!!.single { it.id == "cf-milk" }.value)
            assertEquals("1.750", driver.cart()!!.total)
        }
    }

    @Test
    fun aRequiredFieldWithNoEnabledOptionIsNeitherShownNorAskedFor() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            driver.launch()
            driver.open(146) // the slice to choose, then a glaze whose only option is off
            val fields = driver.activity.findViewById<android.view.ViewGroup>(R.id.layoutOptions)!!
            // Waits for the slice field, found by its tag, before checking the glaze's absence, so
            // a missing glaze cannot simply mean the fields were not built yet.
            driver.waitFor { fields.findViewWithTag<View>("cf-slice") != null }
            assertNull(fields.findViewWithTag<View>("cf-glaze"))
            ArrayList<View>().also { fields.findViewsWithText(it, "Thin slice", View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
            driver.settle()
            // Adding succeeds with the glaze left unset, so a field that is not shown is not
            // required.
            driver.addToBasket(driver.activity.getString(R.string.added_to_basket))
        }
    }

    @Test
    fun withAnotherCurrencySelectedThePriceShowsConverted() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            driver.launch()
            // The currency is saved before the screen opens so the details screen reads it when it
            // loads its price.
            runBlocking { koin<StoreDataSource>().saveSelectedCurrency(CurrencyInfo(currencyCode = "USD")) }
            driver.open(101)
            assertEquals("2.44USD", driver.price())
        }
    }
}
