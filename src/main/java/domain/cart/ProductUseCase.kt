package domain.cart

typealias ProductUseCase = domain.checkout.usecases.ProductUseCase
