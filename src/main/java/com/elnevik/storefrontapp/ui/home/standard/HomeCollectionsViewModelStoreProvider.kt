/*
 * Wraps a supplied owner producer as a no-argument function that yields that owner's
 * ViewModelStore.
 */
package com.elnevik.storefrontapp.ui.home.standard

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class HomeCollectionsViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStore> {
    /**
     * The producer runs on each call, so the owner is never cached.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
