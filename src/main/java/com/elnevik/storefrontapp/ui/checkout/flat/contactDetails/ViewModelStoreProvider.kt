package com.elnevik.storefrontapp.ui.checkout.flat.contactDetails

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    /**
     * Invokes the function.
     *
     * @return the value of function invocation
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
