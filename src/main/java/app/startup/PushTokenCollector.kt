/*
 * For each push token it receives, it fetches store info, finds the main branch, reads the
 * device's mobile country code, and registers the token with the push data source. If the store
 * lookup is not a success, it returns without registering.
 */
package app.startup

import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.models.Store
import kotlinx.coroutines.flow.FlowCollector

// Registers the device for push notifications each time a new push token arrives.
class PushTokenCollector constructor(private val viewModel: AppViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val response = viewModel.storeDataSource.getStoreInfo(false)
        val store: Store
        when (response) {
            is RepoSuccessResponse -> {
                store = response.body.data!!
            }
            else -> return
        }
        // Without a main branch, the registration below sends branch id 0.
        val mainBranch = store.branches?.firstOrNull { it.isMainBranch }

        val deviceId = viewModel.pushNotificationDataSource.getDeviceID() ?: ""
        // Android reports 0 when the country code is undefined, so no code is sent then.
        val mcc = viewModel.getContext().resources.configuration.mcc.takeIf { it != 0 }
        viewModel.pushNotificationDataSource.registerUser(
            viewModel.appPlatformPluginInitializer.getProviderName(),
            mainBranch?.id ?: 0,
            value, viewModel.appPlatformPluginInitializer.getPackageName() ?: "",
            deviceId,
            mcc?.toString()
        )
    }
}
