/*
 * Exposes the activity's view model store as a function called on demand.
 */
package com.elnevik.storefrontapp.paymentSDKs

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
