/*
 * Launches the app through AppDriver under Robolectric and checks which activity and home the
 * store's data opens. menuIds and destinationId read the bottom bar's items and the current
 * destination of the nav host. assertHomeLeftByOneBack waits for the loading dialog to go, then
 * checks that one back press finishes the activity. The tests cover a fashion store, including a
 * second launch with HAS_DEEPLINK, and a standard store. They also start with no backend so the
 * error state shows, then start a server on the same port and press retry.
 */
package com.elnevik.storefrontapp.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.elnevik.storefrontapp.fashion.FashionAppActivity
import com.elnevik.storefrontapp.ui.custom.ProgressDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makane.sotcafe.R
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: StartActivity loads the store through StartViewModel and opens the store's theme. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Item ids come in menu order, so tests can check both presence and position.
     */
    private fun AppDriver.menuIds(): List<Int> {
        val menu = activity.findViewById<BottomNavigationView>(R.id.viewBottomNavigation).menu
        return (0 until menu.size()).map { menu.getItem(it).itemId }
    }

    /**
     * Null when the nav controller has no current destination.
     */
    private fun AppDriver.destinationId(): Int? =
        ((activity as AppActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    /** Once the home has loaded no loading dialog is left, and the first back key on the home closes the app. */
    private fun AppDriver.assertHomeLeftByOneBack() {
        val home = activity as AppActivity
        // assertNull below still fails the test if the dialog is present once waitFor returns.
        waitFor { home.supportFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG) == null }
        assertNull(home.supportFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG))
        home.onBackPressed()
        settle(1000)
        // One back press on the home must finish the activity, not open another screen.
        assertTrue(home.isFinishing)
    }

    @Test
    fun fashionStoreOpensFashionActivityWithItsHomeAndMenu() {
        // The default BackendServer is expected to describe a fashion store.
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            assertEquals(FashionAppActivity::class.java, driver.activity.javaClass)
            assertEquals(R.id.fashionHomeFragment, driver.destinationId())
            assertTrue(driver.menuIds().contains(R.id.fashionBasketFragment))
            assertTrue(driver.visibleTexts().contains("Sot Cafe"))
            driver.assertHomeLeftByOneBack()

            // started again with extras that name no destination (a notification's), it opens on its home
            driver.launch(Intent(ApplicationProvider.getApplicationContext(), FashionAppActivity::class.java).putExtra(AppActivity.HAS_DEEPLINK, true))
            assertEquals(R.id.fashionHomeFragment, driver.destinationId())
        }
    }

    @Test
    fun standardStoreOpensAppActivityWithTheStandardMenu() {
        // STANDARD_STORE overrides the store the backend describes so the standard theme is
        // chosen.
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            driver.launch()
            assertEquals(AppActivity::class.java, driver.activity.javaClass)
            assertEquals(R.id.homeCollectionsStandardFragment, driver.destinationId())
            // Only the first two menu items are fixed: the home, then the standard collections
            // home.
            assertEquals(listOf(R.id.homeFragment, R.id.homeCollectionsStandardFragment), driver.menuIds().take(2))
            driver.assertHomeLeftByOneBack()
        }
    }

    @Test
    fun unreachableBackendShowsTheErrorStateAndRetryGoesOn() {
        // With no backend the start screen stays up, and its shared state view shows the general
        // error with a retry button.
        AppDriver(null).use { driver ->
            driver.launch()
            val start = driver.activity
            assertEquals(StartActivity::class.java, start.javaClass)
            val retry = start.findViewById<View>(R.id.baseState).findViewById<Button>(R.id.button)
            assertTrue(retry.isShown)
            assertTrue(driver.visibleTexts().contains(start.getString(R.string.error_general)))

            // The server is started on the driver's own port after the error, so retry reaches the
            // address the app already tried.
            val backend = BackendServer()
            backend.start(driver.port)
            try {
                retry.performClick()
                driver.settle()
                assertEquals(FashionAppActivity::class.java, driver.activity.javaClass)
                driver.assertHomeLeftByOneBack()
            } finally {
                // The server is stopped in finally, even when an assertion fails, since use closes
                // only the driver.
                backend.stop()
            }
        }
    }
}
