/*
 * Registers the orders-history data sources as Koin singletons: one unqualified repository
 * binding, plus a remote and a local binding told apart by named qualifiers.
 */
package com.elnevik.storefrontapp.data.ordershistory

import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal object OrdersHistoryDataDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<OrdersHistoryDataSource> { OrdersHistoryRepositoryDefinition(this, it) }
        // These qualifier strings must match the ones OrdersHistoryRepositoryDefinition looks up.
        module.single<OrdersHistoryDataSource>(named("KOIN_NAME_ORDERS_HISTORY_REMOTE")) {
            OrdersHistoryRemoteDataSourceDefinition(this, it)
        }
        module.single<OrdersHistoryDataSource>(named("KOIN_NAME_ORDERS_HISTORY_LOCAL")) {
            OrdersHistoryLocalDataSourceDefinition(this, it)
        }
    }
}
