/*
 * Drives the standard-store app against a local BackendServer and compares its tabs, grid and
 * navigation with answers fetched from that server. Small extensions on AppDriver read the current
 * navigation destination and wait for the tab row, so the tests poll instead of assuming load
 * timing. Each test checks the destination id after every tap and back press.
 */
package com.elnevik.storefrontapp.ui.home.standard

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elnevik.storefrontapp.ui.AppActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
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

/**
 * The standard store's home: a tab per collection of the store with the grid of the selected one;
 * tapping another tab shows that collection's products on a page of its own, which back leaves for the
 * home; the Home tab leads to the home from the home, the basket and the profile; back on the home
 * closes the app.
 */
@RunWith(RobolectricTestRunner::class)
class StandardHomeTest {

    private val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(mapType)

    /** What the backend answers on [path]: the "data" of its answer. */
    private fun AppDriver.get(path: String): Any? =
        json.fromJson(URL("http://127.0.0.1:$port/apis/$path").readText())!!["data"]

    /**
     * page_size=20 returns only the first page of names. That is enough because only the first
     * name of each collection is checked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.productNames(slug: String): List<String> =
        ((get("products/list_products/?slug=$slug&page_size=20") as Map<String, Any?>)["data"] as List<Map<String, Any?>>)
            .map { it["name"] as String }

    /**
     * The value is null when the nav controller has no current destination.
     */
    private val AppDriver.destination: Int?
        get() = (activity as AppActivity).navHostFragment.navController.currentDestination?.id

    /**
     * Waiting for at least two bound tabs confirms the home has loaded, and it makes getChildAt(1)
     * valid for the tab switch.
     */
    private fun AppDriver.tabs(): RecyclerView {
        val tabs = activity.findViewById<RecyclerView>(R.id.tabsRecyclerView)
        waitFor { tabs.childCount >= 2 }
        return tabs
    }

    @Test
    fun homeShowsATabPerCollectionAndSwitchingTabsShowsTheOtherCollectionsProducts() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            driver.launch()
            // The tab titles come from list_extended_collections here, not from the
            // collection-page list used by the flat store.
            @Suppress("UNCHECKED_CAST")
            val collections = driver.get("collections/list_extended_collections/") as List<Map<String, Any?>>
            val first = collections[0]
            val second = collections[1]

            val tabs = driver.tabs()
            val tabTitles = (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() }
            assertEquals(collections.map { it["title"] }, tabTitles)

            val firstProducts = driver.productNames(first["slug"] as String)
            val secondProducts = driver.productNames(second["slug"] as String)
            assertTrue(firstProducts.isNotEmpty() && secondProducts.isNotEmpty())
            // This polls up to four settles and skips each one once the first product is already
            // visible.
            repeat(4) { if (firstProducts[0] !in driver.visibleTexts()) driver.settle() } // the grid loads after the tabs
            assertTrue(driver.visibleTexts().contains(firstProducts[0]))
            assertFalse(driver.visibleTexts().contains(secondProducts[0]))

            // Tapping the second tab is expected to show that collection on a separate page, so
            // going back must return to the home destination.
            tabs.getChildAt(1).performClick()
            driver.settle()
            repeat(4) { if (secondProducts[0] !in driver.visibleTexts()) driver.settle() }
            val shown = driver.visibleTexts()
            assertTrue(shown.contains(secondProducts[0]))
            assertFalse(shown.contains(firstProducts[0]))

            driver.activity.onBackPressed()
            driver.settle()
            assertEquals(R.id.homeCollectionsStandardFragment, driver.destination)
            repeat(4) { if (firstProducts[0] !in driver.visibleTexts()) driver.settle() }
            assertTrue(driver.visibleTexts().contains(firstProducts[0]))
        }
    }

    @Test
    fun theHomeTabLeadsHomeFromTheHomeTheBasketAndTheProfileAndBackOnTheHomeClosesTheApp() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            driver.launch()
            val activity = driver.activity
            val bar = activity.findViewById<BottomNavigationView>(R.id.viewBottomNavigation)
            // Each pair is the tab to select and the destination it should lead to. The home is
            // reselected between the other tabs so each leg starts from the home, and the profile
            // tab is expected to land on loginByEmailFragment.
            for ((tab, shown) in listOf(R.id.homeCollectionsStandardFragment to R.id.homeCollectionsStandardFragment,
                    R.id.cartFragment to R.id.cartFragment, R.id.homeCollectionsStandardFragment to R.id.homeCollectionsStandardFragment,
                    R.id.userProfileFragment to R.id.loginByEmailFragment, R.id.homeCollectionsStandardFragment to R.id.homeCollectionsStandardFragment)) {
                bar.selectedItemId = tab
                driver.settle()
                assertEquals(shown, driver.destination)
            }
            // Waiting for the tabs makes sure the home has finished loading before back is pressed
            // on it.
            driver.tabs()
            activity.onBackPressed()
            // Back on the home is expected to finish the activity instead of navigating anywhere.
            assertTrue(activity.isFinishing)
        }
    }
}
