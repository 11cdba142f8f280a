/*
 * Koin factory lambda creating GetDeliveryMethodsUseCase with the CheckoutDataSource that the
 * calling scope resolves; a missing definition makes get throw.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import domain.checkout.GetDeliveryMethodsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GetDeliveryMethodsUseCaseFactory: ((Scope, ParametersHolder) -> GetDeliveryMethodsUseCase)
 = {
		scope, parametersHolder ->
	GetDeliveryMethodsUseCase(checkoutDataSource =
	scope.get<CheckoutDataSource>()
	)
}
