package app.checkout.delivery.state

import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.checkout.models.AddressCity
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import java.util.EnumMap

/** The fields of a guest's delivery address, each with its own validation message. */
enum class GuestAddressField {
    /**
     * The declaration order is the order the errors EnumMap keeps, so its keys iterate from
     * FIRST_NAME through ZIP_CODE. Renaming or removing an entry changes the keys that messages
     * are stored under, and callers count only non-null values as errors.
     */
    FIRST_NAME,
    LAST_NAME,
    EMAIL,
    PHONE,
    ADDRESS_LINE_1,
    ADDRESS_LINE_2,
    ADDRESS_COUNTRY,
    ADDRESS_CITY,
    ZIP_CODE
}

/**
 * A guest's delivery address as typed: names, contact, the phone's country ([country]), the
 * delivery country and city ([addressCountries]; [items] the options shown), the lines and
 * postcode, whether the store requires email and postcode and skips verifying the mobile number,
 * and the message of each invalid field.
 */
data class GuestAddressState(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val country: Country? = null,
    val countryCode: String? = null,
    val addressCountries: List<AddressCountry> = emptyList(),
    val items: List<OptionInterface> = emptyList(),
    val addressCountry: AddressCountry? = null,
    val city: AddressCity? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val zipCode: String? = null,
    val isZipRequired: Boolean = false,
    val isEmailRequired: Boolean = false,
    val isMobileVerificationDisabled: Boolean = false,
    val errors: EnumMap<GuestAddressField, String?> = EnumMap(GuestAddressField::class.java)
)
