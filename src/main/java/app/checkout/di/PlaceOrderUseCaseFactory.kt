/*
 * Koin factory lambda building PlaceOrderUseCase from the checkout, basket and store data sources,
 * with CheckoutBasketUseCase passed in as its checkoutAction, all resolved from the calling scope.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.checkout.CheckoutBasketUseCase
import domain.checkout.PlaceOrderUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PlaceOrderUseCaseFactory:
((Scope, ParametersHolder) -> PlaceOrderUseCase)
 = {
		scope, parametersHolder ->
	PlaceOrderUseCase(
		checkoutDataSource = scope.get<CheckoutDataSource>(),
		basketDataSource = scope.get<BasketDataSource>(),
		storeDataSource = scope.get<StoreDataSource>(),
		checkoutAction = scope.get<CheckoutBasketUseCase>()
	)
}
