package app.checkout.di

import app.checkout.delivery.FaCheckoutDeliveryViewModel
import checkout.validation.DeliveryStepValidator
import domain.checkout.CheckoutUseCase
import domain.checkout.GetDeliveryMethodsUseCase
import domain.checkout.ShippingRateUseCase
import domain.common.GetExceptionMessageUseCase
import domain.common.GetUserProfileUseCase
import domain.usecase.AddressUseCase
import domain.usecase.DeliveryUseCase
import domain.usecase.GetSavedAppAddressUseCase
import domain.usecase.GetSavedShippingRateUseCase
import domain.usecase.PaymentUseCase
import domain.usecase.ProductUseCase
import domain.usecase.ShippingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda
import ui.base.AppContextWrapper

object ViewModelWideDefinition : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    @Override
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return FaCheckoutDeliveryViewModel(
            appContextWrapper = scope.get(AppContextWrapper::class, null, null),
            getUserProfileUseCase = scope.get(GetUserProfileUseCase::class, null, null),
            getDeliveryMethodsUseCase = scope.get(GetDeliveryMethodsUseCase::class, null, null),
            getSavedAppAddressUseCase = scope.get(GetSavedAppAddressUseCase::class, null, null),
            getSavedShippingRateUseCase = scope.get(GetSavedShippingRateUseCase::class, null, null),
            deliveryUseCase = scope.get(DeliveryUseCase::class, null, null),
            shippingRateUseCase = scope.get(ShippingRateUseCase::class, null, null),
            productUseCase = scope.get(ProductUseCase::class, null, null),
            checkoutUseCase = scope.get(CheckoutUseCase::class, null, null),
            deliveryStepValidator = scope.get(DeliveryStepValidator::class, null, null),
            shippingUseCase = scope.get(ShippingUseCase::class, null, null),
            paymentUseCase = scope.get(PaymentUseCase::class, null, null),
            getExceptionMessageUseCase = scope.get(GetExceptionMessageUseCase::class, null, null),
            addressUseCase = scope.get(AddressUseCase::class, null, null)
        )
    }

}
