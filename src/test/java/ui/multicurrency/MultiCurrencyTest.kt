package ui.multicurrency

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elnevik.storefrontapp.fashion.FashionAppActivity
import com.makane.sotcafe.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.util.Locale

/**
 * The currencies sheet of the side menu: each currency chosen shows every price of the fashion home (the
 * category row and the carousels) and of a collection's list converted by its rate.
 */
@RunWith(RobolectricTestRunner::class)
class MultiCurrencyTest {

    private val json = Moshi.Builder().build()
        .adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    /**
     * Reads the JSON body from the driver's port and returns only its "data" field.
     */
    private fun AppDriver.get(path: String): Any? = json.fromJson(URL("http://127.0.0.1:$port/apis/$path").readText())!!["data"]

    /**
     * Matches a number followed by a three-letter code, such as "12.50 SAR" or "12.50SAR".
     */
    private val price = Regex("[0-9]+(\\.[0-9]+)? ?[A-Z]{3}")

    /**
     * Searches depth-first for the first shown TextView whose text is exactly the given text.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** The prices shown inside [view]. */
    private fun View.prices(): List<String> = when {
        // A hidden view's whole subtree adds no prices, so closed or offscreen screens are not
        // counted.
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString()).filter { price.matches(it) }
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).prices() }
        else -> emptyList()
    }

    private fun FashionAppActivity.chooseCurrency(driver: AppDriver, code: String) {
        binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val menu = findViewById<View>(R.id.sideMenuDrawer)
        driver.waitFor { menu.withText(getString(R.string.currency)) != null }
        menu.withText(getString(R.string.currency))!!.performClick()
        // Gives the bottom sheet time to appear before its fragment is looked up.
        driver.settle(1000)
        val sheet = supportFragmentManager.findFragmentById(R.id.sideMenuDrawer)!!
            .childFragmentManager.findFragmentByTag(MultiCurrencyBottomSheetFragment.TAG)!!
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The currency list must hold exactly three rows, in the order KWD, USD, SAR, judged by
        // each row's last word.
        driver.waitFor { rows.childCount == 3 }
        val codes = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.txt).text.toString() }
        assertEquals(listOf("KWD", "USD", "SAR"), codes.map { it.substringAfterLast(' ') })
        rows.getChildAt(codes.indexOfFirst { it.endsWith(code) }).findViewById<View>(R.id.currencyRadioBtn).performClick()
        binding.drawerLayout.closeDrawer(GravityCompat.START, false)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun eachCurrencyChosenShowsEveryPriceOfTheHomeAndACollectionConverted() {
        AppDriver(BackendServer()).use { driver ->
            val activity = driver.launch() as FashionAppActivity
            val rates = (driver.get("store/currency_conversion_rates/") as Map<String, Any?>)["exchange_list"] as Map<String, Double>
            val products = (driver.get("products/list_products/?slug=&page_size=100") as Map<String, Any?>)["data"] as List<Map<String, Any?>>
            // Each product adds its amount and, when it has a promotion, its new_price; both come
            // as strings.
            val amounts = products.flatMap { listOfNotNull((it["price"] as Map<String, Any?>)["amount"], (it["promotions"] as Map<String, Any?>?)?.get("new_price")) }
                .map { (it as String).toDouble() }
            // For example, an amount of 10.0 at a rate of 0.5 gives "5.00SAR". Locale.ENGLISH
            // keeps the dot as the decimal mark.
            fun converted(code: String) = amounts.map { "%.2f".format(Locale.ENGLISH, it * rates[code]!!) + code }.toSet()
            val home = activity.findViewById<View>(R.id.nav_host_fragment)
            val sections = listOf(R.id.shopByCategory, R.id.fashionCollectionsFragment).map { home.findViewById<View>(it)!! }
            driver.waitFor { sections.all { it.prices().isNotEmpty() } }

            // SAR is chosen again after KWD to check that switching back converts the prices
            // again.
            for (code in listOf("SAR", "KWD", "SAR")) {
                activity.chooseCurrency(driver, code)
                // Waits until every section shows only converted prices, then asserts this with
                // the prices as the message.
                driver.waitFor { sections.all { it.prices().isNotEmpty() && converted(code).containsAll(it.prices()) } }
                sections.forEach { assertTrue(it.prices().toString(), it.prices().isNotEmpty() && converted(code).containsAll(it.prices())) }
            }
            // SAR is still the chosen currency from the last pass, so the grid must show SAR
            // prices.
            activity.findViewById<View>(R.id.viewAllTV)!!.performClick()
            val grid = activity.findViewById<View>(R.id.nav_host_fragment)
            driver.waitFor { activity.findViewById<View>(R.id.productsRecyclerView)?.prices()?.isNotEmpty() == true }
            assertTrue(grid.prices().toString(), grid.prices().isNotEmpty() && converted("SAR").containsAll(grid.prices()))
        }
    }
}
