/*
 * Prefills the guest address form from store settings, the saved app address and the user profile
 * in one UI state update. Saved address values win over profile values field by field. The dialing
 * country comes from the phone number's prefix, or else from the store's country.
 */
package app.checkout.delivery

import kotlinx.coroutines.flow.update

class InitGuestAddressData(private val viewModel: FaCheckoutGuestAddressViewModel) {
    suspend operator fun invoke() {
        // Waits for the countries job, if one exists, before addressCountries is read from the UI
        // state below.
        viewModel.countriesJob?.join()

        val storeInfo = viewModel.storeInfoUseCase()
        val isPostcodeRequired =
            storeInfo?.shopperExperience?.mandatoryFields?.postcode == true

        val isEmailRequired =
            storeInfo?.shopperExperience?.mandatoryFields?.email == true

        // Missing store info or a null flag counts as verification enabled, so this is false.
        val isMobileVerificationDisabled =
            !(storeInfo?.shopperExperience?.enabledSections?.verifyMobileNumber ?: true)

        val mobileNumberCountries = viewModel.mobileNumberCountriesUseCase()

        val userProfile = viewModel.getUserProfileUseCase()

        val address = viewModel.getSavedAppAddressUseCase().replayCache.firstOrNull()

        // Match the dialing code of the known phone number, else fall back to the store's country
        val country = mobileNumberCountries?.firstOrNull {
            // The profile phone is tested only when the saved address has no telephone.
            address?.telephone?.startsWith(it.countryCode)
                ?: userProfile?.phone?.startsWith(it.countryCode) == true
        } ?: mobileNumberCountries?.firstOrNull { storeInfo?.country == it.iso }

        // For example, "+441234" with country code "+44" becomes "1234"; when no country matched,
        // nothing is removed.
        val phone = (address?.telephone ?: userProfile?.phone)
            ?.removePrefix(country?.countryCode.orEmpty())

        // "Ana Maria Lopez" gives first name "Ana" and last name "Lopez"; a one-word name fills
        // both.
        val nameSplitted = address?.name?.split(" ")

        val countries = viewModel.mutableUiState.value.addressCountries
        val selectedCountry =
            countries.firstOrNull { it.code == address?.country }

        viewModel.mutableUiState.update { state ->
            state.copy(
                isZipRequired = isPostcodeRequired,
                isEmailRequired = isEmailRequired,
                isMobileVerificationDisabled = isMobileVerificationDisabled,
                firstName = nameSplitted?.firstOrNull() ?: userProfile?.firstName,
                lastName = nameSplitted?.lastOrNull() ?: userProfile?.lastName,
                addressLine1 = address?.line1,
                addressLine2 = address?.line2,
                zipCode = address?.postcode,
                country = country,
                phone = phone,
                email = address?.email ?: userProfile?.email,
                addressCountry = selectedCountry,
                city = selectedCountry?.cities?.firstOrNull { it.code == address?.city }
            )
        }
    }
}
