/*
 * Koin factory lambda building StoreInfoUseCase around the StoreDataSource resolved from the
 * calling scope.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.store.StoreInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val StoreInfoUseCaseFactory: ((Scope, ParametersHolder) ->
StoreInfoUseCase)
				 = {
		scope, parametersHolder ->
	StoreInfoUseCase(
        storeDataSource = scope.get<StoreDataSource>()
	)
}
