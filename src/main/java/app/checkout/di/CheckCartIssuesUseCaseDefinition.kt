/*
 * Koin definition that builds the cart-issues check from the basket and store data sources; each
 * is looked up in the calling scope by class alone, with no qualifier or injected parameters, so a
 * missing registration fails at resolution time.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.common.CheckCartIssuesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CheckCartIssuesUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return CheckCartIssuesUseCase(
                basketDataSource =  scope.get(BasketDataSource::class,null,null),
                storeDataSource =  scope.get(StoreDataSource::class,null,null)
        )
    }

}
