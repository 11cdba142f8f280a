/*
 * Prefills the book-time checkout form from the store settings, user profile, saved address,
 * mobile-number country list and saved order date, and writes everything to the UI state in one
 * update. Name, email and phone come from the saved address first and from the profile when the
 * address lacks them.
 */
package app.checkout.booktime

import com.elnevik.storefrontapp.data.auth.models.Country
import kotlinx.coroutines.flow.update

suspend fun FaCheckoutBookTimeViewModel.initData() {
        val store = storeInfoUseCase.execute()
        val mandatoryFields =
                store
                        ?.shopperExperience
                        ?.mandatoryFields
        // Email is required only when the store's mandatory fields say so; with no store info it
        // is optional.
        val isEmailMandatory = mandatoryFields?.email ?: false
        val profile = getUserProfileUseCase.execute()
        val address = getSavedAppAddressUseCase.execute().replayCache.firstOrNull()
        // Guests must verify their mobile number unless the store disabled verification
        val isPhoneVerified =
                (profile
                                ?.isGuest ?: false).not() ||
                        (
                                store
                                        ?.shopperExperience
                                        ?.enabledSections
                                        ?.verifyMobileNumber ?: true
                                ).not()
        val countries = mobileNumberCountriesUseCase.execute()
        var selectedCountry: Country? = null
        // The first country in list order whose code prefixes the phone wins; the profile phone is
        // checked only when the address has no telephone.
        countries?.forEach {
            if (selectedCountry == null) {
                if (address?.telephone?.startsWith(
                                it.countryCode,
                        ) ?: profile?.phone?.startsWith(
                                it.countryCode,
                        ) ?: false
                ) {
                    selectedCountry = it
                }
            }
        }
        // Falls back to the country whose ISO code matches the store's country; stays null if
        // neither lookup matches.
        selectedCountry =
                selectedCountry
                        ?: countries?.find {
                            it.iso == store?.country
                        }
        val initialPhone =
                if (address?.telephone != null || profile?.phone != null) {
                    (address?.telephone ?: profile?.phone)?.let {
                        // With no selected country, orEmpty makes this remove nothing, so the full
                        // number is kept.
                        it.removePrefix(selectedCountry?.countryCode.orEmpty())
                    }
                } else {
                    null
                }
        // Splitting "Ana Maria Lopez" gives first name "Ana" and last name "Lopez", dropping the
        // middle part; a single word leaves the last name to the profile.
        val nameParts = address?.name?.split(" ")
        _uiState.update {
            it.copy(
                    isEmailRequired = isEmailMandatory,
                    isPhoneRequired = isPhoneVerified,
                    country = selectedCountry,
                    firstName = nameParts?.firstOrNull()
                            ?: profile
                                    ?.firstName,
                    lastName = nameParts?.takeIf { it.size > 1 }?.lastOrNull()
                            ?: profile
                                    ?.lastName,
                    phone = initialPhone,
                    email = address?.email
                            ?: profile
                                    ?.email,
                    date = getSavedOrderDateAndTimeUseCase.execute().replayCache.firstOrNull(),
                    formattedDate = formatDateUseCase.execute(
                            getSavedOrderDateAndTimeUseCase.execute().replayCache.firstOrNull(),
                    ),
            )
        }
    }
