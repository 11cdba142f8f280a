/*
 * Drives the flat-store app under Robolectric against a local BackendServer and reads the expected
 * ads, collections and product names from that same server's HTTP API, so the assertions follow
 * the seed data instead of fixed strings. Each test wraps an AppDriver in use, calls launch before
 * looking up any view, and relies on waitFor or settle so asynchronous loads reach the views
 * before anything is compared.
 */
package com.elnevik.storefrontapp.ui.home.flat

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elnevik.storefrontapp.ui.AppActivity
import com.makane.sotcafe.R
import com.smarteist.autoimageslider.SliderView
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/**
 * The home of a store in flat mode: the ads slider over the products of the selected collection (a
 * tab per collection), the next page as the list is scrolled to its end, another tab's products; a
 * single ad without images; no connection.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class FlatHomeTest {

    /**
     * A generic String-to-Any map type lets Moshi decode any JSON object, and Moshi decodes JSON
     * numbers held as Any to Double, which is why placement is read through Number.toInt below.
     */
    private val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(mapType)

    /** What the backend answers on [path]: the "data" of its answer. */
    private fun AppDriver.get(path: String): Any? =
        json.fromJson(URL("http://127.0.0.1:$port/apis/$path").readText())!!["data"]

    /**
     * The list answer nests twice: the outer "data" is a paged object whose own "data" is the
     * product list. page_size=100 fetches the whole collection in one request, unlike the app,
     * which pages.
     */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.productNames(slug: String): List<String> =
        ((get("products/list_products/?slug=$slug&page_size=100") as Map<String, Any?>)["data"] as List<Map<String, Any?>>)
            .map { it["name"] as String }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun homeShowsTheAdsAndTheProductsAndLoadsTheNextPageAndAnotherTab() {
        // use closes the driver even when an assertion throws.
        AppDriver(BackendServer(storeOverrides = BackendServer.FLAT_STORE)).use { driver ->
            driver.launch()
            val home = driver.activity as AppActivity
            val navHost = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            assertEquals(R.id.homeFragment, navHost.navController.currentDestination?.id)

            // first throws if no ad has placement 1, which would fail the test before any view
            // check.
            val ads = ((driver.get("store/list_ads/") as Map<String, Any?>)["data"] as List<Map<String, Any?>>)
                .first { (it["placement"] as Number).toInt() == 1 }
            val slider = home.findViewById<SliderView>(R.id.adsBannerSlider)!!
            assertTrue(slider.isShown)
            assertEquals((ads["images"] as List<*>).size, slider.sliderAdapter.count)

            val collections = driver.get("collections/list_collections/?collection_type=collection-page") as List<Map<String, Any?>>
            val tabs = home.findViewById<RecyclerView>(R.id.tabsRecyclerView)!!
            // Tab rows are RecyclerView children, so the count only matches once every
            // collection's tab has been bound.
            driver.waitFor { tabs.childCount == collections.size }
            assertEquals(collections.map { it["title"] }, (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })

            val first = driver.productNames(collections[0]["slug"] as String)
            // More than ten products puts the last one beyond the first screen, which is what the
            // check that the last name is not yet visible depends on.
            assertTrue(first.size > 10)
            driver.waitFor { driver.visibleTexts().containsAll(first.take(3)) }
            assertTrue(driver.visibleTexts().containsAll(first.take(3)))
            assertFalse(driver.visibleTexts().contains(first.last()))

            // scrolled to its end, the list loads the collection's next pages
            val list = home.findViewById<RecyclerView>(R.id.productsRecyclerView)!!
            // One scroll per expected page plus one. For example, 25 products give 25 / 10 + 1 = 3
            // scrolls, each followed by up to two seconds for the next page to arrive and be
            // appended.
            repeat(first.size / 10 + 1) {
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                driver.settle(2000)
            }
            // After the last page is appended, this scroll reaches the true end, where the last
            // product and the no-more-products text sit.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            driver.settle(1000)
            val end = driver.visibleTexts()
            assertTrue(end.contains(first.last()))
            assertTrue(end.contains(home.getString(R.string.no_more_products)))

            // Indexing collections[1] needs at least two collections in the seed.
            val second = driver.productNames(collections[1]["slug"] as String)
            tabs.getChildAt(1).performClick()
            driver.settle()
            // The list may still be scrolled to the end from the first tab, so scrolling back to
            // the top brings the new collection's first items into view.
            list.scrollToPosition(0)
            driver.settle(1000)
            val shown = driver.visibleTexts()
            assertTrue(shown.containsAll(second.take(3)))
            // The first collection's first name being absent shows the list was replaced, not
            // appended to.
            assertFalse(shown.contains(first[0]))
            assertTrue(home.findViewById<View>(R.id.adsBannerSlider)!!.isShown)
        }
    }

    @Test
    fun aSingleAdWithoutImagesLeavesTheProductsShown() {
        val backend = BackendServer(storeOverrides = BackendServer.FLAT_STORE)
        // The ads answer is overridden before the driver launches, so the app's first request
        // already receives one placement-1 ad with an empty image list.
        backend.ads = mapOf("data" to listOf(mapOf("placement" to 1, "type" to 1, "images" to emptyList<Any>())))
        AppDriver(backend).use { driver ->
            driver.launch()
            val first = driver.productNames("coffee").take(3)
            driver.waitFor { driver.visibleTexts().containsAll(first) }
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().containsAll(first))
        }
    }

    @Test
    fun aHomeOpenedWithoutAConnectionShowsTheNoInternetState() {
        // The backend is stopped only after launch, so the first home loads normally. Only the
        // home opened afterwards runs without a server or an active network.
        val backend = BackendServer(storeOverrides = BackendServer.FLAT_STORE)
        AppDriver(backend).use { driver ->
            val home = driver.launch() as AppActivity
            backend.stop()
            shadowOf(home.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
            // Navigating after both stopping the backend and marking the network inactive makes
            // the new home's loading meet no connection.
            home.navHostFragment.navController.navigate(R.id.homeFragment) // a home of its own, as back from a link opens
            val message = home.getString(R.string.noInternetMsg1)
            driver.waitFor { driver.visibleTexts().contains(message) }
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains(message))
        }
    }
}
