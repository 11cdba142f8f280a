/*
 * Koin definition that builds the checkout cache-clearing use case around the checkout data
 * source, taken from the calling scope by type with a null qualifier and null parameters.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import domain.checkout.ClearCheckoutCacheUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClearCheckoutCacheUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return ClearCheckoutCacheUseCase(
                checkoutDataSource =  scope.get(CheckoutDataSource::class,null,null)
        )
    }

}
