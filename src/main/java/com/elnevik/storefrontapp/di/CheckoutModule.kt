/*
 * Registers the checkout's data sources, use cases, validators and two view models with Koin. The
 * local and remote sources are singles that CheckoutRepository combines. Every use case and
 * validator is a factory built from what other modules and these sources provide, and the view
 * models receive them by constructor type.
 */
package com.elnevik.storefrontapp.di

import app.checkout.confirm.CheckoutConfirmationViewModel
import app.checkout.di.FaCheckoutViewModel
import checkout.validation.DeliveryStepValidator
import checkout.validation.OrderSubmissionValidator
import checkout.validation.PickupTimeValidator
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutLocalDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutRemoteDataSource
import com.elnevik.storefrontapp.data.checkout.CheckoutRepository
import com.makane.sotcafe.R
import domain.checkout.AddPaymentUseCase
import domain.checkout.CheckoutBasketUseCase
import domain.checkout.ClearCheckoutCacheUseCase
import domain.checkout.CreateOrderUseCase
import domain.checkout.GetDeliveryMethodsUseCase
import domain.checkout.GetMinimumPurchaseMessageUseCase
import domain.checkout.GetOrderCustomFieldsUseCase
import domain.checkout.PaymentInfoUseCase
import domain.checkout.PlaceOrderUseCase
import domain.checkout.ShippingRateUseCase
import domain.checkout.steps.GetNextStepUseCase
import domain.checkout.steps.IsNextButtonDisabledUseCase
import domain.checkout.steps.SaveCouponCodeUseCase
import domain.common.CheckCartIssuesUseCase
import domain.common.GetExceptionMessageUseCase
import domain.store.StoreInfoUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The checkout's data (one cache of the shopper's choices for the whole app, the checkout calls of
 * the API), its use cases and its validators, shared by the fashion, standard and flat checkouts
 * (the fashion checkout's own steps and their use cases are in app.checkout.di.fashionCheckoutModule).
 */
val checkoutModule = module {
    // Registered by its concrete class with no qualifier, so any get() typed as
    // CheckoutLocalDataSource receives this same instance.
    single { CheckoutLocalDataSource() }
    // The maps key is read from a string resource, and the geocoding URL goes through appSetting,
    // so setting the system property sotcafe.geocoding.url replaces the resource value.
    single { CheckoutRemoteDataSource(get(), androidContext().getString(R.string.google_maps_key), appSetting(androidContext(), "sotcafe.geocoding.url", R.string.geocoding_url)) }
    // No qualifiers are used here: each get() is resolved by the parameter's type alone.
    single<CheckoutDataSource> { CheckoutRepository(get(), get()) }

    // factory gives each view model its own new use case on every request; only the data sources
    // above are shared.
    factory { ClearCheckoutCacheUseCase(get()) }
    factory { GetNextStepUseCase(get()) }
    factory { IsNextButtonDisabledUseCase(get()) }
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
    factory { StoreInfoUseCase(get()) }
    factory { GetExceptionMessageUseCase(get()) }
    factory { CheckCartIssuesUseCase(get(), get()) }

    // The validators are factories as well, so none of them carries state from one screen to the
    // next.
    factory { DeliveryStepValidator(get()) }
    factory { OrderSubmissionValidator(get(), get()) }
    factory { PickupTimeValidator(get()) }

    viewModel { FaCheckoutViewModel(get(), get(), get(), get(), get(), get()) }
    // Twelve get() calls, each resolved by type; a change to the constructor's parameters has to
    // be matched here.
    viewModel { CheckoutConfirmationViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
