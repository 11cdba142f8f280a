/*
 * Koin factory lambda that builds a DeliveryStepValidator, injecting the CheckoutDataSource
 * resolved from the caller's scope on each call.
 */
package app.checkout.di

import checkout.validation.DeliveryStepValidator
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val DeliveryStepValidatorFactory: ((Scope, ParametersHolder) -> DeliveryStepValidator)
 = {
		scope, parametersHolder ->
	DeliveryStepValidator(
		checkoutDataSource = scope.get<CheckoutDataSource>()
	)
}
