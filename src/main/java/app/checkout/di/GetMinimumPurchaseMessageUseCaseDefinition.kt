/*
 * Koin definition for the minimum-purchase message use case, which receives the app context
 * wrapper alongside the checkout and store data sources; each of the three is resolved from the
 * scope by class with no qualifier.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.checkout.GetMinimumPurchaseMessageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.base.AppContextWrapper

object GetMinimumPurchaseMessageUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return GetMinimumPurchaseMessageUseCase(
                appContextWrapper =  scope.get(AppContextWrapper::class,null,null),
                checkoutDataSource =  scope.get(CheckoutDataSource::class,null,null),
                storeDataSource =  scope.get(StoreDataSource::class,null,null)
        )
    }

}
