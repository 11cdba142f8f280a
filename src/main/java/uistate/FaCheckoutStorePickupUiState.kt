package uistate

import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.checkout.models.Schedule
import java.util.Calendar
import java.util.Date
import java.util.EnumMap

/** The store pickup form: the shopper's contact, the pickup time, the store's working hours and each field's error. */
data class FaCheckoutStorePickupUiState(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val country: Country? = null,
    val phone: String? = null,
    val date: Date? = null,
    val formattedDate: String? = null,
    val schedules: List<Schedule?>? = null,
    val isEmailRequired: Boolean = false,
    val isPhoneRequired: Boolean = true,
    val errors: EnumMap<GuestAddressField, String?> = EnumMap(GuestAddressField::class.java)
) {
    /** [date] as a calendar, for the date and time pickers. */
    val selectedDate: Calendar?
        get() = date?.let { Calendar.getInstance().apply { time = it } }
}
