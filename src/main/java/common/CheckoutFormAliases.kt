/*
 * Short names in the common package for four use cases from the domain packages.
 */
package common

typealias FormatDateUseCase = domain.usecase.FormatDateUseCase

typealias GetUserProfileUseCase = domain.usecase.GetUserProfileUseCase

typealias MobileNumberCountriesUseCase = domain.usecase.MobileNumberCountriesUseCase

typealias StoreInfoUseCase = domain.store.StoreInfoUseCase
