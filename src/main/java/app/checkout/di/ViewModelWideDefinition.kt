/*
 * Koin definition that assembles the checkout delivery-step view-model from twelve dependencies,
 * all resolved from the calling scope by class with no qualifier or parameters. These combine
 * profile, saved-address, delivery-method and shipping-rate use cases with a step validator,
 * next-step and next-button controls, an exception-message helper and the checkout data source.
 * Every one of these types must be registered in the scope before this definition runs, or Koin's
 * lookup throws.
 */
package app.checkout.di

import app.checkout.delivery.FaCheckoutDeliveryViewModel
import checkout.validation.DeliveryStepValidator
import domain.checkout.GetDeliveryMethodsUseCase
import domain.checkout.ShippingRateUseCase
import domain.common.GetExceptionMessageUseCase
import domain.usecase.GetUserProfileUseCase
import domain.checkout.steps.SetNextButtonDisabledUseCase
import app.checkout.DeliveryUseCase
import domain.usecase.GetSavedAppAddressUseCase
import domain.checkout.usecases.SaveShippingRateUseCase
import domain.checkout.steps.SetNextStepUseCase
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.base.AppContextWrapper

object ViewModelWideDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // Named arguments tie each resolved object to its constructor slot; the
        // disabledNextBtnUseCase slot takes the SetNextButtonDisabledUseCase type, so a search by
        // parameter name will not find that type.
        return FaCheckoutDeliveryViewModel(
            appContextWrapper = scope.get(AppContextWrapper::class, null, null),
            getUserProfileUseCase = scope.get(GetUserProfileUseCase::class, null, null),
            getDeliveryMethodsUseCase = scope.get(GetDeliveryMethodsUseCase::class, null, null),
            getSavedAppAddressUseCase = scope.get(GetSavedAppAddressUseCase::class, null, null),
            deliveryUseCase = scope.get(DeliveryUseCase::class, null, null),
            shippingRateUseCase = scope.get(ShippingRateUseCase::class, null, null),
            saveShippingRateUseCase = scope.get(SaveShippingRateUseCase::class, null, null),
            deliveryStepValidator = scope.get(DeliveryStepValidator::class, null, null),
            setNextStepUseCase = scope.get(SetNextStepUseCase::class, null, null),
            getExceptionMessageUseCase = scope.get(GetExceptionMessageUseCase::class, null, null),
            disabledNextBtnUseCase = scope.get(SetNextButtonDisabledUseCase::class, null, null),
            checkoutDataSource = scope.get(CheckoutDataSource::class, null, null)
        )
    }

}
