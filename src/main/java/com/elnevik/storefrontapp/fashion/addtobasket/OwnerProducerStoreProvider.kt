/*
 * Turns a store-owner producer into a store producer, calling the producer on every invoke instead
 * of caching its store.
 */
package com.elnevik.storefrontapp.fashion.addtobasket

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerStoreProvider(val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
