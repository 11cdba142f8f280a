/*
 * Holds a configuration-changed flag in memory as LiveData and hands first-launch storage to the
 * local source, running each call on the dispatcher its work needs.
 */
package com.elnevik.storefrontapp.data.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommonRepository(
    private val remoteDataSource: CommonDataSource,
    private val localDataSource: CommonDataSource
) : CommonDataSource {

    /**
     * Starts as false, so observers get false before any call to setConfigurationChanged.
     */
    private val _isConfigurationChanged = MutableLiveData(false)

    override val isConfigurationChanged: LiveData<Boolean>
        get() = _isConfigurationChanged

    override suspend fun setConfigurationChanged(configurationChanged: Boolean) {
        // LiveData.value may only be set on the main thread, hence the switch to Main.
        withContext(Dispatchers.Main) {
            _isConfigurationChanged.value = configurationChanged
        }
    }

    override suspend fun setIsFirstLaunch(isFirstLaunch: Boolean) =
        withContext(Dispatchers.IO) {
            localDataSource.setIsFirstLaunch(isFirstLaunch)
        }

    override suspend fun isFirstLaunch(): Boolean =
        withContext(Dispatchers.IO) {
            localDataSource.isFirstLaunch()
        }
}
