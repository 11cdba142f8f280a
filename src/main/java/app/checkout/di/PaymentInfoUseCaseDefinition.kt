/*
 * Koin definition for the payment-info use case, wiring three data sources (store, checkout and
 * auth) resolved by class from the scope; named arguments bind each one to its constructor
 * parameter regardless of order.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.checkout.PaymentInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaymentInfoUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return PaymentInfoUseCase(
                storeDataSource =  scope.get(StoreDataSource::class,null,null),
                checkoutDataSource =  scope.get(CheckoutDataSource::class,null,null),
                authDataSource =  scope.get(AuthDataSource::class,null,null)
        )
    }

}
