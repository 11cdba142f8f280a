/*
 * Decides whether a chosen pickup date lies within working hours, returning a warning string when
 * it does not and null when it does. validateTime rejects a null or past date, maps the date's
 * weekday to a code, takes the first schedule entry matching that code ignoring case, and accepts
 * the time if it falls inside any of that day's ranges.
 */
package checkout.validation

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.Schedule
import ui.base.AppContextWrapper
import util.AppUtils
import java.util.Calendar
import java.util.Date

class PickupTimeValidator(private val appContextWrapper: AppContextWrapper) {

    /**
     * Indexed by DAY_OF_WEEK minus one, so Sunday, which Calendar numbers 1, maps to index 0.
     */
    private val days = listOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT")

    fun validateTime(shipDate: Date?, schedule: List<Schedule?>?): String? {

        val timeWarningMessage by lazy {
            appContextWrapper.getContext()
                .getString(R.string.selected_time_out_working_hours_message)
        }
        if (shipDate == null) {
            return timeWarningMessage
        }

        val calendar = Calendar.getInstance()
        calendar.time = shipDate

        if (calendar.time.before(Date())) {
            return timeWarningMessage
        }

        val currentDay: Schedule? =
            schedule?.firstOrNull {
                it?.day?.equals(
                    days[calendar.get(Calendar.DAY_OF_WEEK) - 1],
                    true
                ) == true
            }

        // No schedule for the selected day means any time is accepted
        return currentDay?.let {
            val isDateValidForOneDaySelection = it.availableTimes?.any { item ->
                val nowDateTimeSection = AppUtils.parseTime(AppUtils.formatTime(calendar.time))
                val fromDateTimeSection = item?.fromTime?.let {
                    AppUtils.parseTime(it)
                } ?: 0f
                // A missing end defaults to -2f, below the 0f start default, so a range with
                // neither end never matches.
                val toDateTimeSection = item?.toTime?.let {
                    AppUtils.parseTime(it)
                } ?: -2f

                (fromDateTimeSection <= nowDateTimeSection && nowDateTimeSection <= toDateTimeSection)
            } ?: false

            if (isDateValidForOneDaySelection.not()) timeWarningMessage else null
        }
    }

}
