/*
 * Gives the checkout package short names for checkout use cases, the saved address use case and
 * the book-time view model, which are declared in other packages.
 */
package checkout

typealias GetSavedOrderDateAndTimeUseCase = domain.checkout.usecases.GetSavedOrderDateAndTimeUseCase

typealias CachingStorePickupUseCase = domain.checkout.usecases.CachingStorePickupUseCase

typealias CachingBookTimeUseCase = domain.checkout.usecases.CachingBookTimeUseCase

typealias DeliveryUseCase = app.checkout.DeliveryUseCase

typealias GetSavedAppAddressUseCase = domain.usecase.GetSavedAppAddressUseCase

typealias FaCheckoutBookTimeViewModel = app.checkout.booktime.BookTimeViewModel
