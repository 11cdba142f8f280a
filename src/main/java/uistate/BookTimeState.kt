package uistate

import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.checkout.models.Schedule
import java.util.Calendar
import java.util.Date
import java.util.EnumMap

/** The book-a-visit form: the shopper's contact, the visit time, the store's visiting hours and each field's error. */
data class BookTimeState(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val country: Country? = null,
    val phone: String? = null,
    val date: Date? = null,
    val formattedDate: String? = null,
    val schedules: List<Schedule>? = null,
    val isEmailRequired: Boolean = false,
    val isPhoneRequired: Boolean = true,
    val fieldErrors: EnumMap<GuestAddressField, String?> = EnumMap(GuestAddressField::class.java)
) {
    /** [date] as a calendar, for the date and time pickers. */
    val selectedDate: Calendar?
        get() = date?.let { Calendar.getInstance().apply { time = it } }

    /** The day of [date] as the schedules name it ("SUN" … "SAT"). */
    val selectedDay: String?
        get() = selectedDate?.let { listOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT")[it.get(Calendar.DAY_OF_WEEK) - 1] }
}
