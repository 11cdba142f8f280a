/*
 * Koin factory lambda that builds GetUserProfileUseCase from two data sources, auth and store,
 * both resolved from the calling scope at creation time.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.usecase.GetUserProfileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GetUserProfileUseCaseFactory: ((Scope, ParametersHolder) ->
GetUserProfileUseCase)
				 = {
		scope, parametersHolder ->
	GetUserProfileUseCase(
		authDataSource = scope.get<AuthDataSource>(),
		storeDataSource = scope.get<StoreDataSource>()
	)
}
