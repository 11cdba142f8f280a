/*
 * Supplies a Koin definition, in the two-argument function shape Koin calls with a scope and
 * parameters, that builds an address-countries use case from the checkout data source resolved in
 * that scope.
 */
package app.checkout.di

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import domain.usecase.AddressCountriesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AddressCountriesUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return AddressCountriesUseCase(
                checkoutDataSource =  scope.get(CheckoutDataSource::class,null,null)
        )
    }

}
