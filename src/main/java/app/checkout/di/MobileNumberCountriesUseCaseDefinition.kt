/*
 * Koin definition that builds the mobile-number countries use case from the app context wrapper
 * and the store data source, both fetched from the calling scope by type without a qualifier or
 * parameters.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.store.StoreDataSource
import domain.usecase.MobileNumberCountriesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.base.AppContextWrapper

object MobileNumberCountriesUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return MobileNumberCountriesUseCase(
                appContextWrapper =  scope.get(AppContextWrapper::class,null,null),
                storeDataSource =  scope.get(StoreDataSource::class,null,null)
        )
    }

}
