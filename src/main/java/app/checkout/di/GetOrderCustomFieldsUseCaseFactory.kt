/*
 * Koin factory lambda that constructs GetOrderCustomFieldsUseCase, wiring in the
 * CheckoutDataSource resolved from the scope it is invoked with.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import domain.checkout.GetOrderCustomFieldsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GetOrderCustomFieldsUseCaseFactory: ((Scope, ParametersHolder) -> GetOrderCustomFieldsUseCase)
 = {
		scope, parametersHolder ->
	GetOrderCustomFieldsUseCase(
		checkoutDataSource = scope.get<CheckoutDataSource>()
	)
}
