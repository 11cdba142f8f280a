package app.checkout

typealias ShippingUseCase = domain.checkout.steps.ShippingUseCase
