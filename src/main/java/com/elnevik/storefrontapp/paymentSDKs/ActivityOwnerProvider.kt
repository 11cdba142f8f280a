/*
 * Wraps a component activity as a Koin view model owner; the state registry is null whenever the
 * activity is not a SavedStateRegistryOwner.
 */
package com.elnevik.storefrontapp.paymentSDKs

import androidx.activity.ComponentActivity
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ActivityOwnerProvider(private val activity: ComponentActivity) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(activity, activity as? SavedStateRegistryOwner)
}
