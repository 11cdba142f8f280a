/*
 * Walks the fashion home into a category's product list and checks it against what BackendServer
 * returns over HTTP. The category's title and children must appear as tabs. The grid starts with
 * the first products and grows, through scrolling to its end, until it holds all of them. Tapping
 * the last child's tab then shows that child's products. The expected titles and names come from
 * the server's own endpoints, so the test follows the seeded data. texts collects only shown,
 * non-blank text, and that is how chips, tabs and screens are matched.
 */
package com.elnevik.storefrontapp.fashion.allproducts

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
 * A fashion collection's products: "view all" of a category of the home opens them, with the
 * collection's children as tabs; scrolled to its end, the grid loads the next page; a tab opens its
 * child's products.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class FashionAllProductsTest {

    private val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(mapType)

    /**
     * Fetches an API path on the driver's port and returns the body's data field; the !! fails
     * when the body parses to null.
     */
    private fun AppDriver.get(path: String): Any? =
        json.fromJson(URL("http://127.0.0.1:$port/apis/$path").readText())!!["data"]

    /**
     * Asks for up to 100 products in one page and takes the names from the data list nested inside
     * data.
     */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.productNames(slug: String): List<String> =
        ((get("products/list_products/?slug=$slug&page_size=100") as Map<String, Any?>)["data"] as List<Map<String, Any?>>)
            .map { it["name"] as String }

    /**
     * A hidden view yields nothing for its whole subtree. Blank texts are dropped, so an empty
     * TextView does not break the exact list comparisons below.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Reads the current destination of the NavHostFragment in nav_host_fragment. The result is
     * null when the controller has no destination.
     */
    private fun AppDriver.destination(): Int? =
        ((activity as FashionAppActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    @Test
    @Suppress("UNCHECKED_CAST")
    fun viewAllOfACategoryShowsItsProductsAPageAtATimeAndItsChildrenAsTabs() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            // Takes the first collection that has at least one child, so the tab checks have
            // children to show.
            val category = (driver.get("collections/list_extended_collections/") as List<Map<String, Any?>>)
                .first { !(it["children"] as List<*>?).isNullOrEmpty() }
            val children = category["children"] as List<Map<String, Any?>>
            val products = driver.productNames(category["slug"] as String)
            // The scrolling below counts pages of 20, so more than 20 products means at least one
            // more page must load.
            assertTrue("the seed's category has more than a page of products", products.size > 20)

            val chips = driver.activity.findViewById<RecyclerView>(R.id.categoriesRecycler)!!
            // Waits until a chip whose only text is the category's title is laid out, then clicks
            // that chip.
            driver.waitFor { (0 until chips.childCount).any { texts(chips.getChildAt(it)) == listOf(category["title"]) } }
            (0 until chips.childCount).map { chips.getChildAt(it) }
                .first { texts(it) == listOf(category["title"]) }.performClick()
            driver.settle()
            driver.activity.findViewById<View>(R.id.viewAllTV)!!.performClick()
            driver.settle()

            assertEquals(R.id.fashionAllProductsFragment, driver.destination())
            val screen = driver.activity
            assertTrue(texts(screen.findViewById(R.id.toolbarLayout)!!).contains(category["title"]))
            val tabs = screen.findViewById<RecyclerView>(R.id.tabsRecyclerView)!!
            // The tabs are the category itself followed by each child in server order, hence
            // children.size + 1.
            driver.waitFor { tabs.childCount == children.size + 1 }
            assertEquals(listOf(category["title"]) + children.map { it["title"] }, texts(tabs))

            val grid = screen.findViewById<RecyclerView>(R.id.productsRecyclerView)!!
            assertTrue(driver.visibleTexts().containsAll(products.take(4)))
            // The last product is not shown at first, so reaching it below depends on scrolling.
            assertFalse(driver.visibleTexts().contains(products.last()))
            // Runs one round per expected page plus one. For example, 45 products give 45 / 20 + 1
            // = 3 rounds. Each round scrolls to the current last item and settles 2000 so the next
            // page can arrive.
            repeat(products.size / 20 + 1) {
                grid.scrollToPosition(grid.adapter!!.itemCount - 1)
                driver.settle(2000)
            }
            // One more scroll lays out the true last item after the final page has come in.
            grid.scrollToPosition(grid.adapter!!.itemCount - 1)
            driver.settle(1000)
            // The item count equal to the server's count means no product is missing or repeated.
            assertEquals(products.size, grid.adapter!!.itemCount)
            assertTrue(driver.visibleTexts().contains(products.last()))

            val child = children.last()
            (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { texts(it) == listOf(child["title"]) }.performClick()
            driver.settle()
            val childProducts = driver.productNames(child["slug"] as String)
            val shown = driver.activity.findViewById<View>(R.id.nav_host_fragment)!!
            assertTrue(texts(shown).contains(child["title"]))
            assertTrue(texts(shown).containsAll(childProducts.take(4)))
            // The first category product that is not in the child's list must be absent, so the
            // screen shows the child's products rather than the parent's. first throws if every
            // category product also belongs to the child.
            assertFalse(texts(shown).contains(products.first { it !in childProducts }))
        }
    }
}
