/*
 * Adds a checkout action to BasketViewModel that runs in uiScope and picks the next checkout
 * screen by posting to one of its LiveData fields. It stops early with a message when the store is
 * closed, and reposts the cart when it carries issue messages. It then loads the user profile for
 * the current branch and sends guests to a guest flow and other users to checkoutModeLiveData.
 */
package app.basket.coroutines

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.EnumStoreTheme
import com.elnevik.storefrontapp.ui.basket.BasketViewModel
import kotlinx.coroutines.launch

fun BasketViewModel.checkout(){
    uiScope.launch {
        // Comparing with false lets a null result go on, so only an explicit false shows the
        // unavailable message.
        if (isStoreAcceptingOrders() == false) {
            messageLiveData.value = Pair(R.string.store_unavailable, false)
            return@launch
        }
        // A null cart ends the coroutine without posting anything.
        getCartData()
            ?.run cart@{
                if (
                    issuesMessages != null
                    &&
                    issuesMessages.isNotEmpty()
                ) {
                    cartLiveData.value = this
                    return@launch
                }
                authDataSource.getUserProfile(false, storeDataSource.getCurrentBranchId())
                    .run {
                        // Because && binds tighter than ||, an error response takes the guest path
                        // in every mode, while a successful guest profile does so only in STANDARD
                        // mode.
                        if (
                                this is RepoErrorResponse
                                ||
                                storeConfig.mode == EnumStoreMode.STANDARD
                                &&
                                this is RepoSuccessResponse
                                &&
                                this.body.data.isGuest
                        ){
                            //checkout for guests
                            if (storeConfig.theme == EnumStoreTheme.FASHION) {
                                // The FASHION theme is checked before the mode, and when no branch
                                // matches, nothing is posted.
                                fashionLiveData.value = true
                            }
                            else if (storeConfig.mode == EnumStoreMode.FLAT) {
                                flatLiveData.value = true
                            }
                            else if (storeConfig.mode == EnumStoreMode.STANDARD) {
                                standardLiveData.value = true
                            }
                        }
                        else {
                            if (
                                    issuesMessages.isNullOrEmpty()
                            ){
                                //analytics
                                analytics.logEvent("initial_checkout")
                                // A null store mode falls back to FLAT.
                                checkoutModeLiveData.value = storeConfig.mode ?: EnumStoreMode.FLAT
                            }
                            else cartLiveData.value = this@cart
                        }
                    }
            }
    }
}
