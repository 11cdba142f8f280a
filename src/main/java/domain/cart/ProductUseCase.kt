package domain.cart

typealias ProductUseCase = domain.checkout.usecases.SaveShippingRateUseCase
