/*
 * Wraps a fragment as a Koin view-model owner, passing it as the saved-state registry owner too,
 * or null when the cast fails.
 */
package com.elnevik.storefrontapp.fashion.addtobasket

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

import org.koin.androidx.viewmodel.ViewModelOwner

class FragmentViewModelOwnerProvider(val fragment: Fragment) : () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(fragment, fragment as? SavedStateRegistryOwner)
    }
}
