/*
 * Drives the fashion home screen under Robolectric against a local BackendServer and checks what
 * it shows against what that same backend answers. Each test opens an AppDriver over a fresh
 * server inside use, so both are closed even when an assertion fails. Expected titles and product
 * names are fetched over plain HTTP on the driver's port through get and productNames. Shown texts
 * are gathered from the view tree by texts. The first test checks the category chips, the product
 * row, the banners and the carousels, then taps the last category; the second taps the first
 * product of two rows, checks the details destination and its argument, and goes back.
 */
package com.elnevik.storefrontapp.fashion.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elnevik.storefrontapp.ui.AppActivity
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
 * The fashion store's home: the ads banner, the shop by category chips (all, then the store's
 * collections) over the products of the selected one, the featured collections and the carousels;
 * tapping a category shows its products; a product tapped in a row opens its details, and back returns
 * to the home. No one is signed in: no last order banner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class FashionHomeTest {

    /**
     * The type is Map<String, Any>, so Moshi decodes any JSON object into nested maps, lists,
     * strings, booleans and Doubles; numbers never come back as Int.
     */
    private val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    /**
     * One adapter is shared by every request; fromJson gives null only for a JSON null body, which
     * the !! in get turns into a NullPointerException.
     */
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(mapType)

    /** What the backend answers on [path]: the "data" of its answer. */
    private fun AppDriver.get(path: String): Any? =
        json.fromJson(URL("http://127.0.0.1:$port/apis/$path").readText())!!["data"]

    /**
     * The list_products answer nests a second "data" holding the page of products, so two levels
     * are unwrapped before the names are read; page_size=6 bounds the list, and any missing or
     * non-string name fails the cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun AppDriver.productNames(slug: String): List<String> =
        ((get("products/list_products/?slug=$slug&page_size=6") as Map<String, Any?>)["data"] as List<Map<String, Any?>>)
            .map { it["name"] as String }

    /** The texts shown inside [view], from top to bottom. */
    private fun texts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is not visible, so a hidden container
        // drops its whole subtree and off-screen sections add nothing.
        !view.isShown -> emptyList()
        // Each TextView gives at most one entry; a null or blank text is dropped, so empty labels
        // never appear in the lists the tests compare.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        // Children are visited depth first in child index order, so a group's texts keep the order
        // of its children.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun homeShowsCategoriesTheirProductsAndCarouselsAndACategoryTapShowsItsProducts() {
        // A fresh BackendServer per test keeps data seeded or changed by one test out of the
        // others.
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            val home = driver.activity
            // Only collections of type "collection-page" get chips, so the expected chips are the
            // "all" label followed by their titles in the backend's order.
            val categories = (driver.get("collections/list_extended_collections/") as List<Map<String, Any?>>)
                .filter { it["type"] == "collection-page" }
            val featured = driver.get("collections/list_collections/?collection_type=featured_collections")
                as List<Map<String, Any?>>
            val carousels = driver.get("collections/list_carousels/?page_size=10") as List<Map<String, Any?>>

            val shop = home.findViewById<View>(R.id.shopByCategory)!!
            val chips = shop.findViewById<RecyclerView>(R.id.categoriesRecycler)!!
            val row = shop.findViewById<RecyclerView>(R.id.productsRecycler)!!
            // childCount only counts the rows the RecyclerView has laid out, so the wait needs one
            // chip per category plus the "all" chip and at least three product cells before
            // reading any text.
            driver.waitFor { chips.childCount == categories.size + 1 && row.childCount >= 3 }
            assertEquals(listOf(home.getString(R.string.all)) + categories.map { it["title"] }, texts(chips))
            val allProducts = driver.productNames("")
            // Only the first three of up to six names are required, matching the three cells the
            // wait guarantees.
            assertTrue(texts(row).containsAll(allProducts.take(3)))

            assertTrue(home.findViewById<View>(R.id.adsPager)!!.isShown)
            // No token has been saved in this test, so the banner for the last order must stay
            // hidden.
            assertFalse(home.findViewById<View>(R.id.lastOrderBanner)!!.isShown)
            assertTrue(texts(home.findViewById<View>(R.id.featuredCollection)!!).containsAll(featured.map { it["title"] }))
            assertTrue(texts(home.findViewById<View>(R.id.fashionCollectionsFragment)!!).containsAll(carousels.map { it["title"] }))

            // Chip 0 is "all", so category i sits at child i + 1 and the last category is child
            // categories.size; with three categories the tapped chip is child 3.
            val tapped = categories.last()
            chips.getChildAt(categories.size).performClick()
            driver.settle()
            val tappedProducts = driver.productNames(tapped["slug"] as String)
            val shown = texts(row)
            assertTrue(shown.containsAll(tappedProducts.take(3)))
            // The first name of the unfiltered list that the tapped category lacks must be gone
            // from the row; first throws NoSuchElementException when every listed product also
            // belongs to the tapped category.
            assertFalse(shown.contains(allProducts.first { it !in tappedProducts }))
        }
    }

    @Test
    fun aProductTappedInTheCategoryRowOrACarouselOpensItsDetailsAndBackReturnsHome() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            val nav = (driver.activity as AppActivity).navHostFragment.navController
            for (section in listOf(R.id.shopByCategory, R.id.fashionCollectionsFragment)) {
                // row() is a local function so every call looks the RecyclerView up again, since
                // coming back from the details screen can give the home new views.
                fun row() = driver.activity.findViewById<View>(section)!!.findViewById<RecyclerView>(R.id.productsRecycler)
                driver.waitFor { row()?.getChildAt(0) != null }
                // The item is read from the adapter before the click so its pk can be compared
                // with the argument the navigation carries.
                val product = (row().adapter as HomeProductsAdapter).getItem(0)!!
                row().getChildAt(0).performClick()
                driver.settle()
                assertEquals(R.id.fashionDetailsFragment, nav.currentDestination?.id)
                // The details destination is expected to receive the product's pk as the Int
                // argument "product_id" on the current back stack entry.
                assertEquals(product.pk, nav.currentBackStackEntry?.arguments?.getInt("product_id"))

                // Back must pop the details entry and land on the home again before the loop moves
                // to the next section.
                driver.activity.onBackPressed()
                driver.settle()
                assertEquals(R.id.fashionHomeFragment, nav.currentDestination?.id)
            }
        }
    }
}
