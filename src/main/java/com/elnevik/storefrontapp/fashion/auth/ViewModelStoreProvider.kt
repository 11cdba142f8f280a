/*
 * Wraps a producer of ViewModelStoreOwner as a no-argument function that returns that owner's
 * ViewModelStore when invoked.
 */
package com.elnevik.storefrontapp.fashion.auth

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        // The owner is resolved on every call, so no store is cached here.
        val owner = ownerProducer()
        return owner.viewModelStore
    }
}
