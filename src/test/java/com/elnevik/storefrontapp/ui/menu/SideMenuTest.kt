/*
 * Opens the standard store's side menu through a helper that launches the app and taps the menu
 * icon, then finds rows by their exact visible text in the view tree. The checks compare shown
 * texts with the server's seed, override static_pages through the store overrides map, and read
 * what the app loaded or started through Robolectric shadows.
 */
package com.elnevik.storefrontapp.ui.menu

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import backend.BackendServer
import com.elnevik.storefrontapp.ui.AppActivity
import com.makane.sotcafe.R
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The standard store's side menu: the seed's collections tree and static pages from the store info;
 * a static page opens with its text (one with no text leaves the others listed), and the WhatsApp row
 * opens a chat with the store's number.
 */
@RunWith(RobolectricTestRunner::class)
class SideMenuTest {

    /**
     * The helper launches the app itself, so each test calls it once instead of calling launch
     * separately.
     */
    private fun AppDriver.openSideMenu(): AppActivity {
        val activity = launch() as AppActivity
        activity.findViewById<View>(R.id.imgMenu).performClick()
        settle()
        return activity
    }

    /**
     * The search is depth-first over the whole tree and returns the first shown TextView whose
     * text matches exactly. Hidden copies are skipped, and the result is null when nothing
     * matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun sideMenuListsTheCollectionsTreeAndOpensAStaticPageWithItsText() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            val activity = driver.openSideMenu()
            val shown = driver.visibleTexts()
            listOf("Coffee", "Espresso", "Filter", "Pastries", "Cakes", "Delivery policy", "Refund policy", "About us")
                .forEach { assertTrue("$it in $shown", shown.contains(it)) }

            // a parent collection's title folds its children away
            activity.window.decorView.withText("Coffee")!!.performClick()
            // The half-second settle lets the fold finish before the child title is checked as
            // gone.
            driver.settle(500)
            assertTrue(!driver.visibleTexts().contains("Espresso"))

            activity.window.decorView.withText("Delivery policy")!!.performClick()
            driver.settle(1000)
            val controller = activity.navHostFragment.navController
            assertEquals(R.id.staticPageFragment, controller.currentDestination?.id)
            // The primary navigation fragment's root view is the page's WebView, and its shadow
            // records the HTML last passed to loadDataWithBaseURL.
            val page = activity.navHostFragment.childFragmentManager.primaryNavigationFragment!!.requireView() as WebView
            assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("We deliver within Kuwait City"))
        }
    }

    @Test
    fun aStaticPageWithNoTextLeavesTheOtherPagesListed() {
        // The first page's content has no readable text. The second page is the one expected to
        // remain listed.
        val pages = listOf(mapOf("title" to "Notes", "content" to "**", "company_link" to true),
            mapOf("title" to "Delivery policy", "content" to "<p>Every day.</p>", "company_link" to true))
        // Adding the pair with + replaces any static_pages entry in the standard store's overrides
        // map.
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE + ("static_pages" to pages))).use { driver ->
            driver.openSideMenu()
            driver.waitFor { "Delivery policy" in driver.visibleTexts() }
            assertTrue(driver.visibleTexts().toString(), "Delivery policy" in driver.visibleTexts())
        }
    }

    @Test
    fun whatsappRowOpensAChatWithTheStoresNumber() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            val activity = driver.openSideMenu()
            activity.window.decorView.withText(activity.getString(R.string.whatsapp_chat))!!.performClick()
            var started: Intent? = null
            // This polls up to 50 times, advancing the main looper by 100 ms and sleeping 30 ms
            // each time. Checking stops once an intent is captured, which leaves room for work
            // that finishes off the main thread before the chat is started.
            repeat(50) {
                if (started == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    Thread.sleep(30)
                    started = shadowOf(activity).nextStartedActivity
                }
            }
            assertNotNull(started)
            assertEquals(Intent.ACTION_VIEW, started!!.action)
            // The expected URI carries the store's number from the seed as its phone parameter.
            assertEquals("https://api.whatsapp.com/send?phone=96522220001", started!!.data.toString())
        }
    }
}
