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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.util.Locale

/** The currencies sheet of the side menu: choosing a second currency shows the home's prices converted by its rate. */
@RunWith(RobolectricTestRunner::class)
class MultiCurrencyTest {

    private val json = Moshi.Builder().build()
        .adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    private fun AppDriver.get(path: String): Any? = json.fromJson(URL("http://127.0.0.1:$port/apis/$path").readText())!!["data"]

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun choosingASecondCurrencyShowsHomePricesConverted() {
        AppDriver(BackendServer()).use { driver ->
            val activity = driver.launch() as FashionAppActivity
            val rate = ((driver.get("store/currency_conversion_rates/") as Map<String, Any?>)["exchange_list"] as Map<String, Double>)["USD"]!!
            val product = ((driver.get("products/list_products/?slug=&page_size=6") as Map<String, Any?>)["data"] as List<Map<String, Any?>>)[0]
            val amount = ((product["price"] as Map<String, Any?>)["amount"] as String).toDouble()
            val converted = "%.2f".format(Locale.ENGLISH, amount * rate) + "USD"
            assertFalse(driver.visibleTexts().contains(converted))

            activity.binding.drawerLayout.openDrawer(GravityCompat.START, false)
            val menu = activity.findViewById<View>(R.id.sideMenuDrawer)
            repeat(4) { if (menu.withText(activity.getString(R.string.currency)) == null) driver.settle(1000) }
            menu.withText(activity.getString(R.string.currency))!!.performClick()
            driver.settle(1000)
            val sheet = activity.supportFragmentManager.findFragmentById(R.id.sideMenuDrawer)!!
                .childFragmentManager.findFragmentByTag(MultiCurrencyBottomSheetFragment.TAG)!!
            val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            repeat(4) { if (rows.childCount < 3) driver.settle(1000) }
            val codes = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.txt).text.toString() }
            assertEquals(listOf("KWD", "USD", "SAR"), codes.map { it.substringAfterLast(' ') })

            rows.getChildAt(1).findViewById<View>(R.id.currencyRadioBtn).performClick()
            activity.binding.drawerLayout.closeDrawer(GravityCompat.START, false)
            repeat(4) { if (converted !in driver.visibleTexts()) driver.settle() }
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains(converted))
        }
    }
}
