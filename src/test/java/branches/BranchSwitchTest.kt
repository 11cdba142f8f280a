package branches

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import backend.BackendServer
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.makane.sotcafe.R
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import androidx.test.platform.app.InstrumentationRegistry

/**
 * With two branches in the store, the home's branch selector opens the branches sheet; choosing the
 * other branch saves it, clears the cart and restarts the app on the store of that branch.
 */
@RunWith(RobolectricTestRunner::class)
class BranchSwitchTest {

    /**
     * Depth-first search for the first shown TextView ending with suffix; hidden views are
     * skipped. Matching the end lets text before the name still match.
     */
    private fun View.withText(suffix: String): View? = when {
        this is TextView && text.toString().endsWith(suffix) && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(suffix) }
        else -> null
    }

    @Test
    fun choosingTheOtherBranchReloadsItsStoreAndClearsTheCart() {
        // The home starts on the first branch, Kuwait City.
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            val home = driver.launch() as AppActivity
            assertTrue(driver.visibleTexts().contains("Kuwait City"))

            // a cart of the first branch, as the basket keeps it
            val basket = GlobalContext.get().get<BasketDataSource>()
            // A cart on branch 1. getCart publishes it to getOnCart, which the next assertion
            // reads.
            runBlocking {
                val cart = basket.initializeCart(1) as RepoSuccessResponse
                basket.getCart(cart.body.data.id!!)
            }
            driver.settle(500)
            assertNotNull(basket.getOnCart().value)

            home.findViewById<View>(R.id.selectBranchTxt).performClick()
            driver.settle(1000)
            // Looked up by a literal tag, so the sheet must keep being shown under this tag.
            val sheet = home.supportFragmentManager.findFragmentByTag("MenuBranchesBottomSheetFragment")!!
            // StartActivity applies the store's night mode and stops for AppCompat to recreate it, which
            // Robolectric doesn't do for an activity it didn't build: apply it as that recreation would
            // (the branch change clears the saved store, whose night mode then follows the system)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            sheet.requireView().withText("Salmiya")!!.performClick()
            // The long settle covers saving the branch, clearing the cart and the restart on the
            // new store.
            driver.settle(10000)

            // The restart creates a new activity, so the driver's current one is no longer home.
            assertNotSame(home, driver.activity)
            assertNull(basket.getOnCart().value)
            val store = GlobalContext.get().get<StoreDataSource>()
            // Salmiya is saved as branch 2.
            assertEquals(2, runBlocking { store.getUserSelectedBranch()?.id })
            val shown = driver.visibleTexts()
            assertTrue(shown.toString(), shown.contains("Salmiya"))
            assertTrue(shown.toString(), !shown.contains("Kuwait City"))
        }
    }

    @Test
    fun comingBackFromTheBackgroundWithSeveralBranchesAsksForTheBranchAgain() {
        AppDriver(BackendServer(storeOverrides = BackendServer.STANDARD_STORE)).use { driver ->
            val home = driver.launch() as AppActivity
            // Right after launch the branches sheet is not shown.
            assertNull(home.supportFragmentManager.findFragmentByTag("MenuBranchesBottomSheetFragment"))
            // the user leaves the app (home button) and comes back to it
            with(InstrumentationRegistry.getInstrumentation()) {
                callActivityOnUserLeaving(home)
                callActivityOnPause(home)
                callActivityOnStop(home)
                callActivityOnRestart(home)
                callActivityOnStart(home)
                callActivityOnResume(home)
            }
            driver.settle(1000)
            assertNotNull(home.supportFragmentManager.findFragmentByTag("MenuBranchesBottomSheetFragment"))
        }
    }
}
