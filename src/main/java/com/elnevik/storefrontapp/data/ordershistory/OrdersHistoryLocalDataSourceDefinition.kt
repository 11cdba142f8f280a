/*
 * Koin factory for the local-qualified binding: it ignores the scope and parameters and builds an
 * OrdersHistoryLocalDataSource with no dependencies.
 */
package com.elnevik.storefrontapp.data.ordershistory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrdersHistoryLocalDataSourceDefinition : (Scope, ParametersHolder) -> OrdersHistoryDataSource {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OrdersHistoryDataSource =
        OrdersHistoryLocalDataSource()
}
