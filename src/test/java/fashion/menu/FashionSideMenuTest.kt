/*
 * Launches the fashion store's activity against a BackendServer and drives its side-menu drawer.
 * The first test opens the drawer from the home toolbar's icon and checks its rows. The second
 * test taps rows in turn, each through tapInDrawer, and checks the navigation destination or sheet
 * that each row brings up, in one running app.
 */
package fashion.menu

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.menu.TaxBottomSheet
import backend.BackendServer
import com.elnevik.storefrontapp.fashion.FashionAppActivity
import com.makane.sotcafe.R
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The fashion store's drawer, opened by the home's menu icon: its side menu opens a static page, the list of the store's partners, the tax
 * sheet with the store's tax number, the notifications screen and a collection's products.
 */
@RunWith(RobolectricTestRunner::class)
class FashionSideMenuTest {

    /**
     * Depth-first search in child order for a shown TextView whose text equals text exactly. The
     * isShown check skips hidden views carrying the same text. It returns null when nothing
     * matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * Opens the drawer without animation and waits up to four seconds for the row to be shown. If
     * the row never appears, the !! throws, and the test fails at the tap.
     */
    private fun AppDriver.tapInDrawer(activity: FashionAppActivity, row: String) {
        activity.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val menu = activity.findViewById<View>(R.id.sideMenuDrawer)
        // Each round settles only while the row is still missing, so a row already present costs
        // no waiting.
        repeat(4) { if (menu.withText(row) == null) settle(1000) }
        menu.withText(row)!!.performClick()
        settle(1000)
    }

    @Test
    fun theHomesMenuIconOpensTheDrawerWithItsRows() {
        AppDriver(BackendServer()).use { driver ->
            val activity = driver.launch() as FashionAppActivity
            // The toolbar belongs to the home fragment shown in the nav host, not to the activity.
            val toolbar = activity.navHostFragment.childFragmentManager.primaryNavigationFragment!!.requireView()
                .findViewById<Toolbar>(R.id.toolbar)
            (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
            driver.settle()
            activity.binding.drawerLayout.computeScroll() // Robolectric draws no frame: the drawer's slide ends as a drawn frame ends it
            driver.settle(500)
            assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
            val menu = activity.findViewById<View>(R.id.sideMenuDrawer)
            // Two rows carry texts that come as they stand, and the rest come from string
            // resources. The row text is used as the assertion message, so a failure names the
            // missing row.
            for (row in listOf("Pastries", "Delivery policy", activity.getString(R.string.opening_times), activity.getString(R.string.contact_us),
                    activity.getString(R.string.notifications), activity.getString(R.string.tax_info), activity.getString(R.string.our_partners))) {
                assertTrue(row, menu.withText(row) != null)
            }
        }
    }

    @Test
    fun drawerOpensAStaticPageThePartnersTheTaxSheetTheNotificationsAndACollection() {
        AppDriver(BackendServer()).use { driver ->
            val activity = driver.launch() as FashionAppActivity
            val controller = activity.navHostFragment.navController

            driver.tapInDrawer(activity, "Delivery policy")
            assertEquals(R.id.staticPageFragment, controller.currentDestination?.id)
            // For the static page destination, the fragment's root view is itself the WebView.
            val page = activity.navHostFragment.childFragmentManager.primaryNavigationFragment!!.requireView() as WebView
            // The Robolectric shadow records the HTML last passed to loadDataWithBaseURL, which
            // stands in for rendering.
            assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("We deliver within Kuwait City"))

            driver.tapInDrawer(activity, activity.getString(R.string.our_partners))
            assertEquals(R.id.partnersFragment, controller.currentDestination?.id)
            val list = activity.findViewById<RecyclerView>(R.id.partnersRecycler)
            // Waits up to four seconds for the recycler to lay out both partner rows.
            repeat(4) { if (list.childCount < 2) driver.settle(1000) }
            // Each logo's content description is expected to hold its image URL, in the order the
            // rows are laid out.
            assertEquals(
                listOf("https://cdn.sotcafe.invalid/partners/roastery.png", "https://cdn.sotcafe.invalid/partners/bakery.png"),
                (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.logo).contentDescription }
            )

            driver.tapInDrawer(activity, activity.getString(R.string.tax_info))
            // The tax sheet is a child of the fragment held in the drawer container, found there
            // by its tag. The !! calls fail the test if the sheet did not open.
            val tax = activity.supportFragmentManager.findFragmentById(R.id.sideMenuDrawer)!!
                .childFragmentManager.findFragmentByTag(TaxBottomSheet.TAG)!!.requireView()
            assertEquals("300123456700003", tax.findViewById<TextView>(R.id.txtValue).text.toString())
            driver.tapInDrawer(activity, activity.getString(R.string.notifications))
            assertEquals(R.id.notificationListFragment, controller.currentDestination?.id)
            // Tapping a collection's row opens the all-products list.
            driver.tapInDrawer(activity, "Pastries")
            assertEquals(R.id.fashionAllProductsFragment, controller.currentDestination?.id)
        }
    }
}
