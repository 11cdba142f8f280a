/*
 * Checks that a browsable view link to another branch's host starts the app in that branch, on the
 * product in the link. The link is resolved through the package manager, so the started activity
 * is the one the manifest's filter picks. The test then checks the details destination, the
 * product name shown, the branch saved in StoreDataSource, and that back leads to the home.
 */
package deeplinks

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.fashion.FashionAppActivity
import com.makane.sotcafe.R
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * A link to another branch's host starts the app (through the manifest's filter) in that branch, on the link's
 * product; back from there leads to the home.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun linkToAnotherBranchOpensItsProductInThatBranch() {
        AppDriver(BackendServer()).use { driver ->
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://salmiya.sotcafe.invalid/products/101-espresso"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(context.packageName)
            val start = context.packageManager.resolveActivity(link, 0)!!.activityInfo
            // An explicit component makes the launch start exactly the activity the filter chose.
            link.component = ComponentName(context.packageName, start.name)

            driver.launch(link)
            // The long settle leaves time for the branch switch and the product load.
            driver.settle(5000)

            val app = driver.activity as FashionAppActivity
            assertEquals(R.id.fashionDetailsFragment, app.navHostFragment.navController.currentDestination?.id)
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Espresso"))
            val branch = runBlocking { GlobalContext.get().get<StoreDataSource>().getUserSelectedBranch() }
            // The branch the user ends up in is the one whose host matches the link's host.
            assertEquals("salmiya.sotcafe.invalid", branch?.host)

            app.onBackPressed()
            driver.settle()
            // Back from the product goes to the fashion home instead of leaving the app.
            assertEquals(R.id.fashionHomeFragment, app.navHostFragment.navController.currentDestination?.id)
        }
    }
}
