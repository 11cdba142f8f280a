/*
 * Koin definition that builds the shipping-rate use case from the checkout, store and basket data
 * sources; each invocation resolves them again from the given scope, and which instance comes back
 * depends on how each type is registered.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.checkout.ShippingRateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ShippingRateUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return ShippingRateUseCase(
                checkoutDataSource = scope.get(CheckoutDataSource::class, null, null),
                storeDataSource = scope.get(StoreDataSource::class, null, null),
                basketDataSource = scope.get(BasketDataSource::class, null, null)
        )
    }

}
