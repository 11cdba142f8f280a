/*
 * Turns a Koin ViewModelOwner producer into a producer of an AndroidX ViewModelStoreOwner.
 */
package com.elnevik.storefrontapp.ui.checkout.flat

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class StoreOwnerProvider(val owner: () -> ViewModelOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        // The getter calls owner again on every read of viewModelStore instead of keeping one
        // store.
        return object : ViewModelStoreOwner { override val viewModelStore get() = owner.invoke().store }
    }

}
