/*
 * Supplies a Koin factory lambda that builds CreateOrderUseCase from the checkout, basket and
 * store data sources and the next-button-disabling use case, each looked up in the calling scope.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.checkout.CreateOrderUseCase
import domain.checkout.steps.SetNextButtonDisabledUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each get throws if the scope holds no matching definition.
 */
val CreateOrderUseCaseFactory: ((Scope, ParametersHolder) -> CreateOrderUseCase)
 = {
		scope, parametersHolder ->
	CreateOrderUseCase(
		checkoutDataSource = scope.get<CheckoutDataSource>(),
		basketDataSource = scope.get<BasketDataSource>(),
		storeDataSource = scope.get<StoreDataSource>(),
		disabledNextBtnUseCase = scope.get<SetNextButtonDisabledUseCase>()
	)
}
