/*
 * Builds one AppAddress from the delivery form and stores it as the checkout's address. Codes go
 * into city and country, and the readable names are set on the object afterwards. The typealias
 * makes the saved-address use case reachable from this package.
 */
package domain.checkout

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AppAddress

/** Keeps the delivery address typed or chosen in the delivery step as the order's address. */
class CachingAppAddressUseCase(private val checkoutDataSource: CheckoutDataSource) {

    suspend fun execute(
        cityCode: String?, cityName: String?, countryCode: String?, countryName: String?,
        firstName: String?, lastName: String?, email: String?, line1: String?, line2: String?,
        postcode: String?, telephone: String?
    ) {
        checkoutDataSource.setAppAddress(
            AppAddress(
                city = cityCode,
                country = countryCode,
                name = listOfNotNull(firstName, lastName).joinToString(" "),
                email = email?.takeIf { it.isNotBlank() },
                line1 = line1,
                line2 = line2?.takeIf { it.isNotBlank() },
                postcode = postcode?.takeIf { it.isNotBlank() },
                telephone = telephone
            ).apply {
                countryFullName = countryName
                cityFullName = cityName
            }
        )
    }
}

typealias GetSavedAppAddressUseCase = domain.usecase.GetSavedAppAddressUseCase
