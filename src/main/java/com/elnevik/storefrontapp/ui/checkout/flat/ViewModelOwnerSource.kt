/*
 * Gives Koin a new ViewModelOwner built from the held fragment on every invocation.
 */
package com.elnevik.storefrontapp.ui.checkout.flat

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerSource(val fragment: Fragment) : () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        // If the safe cast fails, null is passed as the registry instead of throwing.
        return ViewModelOwner.from(fragment, fragment as? SavedStateRegistryOwner)
    }

}
