/*
 * Declares one Koin module that wires the checkout screens: seven view models are registered with
 * viewModel, and seventeen use cases, validators and adapters with factory. No definition runs
 * when the module is declared; each lambda runs only when Koin is asked for its type, and each
 * get() inside it resolves another binding by type. A dependency not bound here must come from
 * another module loaded into the same Koin application. Because factory builds a new object for
 * every request, no instance bound here with factory is shared between consumers.
 */
package app.checkout.di

import app.checkout.booktime.BookTimeViewModel
import app.checkout.customfields.OrderCustomFieldsViewModel
import app.checkout.customfields.PaymentViewModel
import app.checkout.delivery.FaCheckoutDeliveryViewModel
import app.checkout.delivery.FaCheckoutUserAddressViewModel
import app.checkout.delivery.SavedAddressAdapter
import app.checkout.storepickup.StorePickupViewModel
import app.payment.OnlinePaymentViewModel
import checkout.validation.OrderNoteValidator
import domain.checkout.GetAvailablePaymentMethodsUseCase
import domain.checkout.steps.SetNextButtonDisabledUseCase
import domain.checkout.usecases.GetSavedOrderDateAndTimeUseCase
import app.checkout.DeliveryUseCase
import domain.checkout.usecases.CachingStorePickupUseCase
import app.checkout.GetSavedOrderNoteUseCase
import app.checkout.SavedOrderNoteUseCase
import app.checkout.GetCachedPaymentMethodUseCase
import app.checkout.SavePaymentDataUseCase
import domain.checkout.usecases.GetSavedShippingRateUseCase
import app.checkout.SaveOrderCustomFieldsUseCase
import domain.checkout.usecases.SaveShippingRateUseCase
import domain.checkout.usecases.SaveDataForPaymentSdksUseCase
import domain.checkout.steps.SetNextStepUseCase
import domain.usecases.GetCartChangesUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Top-level val, so the module is built once when this file's class is initialised, and it takes
 * effect only once it is handed to Koin's module list.
 */
val fashionCheckoutModule = module {
    // viewModel ties the instance to the Android ViewModel store of its owner, so it survives
    // configuration changes and its arguments are resolved only on first request.
    viewModel {
        OrderCustomFieldsViewModel(
            context = get(),
            saveOrderCustomFieldsUseCase = get(),
            getOrderCustomFieldsUseCase = get(),
            getCachedPaymentMethodUseCase = get(),
            getExceptionMessage = get()
        )
    }

    viewModel {
        // Fourteen constructor arguments, all resolved by type, so the order of the named
        // arguments has no effect on which binding fills each one.
        PaymentViewModel(
            appContextWrapper = get(),
            getAvailablePaymentMethodsUseCase = get(),
            getCachedPaymentMethodUseCase = get(),
            validateNoteUseCase = get(),
            savePaymentDataUseCase = get(),
            saveOrderCustomFieldsUseCase = get(),
            storeInfoUseCase = get(),
            getSavedDeliveryMethodUseCase = get(),
            getSavedOrderNoteUseCase = get(),
            savedOrderNoteUseCase = get(),
            validatePaymentStepUseCase = get(),
            setNextStepUseCase = get(),
            getExceptionMessage = get(),
            disabledNextBtnUseCase = get()
        )
    }

    viewModel {
        // BookTimeViewModel and StorePickupViewModel below ask for the same twelve dependencies
        // and differ only in their caching argument, cachingBookTimeUseCase here and
        // cachingStorePickupUseCase there.
        BookTimeViewModel(
            appContextWrapper = get(),
            storeInfoUseCase = get(),
            getUserProfileUseCase = get(),
            getSavedAppAddressUseCase = get(),
            getSavedDeliveryMethodUseCase = get(),
            mobileNumberCountriesUseCase = get(),
            validateEmailWithMessageUseCase = get(),
            validateRequiredFieldWithMessageUseCase = get(),
            validateWorkingHoursWithMessageUseCase = get(),
            validateMobileWithMessageUseCase = get(),
            formatDateUseCase = get(),
            cachingBookTimeUseCase = get(),
            getSavedOrderDateAndTimeUseCase = get()

        )
    }

    // Factory binding: Koin runs this lambda on every request for the type, so the two view models
    // that take getSavedOrderDateAndTimeUseCase do not share one object.
    factory { GetSavedOrderDateAndTimeUseCase(get()) }

    viewModel {
        StorePickupViewModel(
            appContextWrapper = get(),
            storeInfoUseCase = get(),
            getUserProfileUseCase = get(),
            getSavedAppAddressUseCase = get(),
            getSavedDeliveryMethodUseCase = get(),
            mobileNumberCountriesUseCase = get(),
            validateEmailWithMessageUseCase = get(),
            validateRequiredFieldWithMessageUseCase = get(),
            validateWorkingHoursWithMessageUseCase = get(),
            validateMobileWithMessageUseCase = get(),
            formatDateUseCase = get(),
            cachingStorePickupUseCase = get(),
            getSavedOrderDateAndTimeUseCase = get()
        )
    }
    // OrderNoteValidator and SavedAddressAdapter are the only bindings here built with no
    // arguments, so they need nothing else registered.
    factory { OrderNoteValidator() }


    factory { SaveOrderCustomFieldsUseCase(get()) }

    factory { GetSavedOrderNoteUseCase(get()) }

    factory { SetNextStepUseCase(get()) }

    // Bound as factory, so each caller gets a separate adapter rather than one shared between
    // screens.
    factory { SavedAddressAdapter() }

    factory { GetSavedShippingRateUseCase(get()) }

    factory { SetNextButtonDisabledUseCase(get()) }

    factory { CachingStorePickupUseCase(get()) }

    factory { DeliveryUseCase(get()) }

    factory { SaveShippingRateUseCase(get()) }

    factory { SavedOrderNoteUseCase(get()) }

    factory { GetCachedPaymentMethodUseCase(get()) }


    // Comes from the domain.usecases package but is bound in this checkout module with the same
    // single-argument pattern.
    factory { GetCartChangesUseCase(get()) }


    factory { SaveDataForPaymentSdksUseCase(get()) }

    factory { GetAvailablePaymentMethodsUseCase(get()) }

    factory { SavePaymentDataUseCase(get()) }

    viewModel {
        // Passes the same twelve named arguments as FaCheckoutDeliveryViewModelDefinition, so a
        // change to this view model's constructor has to be made in both places.
        FaCheckoutDeliveryViewModel(
            appContextWrapper = get(),
            getUserProfileUseCase = get(),
            getDeliveryMethodsUseCase = get(),
            getSavedAppAddressUseCase = get(),
            deliveryUseCase = get(),
            shippingRateUseCase = get(),
            saveShippingRateUseCase = get(),
            deliveryStepValidator = get(),
            setNextStepUseCase = get(),
            getExceptionMessageUseCase = get(),
            disabledNextBtnUseCase = get(),
            checkoutDataSource = get()
        )
    }

    viewModel {
        // Seven dependencies resolved by type; getSavedAppAddressUseCase is also requested by the
        // delivery, booking and pickup view models.
        FaCheckoutUserAddressViewModel(
            appContextWrapper = get(),
            addressCountriesUseCase = get(),
            userAddressBookUseCase = get(),
            cachingAppAddressUseCase = get(),
            getSavedAppAddressUseCase = get(),
            getExceptionMessage = get(),
            getStoreInfoUseCase = get()
        )
    }

    viewModel {
        // OnlinePaymentViewModel lives in app.payment, not the checkout package, yet it is
        // registered here alongside the checkout view models.
        OnlinePaymentViewModel(
            appContextWrapper = get(),
            getPaymentInfoUseCase = get(),
            addPaymentUseCase = get(),
            verify3DSecureUseCase = get()
        )
    }
}
