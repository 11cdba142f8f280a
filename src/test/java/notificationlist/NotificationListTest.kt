/*
 * Launches the app against a BackendServer and registers the device by handing a push token to the
 * app's collector. It then opens the notifications screen, checks the shown texts, taps one row
 * and reads back the statuses the backend keeps for that device.
 */
package notificationlist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.startup.PushTokenCollector
import backend.BackendServer
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationDataSource
import com.elnevik.storefrontapp.ui.AppActivity
import com.makane.sotcafe.R
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The notifications screen lists the push service's notifications of the device; opening one marks it read. */
@RunWith(RobolectricTestRunner::class)
class NotificationListTest {

    /**
     * Returns the parent of the first TextView whose text matches exactly, so the tap lands on the
     * whole row.
     */
    private fun View.rowWith(text: String): View? = when {
        this is TextView && this.text.toString() == text -> parent as View
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).rowWith(text) }
        else -> null
    }

    @Test
    fun listsTheDevicesNotificationsAndMarksOneRead() {
        val backend = BackendServer()
        AppDriver(backend).use { driver ->
            val activity = driver.launch() as AppActivity
            // Firebase gives no token here: hand one to the app's collector, which registers the device
            runBlocking { PushTokenCollector(activity.viewModel).emit("token-1") }
            // The device id exists only after the collector has registered the token, and the !!
            // fails the test otherwise.
            val device = runBlocking { GlobalContext.get().get<PushNotificationDataSource>().getDeviceID()!! }
            activity.navHostFragment.navController.navigate(R.id.notificationListFragment)
            driver.settle(3000)
            val texts = driver.visibleTexts()
            // The shown texts are the assertion message, so a failure lists what the screen did
            // show.
            assertTrue(texts.toString(), texts.containsAll(listOf("Fresh croissants", "Our zaatar croissants are out of the oven.", "New roast")))

            activity.window.decorView.rowWith("Fresh croissants")!!.performClick()
            driver.settle(2000)
            @Suppress("UNCHECKED_CAST")
            val notes = backend.push.page(device, null, 1, 10)["notification_list"] as List<Map<String, Any?>>
            // Compares the statuses the backend holds after the tap, in the order its page returns
            // them.
            assertEquals(listOf(3, 1), notes.map { it["status"] })
        }
    }
}
