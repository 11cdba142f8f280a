package app.checkout

typealias AddressUseCase = domain.checkout.steps.AddressUseCase
