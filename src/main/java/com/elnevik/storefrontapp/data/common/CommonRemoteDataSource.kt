/*
 * Implements CommonDataSource around an injected ApiEndpoints instance.
 */
package com.elnevik.storefrontapp.data.common

import androidx.lifecycle.LiveData
import com.elnevik.storefrontapp.data.remote.ApiEndpoints

class CommonRemoteDataSource(private val endpoints: ApiEndpoints) :
    CommonDataSource {

    override val isConfigurationChanged: LiveData<Boolean>
        get() = TODO()

    override suspend fun setConfigurationChanged(configurationChanged: Boolean) {
        TODO()
    }

    override suspend fun setIsFirstLaunch(isFirstLaunch: Boolean) {
        TODO()
    }

    override suspend fun isFirstLaunch(): Boolean {
        TODO()
    }

}
