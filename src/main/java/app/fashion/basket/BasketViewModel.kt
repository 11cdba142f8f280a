/*
 * Gives this package its basket view model by subclassing the shared storefront one, passing the
 * context wrapper and the basket, auth and store data sources straight through and adding nothing.
 */
package app.fashion.basket

import com.elnevik.storefrontapp.ui.basket.BasketViewModel as BaseBasketViewModel
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import ui.base.AppContextWrapper

public class BasketViewModel(
    ctx: AppContextWrapper,
    basketDataSource: BasketDataSource,
    authDataSource: AuthDataSource,
    storeDataSource: StoreDataSource
) : BaseBasketViewModel(
    ctx,
    basketDataSource,
    authDataSource,
    storeDataSource
)
