/*
 * Starts Firebase from configuration sent by the server and exposes the messaging token as a flow.
 * onConfigReceived pulls the project ID, app ID and API key out of the first configuration result
 * and builds FirebaseOptions from them. It initializes an app only when none exists, then tells
 * the push manager that Firebase is ready. getTokenFlow relies on an initialized app, because it
 * calls FirebaseMessaging.getInstance().
 */
package ui.base

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.elnevik.storefrontapp.data.pushNotification.models.ConfigurationResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Firebase Cloud Messaging platform plugin.
 *
 */
class FirebasePushInitializer(private val appContextWrapper: AppContextWrapper, private val mapApiKey: String) : AppPlatformPlugin {
    override fun onConfigReceived(configurationResponse: ConfigurationResponse?) {
        try {

            // Each lookup takes the first element at every level and falls back to an empty string
            // when any step is null, so a missing field ends up blank rather than throwing.
            val apiKey = configurationResponse?.results?.firstOrNull()?.jsonFile?.client?.firstOrNull()?.apiKey?.firstOrNull()?.get("current_key")?.toString().orEmpty()

            val appId = configurationResponse?.results?.firstOrNull()?.jsonFile?.client?.firstOrNull()?.clientInfo?.get("mobilesdk_app_id")?.toString().orEmpty()

            val projectNumber =  configurationResponse?.results?.firstOrNull()?.jsonFile?.projectInfo?.get("project_id")?.toString().orEmpty()

            // If any value is blank, the method stops here: Firebase is not initialized and the
            // push manager is not notified.
            if (projectNumber.isBlank() || appId.isBlank() || apiKey.isBlank()) return

            val builder = FirebaseOptions.Builder()
            builder.setProjectId(projectNumber)
            builder.setApplicationId(appId)
            builder.setApiKey(apiKey)
            val firebaseOptions = builder.build()


            val context = appContextWrapper.getAppContext()
            // An app created earlier is kept as it is, and the push manager below is notified
            // either way.
            if (FirebaseApp.getApps(context).isEmpty()) {
                FirebaseApp.initializeApp(context, firebaseOptions)
            }

            appContextWrapper.getPushManager().onFirebaseInitialized()


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getProviderName(): String {
        return "GCM"
    }

    override fun getPackageName(): String? {
        return appContextWrapper.getAppContext().packageName
    }

    override fun getTokenFlow(): Flow<String> = callbackFlow {
        try {

            val task = FirebaseMessaging.getInstance().token
            // On success the token is sent once and the flow stays open. On failure the flow
            // closes without a value.
            task.addOnCompleteListener(object : OnCompleteListener<String> {
                override fun onComplete(task: Task<String>) {
                    if (task.isSuccessful) {
                        val token = task.result
                        trySend(token)
                    } else close()
                }
            })

            // Suspends until the collector cancels or close() is called.
            awaitClose { cancel() }
        } catch (e: Exception) {
            close()
        }
    }


    override fun release() {
        // Nothing to release
    }
}
