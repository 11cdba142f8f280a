/*
 * Saves and reads a first-launch flag in SharedPreferences through PreferencesHelper, under one
 * private key.
 */
package com.elnevik.storefrontapp.data.common

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import preferences.PreferencesHelper

class CommonLocalDataSource(private val prefs: SharedPreferences) : CommonDataSource {

    override val isConfigurationChanged: LiveData<Boolean>
        get() = TODO()

    override suspend fun setConfigurationChanged(configurationChanged: Boolean) {
        TODO()
    }

    override suspend fun setIsFirstLaunch(isFirstLaunch: Boolean) {
        PreferencesHelper.set(prefs, IS_FIRST_LAUNCH, isFirstLaunch)
    }

    /**
     * A missing key means nothing has been saved yet, so this reports true; once the key is
     * stored, the saved value is returned.
     */
    override suspend fun isFirstLaunch() =
        if (prefs.contains(IS_FIRST_LAUNCH)) prefs.getBoolean(IS_FIRST_LAUNCH, false)
        else true

    companion object {
        private const val IS_FIRST_LAUNCH: String = "is first launch"
    }
}
