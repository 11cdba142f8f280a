package app.checkout.di

import app.checkout.booktime.BookTimeViewModel
import app.checkout.confirm.OrderConfirmationModel
import app.checkout.customfields.OrderCustomFieldsViewModel
import app.checkout.customfields.PaymentViewModel
import app.checkout.delivery.FaCheckoutDeliveryViewModel
import app.checkout.delivery.FaCheckoutUserAddressViewModel
import app.checkout.delivery.SavedAddressAdapter
import app.checkout.storepickup.StorePickupViewModel
import app.payment.OnlinePaymentViewModel
import checkout.validation.OrderNoteValidator
import domain.checkout.SubmitOrderUseCase
import domain.checkout.usecases.AddressUseCase
import domain.checkout.usecases.AppointmentRepository
import domain.checkout.usecases.CachingBookTimeUseCase
import domain.checkout.usecases.CachingDeliveryUseCase
import domain.checkout.usecases.CachingStorePickupUseCase
import domain.checkout.usecases.CartSummaryUseCase
import domain.checkout.usecases.CheckoutSessionUseCase
import domain.checkout.usecases.CheckoutUseCase
import domain.checkout.usecases.GetCheckoutSummaryUseCase
import domain.checkout.usecases.GetSavedShippingRateUseCase
import domain.checkout.usecases.OrderUseCase
import domain.checkout.usecases.ProductUseCase
import domain.checkout.usecases.SaveDataForPaymentSdksUseCase
import domain.checkout.usecases.ShippingUseCase
import domain.usecases.GetCartChangesUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val fashionCheckoutModule = module {
    viewModel {
        OrderCustomFieldsViewModel(
            appContextWrapper = get(),
            orderUseCase = get(),
            getOrderCustomFieldsUseCase = get(),
            checkoutUseCase = get(),
            errorMessageUseCase = get()
        )
    }

    viewModel {
        PaymentViewModel(
            appContextWrapper = get(),
            submitOrderUseCase = get(),
            checkoutUseCase = get(),
            orderNoteValidator = get(),
            getCheckoutSummaryUseCase = get(),
            orderUseCase = get(),
            storeInfoUseCase = get(),
            deliveryUseCase = get(),
            cartUseCase = get(),
            storePickupUseCase = get(),
            orderValidator = get(),
            shippingUseCase = get(),
            errorMessageUseCase = get(),
            addressUseCase = get()
        )
    }

    viewModel {
        BookTimeViewModel(
            appContextWrapper = get(),
            storeInfoUseCase = get(),
            getUserProfileUseCase = get(),
            getSavedAppAddressUseCase = get(),
            deliveryUseCase = get(),
            mobileNumberCountriesUseCase = get(),
            emailValidationUseCase = get(),
            requiredFieldValidationUseCase = get(),
            pickupTimeValidator = get(),
            mobileValidationUseCase = get(),
            formatDateUseCase = get(),
            cachingBookTimeUseCase = get(),
            appointmentRepository = get()

        )
    }

    factory { AppointmentRepository(get()) }

    factory { OrderConfirmationModel() }

    viewModel {
        StorePickupViewModel(
            appContextWrapper = get(),
            storeInfoUseCase = get(),
            getUserProfileUseCase = get(),
            getSavedAppAddressUseCase = get(),
            deliveryUseCase = get(),
            mobileNumberCountriesUseCase = get(),
            emailValidationUseCase = get(),
            requiredFieldValidationUseCase = get(),
            pickupTimeValidator = get(),
            mobileValidationUseCase = get(),
            formatDateUseCase = get(),
            cachingStorePickupUseCase = get(),
            appointmentUseCase = get()
        )
    }
    factory { OrderNoteValidator() }


    factory { OrderUseCase(get()) }

    factory { CartSummaryUseCase(get()) }

    factory { ShippingUseCase(get()) }

    factory { SavedAddressAdapter() }

    factory { GetSavedShippingRateUseCase(get()) }

    factory { AddressUseCase(get()) }

    factory { CachingStorePickupUseCase(get()) }

    factory { CachingDeliveryUseCase(get()) }

    factory { ProductUseCase(get()) }

    factory { CheckoutSessionUseCase(get()) }

    factory { CachingBookTimeUseCase(get()) }

    factory { CheckoutUseCase(get()) }


    factory { GetCartChangesUseCase(get()) }


    factory { SaveDataForPaymentSdksUseCase(get()) }

    factory { SubmitOrderUseCase(get()) }

    factory { GetCheckoutSummaryUseCase(get()) }

    viewModel {
        FaCheckoutDeliveryViewModel(
            appContextWrapper = get(),
            addressCountriesUseCase = get(),
            addBookUseCase = get(),
            errorMessagesUseCase = get()
        )
    }

    viewModel {
        FaCheckoutUserAddressViewModel(
            appContextWrapper = get(),
            addressCountriesUseCase = get(),
            addBookUseCase = get(),
            checkoutSavedAddressUseCase = get(),
            getSavedAppAddressUseCase = get(),
            errorMessagesUseCase = get(),
            storeInfoUseCase = get()
        )
    }

    viewModel {
        OnlinePaymentViewModel(
            appContextWrapper = get(),
            paymentInfoUseCase = get(),
            paymentMethodsUseCase = get(),
            clearCheckoutUseCase = get()
        )
    }
}
