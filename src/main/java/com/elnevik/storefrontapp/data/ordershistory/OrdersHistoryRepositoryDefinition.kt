/*
 * Koin factory for the unqualified binding: it builds an OrdersHistoryRepository from the remote
 * and local sources, each looked up by name.
 */
package com.elnevik.storefrontapp.data.ordershistory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object OrdersHistoryRepositoryDefinition : (Scope, ParametersHolder) -> OrdersHistoryDataSource {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OrdersHistoryDataSource =
        OrdersHistoryRepository(
            scope.get(
                OrdersHistoryDataSource::class,
                named("KOIN_NAME_ORDERS_HISTORY_REMOTE")
            ),
            scope.get(
                OrdersHistoryDataSource::class,
                named("KOIN_NAME_ORDERS_HISTORY_LOCAL")
            )
        )
}
