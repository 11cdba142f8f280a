package app.fashion.details

import android.widget.RadioButton
import android.widget.RadioGroup
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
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
 * The fashion store's product details: a product's name, price, variants and related products; a
 * variant's price; a required custom field left empty stops the adding; products added become lines
 * of the backend's cart; a basket item opened for editing shows its variant and saving changes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class FashionDetailsTest {

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get(T::class)

    private fun AppDriver.navController(): NavController =
        ((activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController

    private fun AppDriver.open(productId: Int, cartItem: android.os.Parcelable? = null) {
        // Same argument keys as the standard screen, but navigates to the fashion destination.
        navController().navigate(R.id.fashionDetailsFragment, bundleOf("product_id" to productId, "cartItem" to cartItem))
        settle()
    }

    private fun AppDriver.variant(label: String): RadioButton {
        val group = activity.findViewById<RadioGroup>(R.id.variantsGroup)!!
        return (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == label }
    }

    /** The price the details screen shows. */
    private fun AppDriver.price(): String = activity.findViewById<TextView>(R.id.txtPrice)!!.text.toString()

    /** Taps the add to basket button and runs until [message] shows (a message stays on screen a few seconds). */
    private fun AppDriver.addToBasket(message: String) {
        activity.findViewById<View>(R.id.addToBasketBtn)!!.performClick()
        var waited = 0
        while (!visibleTexts().contains(message) && waited < 20000) {
            settle(200)
            waited += 200
        }
        assertTrue(visibleTexts().toString(), visibleTexts().contains(message))
    }

    /** The backend's cart of the app's current branch, as the app reads it. */
    private fun AppDriver.cart(): CartResponse? = runBlocking {
        val cartId = koin<BasketDataSource>().getCartId(koin<StoreDataSource>().getCurrentBranchId()) ?: return@runBlocking null
        val data = backend!!.carts.get(cartId)
        val moshi = koin<Moshi>()
        moshi.adapter(CartResponse::class.java).fromJsonValue(data)
    }

    @Test
    fun productShowsVariantsAndRelatedProductsAndAddedProductsBecomeCartLines() {
        // No store overrides: the default store is the fashion one.
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            driver.open(105)
            var shown = driver.visibleTexts()
            assertTrue(shown.toString(), shown.containsAll(listOf("Caffe Latte", "1.25KWD", "Regular", "Large")))
            assertTrue(shown.toString(), shown.containsAll(listOf("Espresso", "Double Espresso")))

            driver.variant("Large").performClick()
            driver.settle()
            assertEquals("1.50KWD", driver.price())

            // the milk is required and none was chosen: nothing is added
            driver.addToBasket(driver.activity.getString(R.string.custom_field_required, "Milk"))
            assertNull(driver.cart())

            driver.open(101)
            driver.addToBasket(driver.activity.getString(R.string.added_to_basket))
            driver.open(117)
            driver.variant("Regular").performClick()
            driver.settle()
            driver.addToBasket(driver.activity.getString(R.string.added_to_basket))
            val cart = driver.cart()!!
            assertEquals(listOf(101, 1171), cart.items!!.map { it.product!!.pk })
            assertEquals("2.500", cart.total)

            // edit the cold brew line: its variant shows chosen; choosing the large one changes that line
            driver.open(117, cart.items!![1])
            assertTrue(driver.variant("Regular").isChecked)
            // Matched with startsWith because the button text can carry more after the label.
            assertTrue(driver.visibleTexts().any { it.startsWith(driver.activity.getString(R.string.update_basket)) })
            driver.variant("Large").performClick()
            driver.settle()
            driver.addToBasket(driver.activity.getString(R.string.basket_item_updated))
            val edited = driver.cart()!!
            assertEquals(listOf(101, 1172), edited.items!!.map { it.product!!.pk })
            // An unchanged key shows the same line was edited, not removed and added again.
            assertEquals(cart.items!![1].key, edited.items!![1].key)
            assertEquals("3.000", edited.total)
        }
    }

    @Test
    fun aRequiredCustomFieldFilledInOnTheCustomFieldsScreenLetsTheItemBeAdded() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            driver.open(105)
            driver.variant("Large").performClick()
            driver.settle()
            driver.addToBasket(driver.activity.getString(R.string.custom_field_required, "Milk"))
            assertNull(driver.cart())

            // the custom fields screen under the variants: the milk's options, the cup's text field
            val fields = driver.activity.findViewById<android.view.ViewGroup>(R.id.layoutOptions)!!
            // The asterisk after "Milk" marks the field as required.
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().containsAll(listOf("Milk *", "Oat milk", "Name on cup")))
            val oat = ArrayList<View>().also { fields.findViewsWithText(it, "Oat milk", View.FIND_VIEWS_WITH_TEXT) }
            oat.first().performClick()
            driver.settle()
            driver.addToBasket(driver.activity.getString(R.string.added_to_basket))
            val line = driver.cart()!!.items!!.single()
            // 1052 is the pk of 105's Large variant.
            assertEquals(1052, line.product!!.pk)
            assertEquals(listOf("milk-oat"), line.customFields!!.single { it.id == "cf-milk" }.value)
            assertEquals("1.750", driver.cart()!!.total)

            // a related product tapped opens on a details screen of its own
            val related = driver.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.relatedProductsRecycler)!!
            // Substring matching also finds "Double Espresso", so the next line keeps only the
            // view whose text is exactly "Espresso".
            val espresso = ArrayList<View>().also { related.findViewsWithText(it, "Espresso", View.FIND_VIEWS_WITH_TEXT) }
            related.findContainingItemView(espresso.first { (it as TextView).text == "Espresso" })!!.performClick()
            driver.settle()
            assertEquals(101, driver.navController().currentBackStackEntry!!.arguments!!.getInt("product_id"))
        }
    }

    @Test
    fun withAnotherCurrencySelectedThePriceShowsConverted() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            runBlocking { koin<StoreDataSource>().saveSelectedCurrency(CurrencyInfo(currencyCode = "USD")) }
            driver.open(101)
            assertEquals("2.44USD", driver.price())
        }
    }
}
