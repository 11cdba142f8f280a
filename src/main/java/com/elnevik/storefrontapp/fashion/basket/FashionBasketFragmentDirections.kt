package com.elnevik.storefrontapp.fashion.basket

import android.os.Bundle
import androidx.navigation.NavDirections
import com.makane.sotcafe.R

/** Where the fashion basket leads: the checkout of a signed-in user, and home to continue shopping. */
class FashionBasketFragmentDirections private constructor() {

    /**
     * These actions carry no arguments, so each one gets an empty Bundle.
     */
    private class Action(private val actionId: Int) : NavDirections {
        override fun getActionId(): Int = actionId
        override fun getArguments(): Bundle = Bundle()
    }

    companion object {
        fun actionFashionBasketFragmentToFashionCheckoutFragment(): NavDirections =
            Action(R.id.action_fashionBasketFragment_to_fashionCheckoutFragment)

        fun actionBasketFragmentToHomeFragmentMain(): NavDirections =
            Action(R.id.action_fashionBasketFragment_to_fashionHomeFragment)
    }
}
