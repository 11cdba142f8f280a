package com.elnevik.storefrontapp.di

import app.checkout.confirm.CheckoutConfirmationViewModel
import app.checkout.DeliveryUseCase
import app.checkout.GetCachedPaymentMethodUseCase
import app.checkout.GetSavedOrderNoteUseCase
import app.checkout.SaveOrderCustomFieldsUseCase
import app.checkout.SavePaymentDataUseCase
import app.checkout.SavedOrderNoteUseCase
import app.checkout.customfields.FaPaymentViewModel
import app.checkout.customfields.OrderCustomFieldsViewModel
import app.checkout.di.FaCheckoutViewModel
import checkout.validation.DeliveryStepValidator
import checkout.validation.OrderNoteValidator
import checkout.validation.OrderSubmissionValidator
import checkout.validation.PickupTimeValidator
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutLocalDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutRemoteDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutRepository
import com.makane.sotcafe.R
import domain.checkout.AddPaymentUseCase
import domain.checkout.CheckoutBasketUseCase
import domain.checkout.CheckoutUseCase
import domain.checkout.CreateOrderUseCase
import domain.checkout.GetAvailablePaymentMethodsUseCase
import domain.checkout.GetDeliveryMethodsUseCase
import domain.checkout.GetMinimumPurchaseMessageUseCase
import domain.checkout.GetOrderCustomFieldsUseCase
import domain.checkout.PaymentInfoUseCase
import domain.checkout.PlaceOrderUseCase
import domain.checkout.ShippingRateUseCase
import domain.checkout.steps.AddressUseCase
import domain.checkout.steps.GetNextStepUseCase
import domain.checkout.steps.IsNextButtonDisabledUseCase
import domain.checkout.steps.SaveCouponCodeUseCase
import domain.checkout.steps.ShippingUseCase
import domain.checkout.usecases.GetSavedShippingRateUseCase
import domain.checkout.usecases.ProductUseCase
import domain.checkout.usecases.SaveDataForPaymentSdksUseCase
import domain.common.BasketStoreRepository
import domain.common.GetExceptionMessageUseCase
import domain.store.StoreInfoUseCase
import domain.usecases.GetCartChangesUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The checkout's data (one cache of the shopper's choices for the whole app, the checkout calls of
 * the API), its use cases and its validators, shared by the fashion, standard and flat checkouts.
 */
val checkoutModule = module {
    single { CheckoutLocalDataSource() }
    single { CheckoutRemoteDataSource(get(), androidContext().getString(R.string.google_maps_key), appSetting(androidContext(), "sotcafe.geocoding.url", R.string.geocoding_url)) }
    single<CheckoutDataSource> { CheckoutRepository(get(), get()) }

    factory { CheckoutUseCase(get()) }
    factory { GetNextStepUseCase(get()) }
    factory { ShippingUseCase(get()) }
    factory { IsNextButtonDisabledUseCase(get()) }
    factory { AddressUseCase(get()) }
    factory { SaveCouponCodeUseCase(get()) }
    factory { GetDeliveryMethodsUseCase(get()) }
    factory { GetOrderCustomFieldsUseCase(get()) }
    factory { GetMinimumPurchaseMessageUseCase(get(), get(), get()) }
    factory { PaymentInfoUseCase(get(), get(), get()) }
    factory { ShippingRateUseCase(get(), get(), get()) }
    factory { CreateOrderUseCase(get(), get(), get(), get()) }
    factory { CheckoutBasketUseCase(get(), get(), get()) }
    factory { PlaceOrderUseCase(get(), get(), get(), get()) }
    factory { AddPaymentUseCase(get()) }
    factory { SaveDataForPaymentSdksUseCase(get()) }
    factory { StoreInfoUseCase(get()) }
    factory { GetExceptionMessageUseCase(get()) }
    factory { GetSavedShippingRateUseCase(get()) }
    factory { ProductUseCase(get()) }
    factory { GetCartChangesUseCase(get()) }
    factory { BasketStoreRepository(get(), get()) }
    factory { DeliveryUseCase(get()) }
    factory { GetCachedPaymentMethodUseCase(get()) }
    factory { SavePaymentDataUseCase(get()) }
    factory { SaveOrderCustomFieldsUseCase(get()) }
    factory { GetSavedOrderNoteUseCase(get()) }
    factory { SavedOrderNoteUseCase(get()) }
    factory { GetAvailablePaymentMethodsUseCase(get()) }

    factory { DeliveryStepValidator(get()) }
    factory { OrderNoteValidator() }
    factory { OrderSubmissionValidator(get(), get()) }
    factory { PickupTimeValidator(get()) }

    viewModel { FaCheckoutViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { FaPaymentViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { OrderCustomFieldsViewModel(get(), get(), get(), get(), get()) }
    viewModel { CheckoutConfirmationViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
