package domain.checkout.usecases

import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import kotlinx.coroutines.flow.SharedFlow
import java.util.Date

/** The date and time chosen for a store pickup or a visit (sent as the order's delivery time). */
class GetSavedOrderDateAndTimeUseCase(private val checkoutDataSource: CheckoutDataSource) {
    operator fun invoke(): SharedFlow<Date?> = checkoutDataSource.onOrderDateAndTime

    /**
     * The same flow as invoke.
     */
    fun execute(): SharedFlow<Date?> = invoke()
}

/**
 * Keeps a pickup or visit form in the checkout's cache: the shopper's contact as the order's address
 * and the chosen date and time; all null (an invalid form) forgets both.
 */
class CachingStorePickupUseCase(private val checkoutDataSource: CheckoutDataSource) {

    suspend fun execute(firstName: String?, lastName: String?, email: String?, country: Country?, phone: String?, date: Date?) {
        // Any one contact field keeps an address. A date alone forgets the address but still saves
        // the date.
        val hasContact = firstName != null || lastName != null || email != null || phone != null
        checkoutDataSource.setAppAddress(
            if (!hasContact) null
            else AppAddress(
                country = country?.iso,
                name = listOfNotNull(firstName, lastName).joinToString(" "),
                email = email?.takeIf { it.isNotBlank() },
                telephone = phone?.let { country?.countryCode.orEmpty() + it }
            )
        )
        // Set even without a contact, so a null date clears the kept one.
        checkoutDataSource.setOrderDateAndTime(date)
    }

    /**
     * Another name for execute.
     */
    suspend fun cache(firstName: String?, lastName: String?, email: String?, country: Country?, phone: String?, date: Date?) =
        execute(firstName, lastName, email, country, phone, date)
}

/** The book-a-visit form kept the same way as a pickup's. */
typealias CachingBookTimeUseCase = CachingStorePickupUseCase
