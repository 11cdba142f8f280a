/*
 * Koin module for the order-details screen. It registers the view model and PurchaseItemsAdapter
 * as factories, so every injection gets a new instance. The view model's three data sources are
 * resolved by their explicit types.
 */
package app.orderdetails

import app.orderdetails2.OrderDetailsViewModel
import app.orderdetails2.PurchaseItemsAdapter

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.ordershistory.OrdersHistoryDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource

import org.koin.dsl.module

val orderDetailsModule = module {
    factory {
        OrderDetailsViewModel(
            get(),
            get<OrdersHistoryDataSource>(),
            get<BasketDataSource>(),
            get<StoreDataSource>()
        )
    }

    factory { PurchaseItemsAdapter() }

}
