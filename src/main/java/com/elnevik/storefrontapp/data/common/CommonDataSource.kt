/*
 * Contract for an observable configuration-changed flag and a first-launch flag, both read and
 * written through suspend functions.
 */
package com.elnevik.storefrontapp.data.common

import androidx.lifecycle.LiveData

interface CommonDataSource {
    val isConfigurationChanged: LiveData<Boolean>

    suspend fun setConfigurationChanged(configurationChanged: Boolean)

    suspend fun setIsFirstLaunch(isFirstLaunch: Boolean)
    suspend fun isFirstLaunch(): Boolean
}
