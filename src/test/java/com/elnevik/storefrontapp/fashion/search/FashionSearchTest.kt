/*
 * Drives the fashion search screen under Robolectric and compares its results with what the local
 * backend's search endpoint answers. found asks that endpoint directly on the driver's port, with
 * a page size large enough to get the full list of names in one answer. The test opens search from
 * the bottom bar, then types queries into the search field and settles after each. It checks the
 * empty prompt, a two-result query, a many-result query loaded page by page through scrolling, a
 * query with no result, and clearing the field.
 */
package com.elnevik.storefrontapp.fashion.search

import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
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
import org.robolectric.annotation.Config
import java.net.URL

/**
 * The fashion search, opened from the bottom bar: before a search the invitation to search; a word
 * that products' names contain lists them all, page after page; a word none contains shows the
 * "no result" state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class FashionSearchTest {

    private val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(mapType)

    /**
     * The search answer nests a second "data" holding the page of products, so both levels are
     * unwrapped before the names are read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.found(query: String): List<String> =
        ((json.fromJson(URL("http://127.0.0.1:$port/apis/products/search/?query=$query&page_size=100").readText())!!["data"]
            as Map<String, Any?>)["data"] as List<Map<String, Any?>>).map { it["name"] as String }

    @Test
    fun searchListsTheProductsNamedAndShowsNoResultForAWordNoneContains() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            // The bottom bar item shares its id with the search destination, so it is found and
            // clicked by that id.
            driver.activity.findViewById<View>(R.id.fashionSearchFragment)!!.performClick()
            driver.settle()
            val activity = driver.activity as FashionAppActivity
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            assertEquals(R.id.fashionSearchFragment, navHost.navController.currentDestination?.id)
            assertTrue(driver.visibleTexts().contains(activity.getString(R.string.search_empty_title)))

            val field = activity.findViewById<EditText>(R.id.searchET)!!
            // The backend is expected to have exactly two products matching "cheesecake"; the
            // count is checked before typing.
            val two = driver.found("cheesecake")
            assertEquals(2, two.size)
            // Setting the text is what starts the search; no submit button is pressed.
            field.setText("cheesecake")
            driver.settle()
            val results = activity.findViewById<RecyclerView>(R.id.resultsRecyclerView)!!
            assertEquals(2, results.adapter!!.itemCount)
            assertTrue(driver.visibleTexts().containsAll(two))
            assertFalse(driver.visibleTexts().contains(activity.getString(R.string.search_empty_title)))

            // more matches than a page: the next pages load as the results are scrolled to their end
            val many = driver.found("a")
            // More than ten matches are needed so at least one further page must load.
            assertTrue(many.size > 10)
            field.setText("a")
            driver.settle()
            // One scroll per page of ten plus one: with 23 matches the loop scrolls 3 times, each
            // to the last item loaded so far.
            repeat(many.size / 10 + 1) {
                results.scrollToPosition(results.adapter!!.itemCount - 1)
                driver.settle(1500)
            }
            // Every match from the endpoint must end up in the adapter.
            assertEquals(many.size, results.adapter!!.itemCount)

            field.setText("zzzz")
            driver.settle()
            val shown = driver.visibleTexts()
            // The no-result title is formatted with the query itself, and no earlier result may
            // still be shown.
            assertTrue(shown.contains(activity.getString(R.string.search_no_result_title, "zzzz")))
            assertFalse(shown.any { it in two })

            field.setText("")
            driver.settle()
            // Clearing the field brings back the prompt shown before any search.
            assertTrue(driver.visibleTexts().contains(activity.getString(R.string.search_empty_title)))
        }
    }
}
