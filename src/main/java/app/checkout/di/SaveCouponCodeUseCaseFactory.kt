/*
 * Koin factory lambda that constructs SaveCouponCodeUseCase with the CheckoutDataSource resolved
 * from the scope passed in on each invocation.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import domain.checkout.steps.SaveCouponCodeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SaveCouponCodeUseCaseFactory: ((Scope, ParametersHolder) ->
SaveCouponCodeUseCase)
				 = {
		scope, parametersHolder ->
	SaveCouponCodeUseCase(
		checkoutDataSource = scope.get<CheckoutDataSource>()
	)
}
