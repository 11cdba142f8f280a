package ui.base

import com.elnevik.storefrontapp.data.pushNotification.models.ConfigurationResponse
import kotlinx.coroutines.flow.Flow

/** The push platform the app registers with: set up from the push service's configuration, then gives push tokens. */
interface AppPlatformPlugin {
    fun onConfigReceived(configurationResponse: ConfigurationResponse?)
    fun getProviderName(): String
    fun getPackageName(): String?
    fun getTokenFlow(): Flow<String>
    fun release()
}
