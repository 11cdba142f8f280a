/*
 * Reads store, profile, address, country and order date data through the view model's use cases
 * and writes the derived form fields in one update of its mutable UI state, preferring saved
 * address values over profile ones.
 */
package app.checkout.storepickup

import kotlinx.coroutines.flow.update

/**
 * Fills the store pickup form from the store, the profile and the saved address
 */
internal class InitStorePickupData(private val viewModel: FaCheckoutStorePickupViewModel) {

    suspend fun initData() {
        val storeInfo = viewModel.storeInfoUseCase.execute()
        val isEmailRequired = storeInfo?.shopperExperience?.mandatoryFields?.email == true

        val userProfile = viewModel.getUserProfileUseCase.execute()
        val address = viewModel.getSavedAppAddressUseCase.execute().replayCache.firstOrNull()
        // Only guests are verified, and a missing store setting counts as enabled; the result is
        // negated into isPhoneRequired.
        val isMobileVerificationEnabled = userProfile?.isGuest == true &&
                (storeInfo?.shopperExperience?.enabledSections?.verifyMobileNumber != false)

        val countries = viewModel.mobileNumberCountriesUseCase.execute()
        // A non-null address telephone decides alone: a non-matching prefix gives false, not null,
        // so the profile phone is not tried; with no match, the store's country by ISO is used.
        val country = countries?.firstOrNull { country ->
            address?.telephone?.startsWith(country.countryCode)
                ?: userProfile?.phone?.startsWith(country.countryCode) == true
        } ?: countries?.firstOrNull { it.iso == storeInfo?.country }

        val completePhoneNumber = (address?.telephone ?: userProfile?.phone)?.let {
            it.removePrefix(country?.countryCode.orEmpty())
        }

        // The name "first middle last" gives "first" and "last"; a single word falls back to the
        // profile last name.
        val addressNames = address?.name?.split(" ")
        viewModel.mutableUiState.update {
            it.copy(
                isEmailRequired = isEmailRequired,
                isPhoneRequired = isMobileVerificationEnabled.not(),
                firstName = addressNames?.firstOrNull() ?: userProfile?.firstName,
                lastName = addressNames?.takeIf { it.size > 1 }?.lastOrNull() ?: userProfile?.lastName,
                country = country,
                phone = completePhoneNumber,
                email = address?.email ?: userProfile?.email,
                date = viewModel.getSavedOrderDateAndTimeUseCase.execute().replayCache.firstOrNull(),
                formattedDate = viewModel.formatDateUseCase.execute(viewModel.getSavedOrderDateAndTimeUseCase.execute().replayCache.firstOrNull())
            )
        }
    }
}
