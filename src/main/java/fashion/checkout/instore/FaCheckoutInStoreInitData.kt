/*
 * Prefills the in-store checkout form from the store settings, the user profile and the first
 * cached saved address. Address values take precedence over profile values. The phone country is
 * picked by phone prefix first, then by the store's country. All derived fields are written to
 * state in one update.
 */
package fashion.checkout.instore

import com.elnevik.storefrontapp.fashion.checkout.delivery.instore.FaCheckoutInStoreViewModel
import kotlinx.coroutines.flow.update

internal suspend fun FaCheckoutInStoreViewModel.initData() {
    val store = storeInfoUseCase()
    // Email counts as not required when the store or its settings are missing.
    val isEmailMandatory = store?.shopperExperience?.mandatoryFields?.email ?: false

    val userProfile = getUserProfileUseCase()
    val address = getSavedAppAddressUseCase().replayCache.firstOrNull()

    // Check if phone is required based on guest status and verifyMobileNumber setting
    val isPhoneRequired = if (userProfile?.isGuest == true) {
        store?.shopperExperience?.enabledSections?.verifyMobileNumber == false
    } else {
        true
    }

    val countries = mobileNumberCountriesUseCase()
    // Match phone code from the resolved phone number (priority: address phone > profile phone)
    val resolvedPhone = address?.telephone ?: userProfile?.phone
    // The first country whose code prefixes the phone wins; for example, "+15550100" with code
    // "+1" is later stripped to "5550100".
    val matchingCountry = countries?.firstOrNull { country ->
        resolvedPhone?.startsWith(country.countryCode) == true
    }
    val fallbackCountry = matchingCountry
        ?: countries?.firstOrNull { country ->
            store?.country == country.iso
        }
    // When no country is found, the code is empty and the phone is kept whole.
    val phoneCode = fallbackCountry?.countryCode ?: ""
    val phone = resolvedPhone?.let { it.removePrefix(phoneCode) }
    // Splits on single spaces: "Ann Lee Roe" gives first name "Ann" and last name "Roe", while a
    // one-word name fills both.
    val name = address?.name?.split(" ")
    val firstName = name?.firstOrNull() ?: userProfile?.firstName
    val lastName = name?.lastOrNull() ?: userProfile?.lastName
    val email = address?.email ?: userProfile?.email

    _state.update {
        it.copy(
            isEmailRequired = isEmailMandatory,
            isPhoneRequired = isPhoneRequired,
            firstName = firstName,
            lastName = lastName,
            country = fallbackCountry,
            phone = phone,
            email = email,
        )
    }
}
