package com.elnevik.storefrontapp.data.ordershistory

import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal object RepoOrdersHistoryModuleRepoOrdersHistoryClosure : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<OrdersHistoryDataSource> { RepoOrdersHistoryRepositoryFactory(this, it) }
        module.single<OrdersHistoryDataSource>(named("KOIN_NAME_ORDERS_HISTORY_REMOTE")) {
            RepoOrdersHistoryRemoteFactory(this, it)
        }
        module.single<OrdersHistoryDataSource>(named("KOIN_NAME_ORDERS_HISTORY_LOCAL")) {
            RepoOrdersHistoryLocalFactory(this, it)
        }
    }
}
