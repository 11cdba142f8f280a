/*
 * Calls the PushNotificationDataSource from Koin against BackendServer after launching the app.
 * The device id is registered with a token. The first page lists notifications 501 and 502 with
 * status 1. Marking the first one read turns its status to 3, and a page of size 1 at page 2
 * returns only 502. The second test launches with no backend and hands FirebasePushInitializer a
 * configuration whose client has only mobilesdk_app_id and a null second field. It then checks
 * that the push manager does not report itself initialized.
 */
package com.elnevik.storefrontapp.data.pushNotification

import backend.BackendServer
import com.elnevik.storefrontapp.data.pushNotification.models.ConfigurationResponse
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequest
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import host.AppDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ui.base.AppContextWrapper
import ui.base.FirebasePushInitializer

/**
 * The push service through the app's data source: a device that registered its token gets the
 * service's notifications, a page at a time, and one marked read stays read.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationServiceTest {

    @Test
    fun registeredDeviceListsItsNotificationsAndMarksOneRead() {
        AppDriver(BackendServer()).use { driver ->
            driver.launch()
            val push = GlobalContext.get().get<PushNotificationDataSource>()
            runBlocking {
                // The device id is nullable, and the test fails on a null before registering.
                val device = push.getDeviceID()
                assertNotNull(device)
                push.registerUser("GCM", 1, "token-1", "com.makane.sotcafe", device!!, "KW")

                // The fourth and fifth arguments act as page size and page number: 10 and 1 here
                // give both notifications, while 1 and 2 below give only the second.
                val first = push.getNotificationList(1, null, 3, 10, 1, device) as RepoSuccessResponse
                val notes = first.body.notificationList!!
                assertEquals(listOf(501, 502), notes.map { it.notification })
                assertEquals(listOf(1, 1), notes.map { it.status })

                // The request carries status 3, the same value the list then reports for the
                // marked item.
                push.markNotificationAsRead(1, notes[0].id, MarkAsReadRequest(3, notes[0].notification, notes[0].user))
                val after = push.getNotificationList(1, null, 3, 10, 1, device) as RepoSuccessResponse
                // Only the marked item changes, and the order stays 501, 502.
                assertEquals(listOf(3, 1), after.body.notificationList!!.map { it.status })

                val secondPage = push.getNotificationList(1, null, 3, 1, 2, device) as RepoSuccessResponse
                assertEquals(listOf(502), secondPage.body.notificationList!!.map { it.notification })
            }
        }
    }

    @Test
    fun aConfigurationWithoutItsApiKeyLeavesPushNotSetUp() {
        AppDriver(null).use { driver ->
            driver.launch()
            val wrapper = GlobalContext.get().get<AppContextWrapper>()
            val client = ConfigurationResponse.Client(mapOf("mobilesdk_app_id" to "1:1:android:1"), null)
            // The initializer gets an empty string as its second argument.
            FirebasePushInitializer(wrapper, "").onConfigReceived(ConfigurationResponse(listOf(
                ConfigurationResponse.Result(ConfigurationResponse.JsonFile(mapOf("project_id" to "sotcafe"), listOf(client))))))
            // Lets any work posted while handling the configuration run before isInitialized is
            // read.
            driver.settle(500)
            assertEquals(false, wrapper.getPushManager().isInitialized().value)
        }
    }
}
