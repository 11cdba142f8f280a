package com.payment.paymentsdk.ui.sheet

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Serves as an interface to get a [ViewModelStore]*/
internal class ViewModelStoreProvider(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    /**
     * Calls ownerProducer on every call, so the owner is looked up each time.
     */
    override fun invoke() = ownerProducer().viewModelStore
}
