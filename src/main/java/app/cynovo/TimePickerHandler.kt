/*
 * Opens a TimePickerDialog at the current hour and minute in 12-hour mode. TimeSetListener gets
 * the same Calendar and this handler, and handleTimeSet writes the picked hour and minute into
 * that Calendar and passes its time to onTimeSet. The date stays today, and the seconds and
 * milliseconds keep their values from when show ran.
 */
package app.cynovo

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import app.checkout.booktime.TimeSetListener
import java.util.Calendar
import java.util.Date

/** The time of a pickup or a visit today: a time picker, whose time set goes to [onTimeSet]. */
class TimePickerHandler(private val fragment: Fragment, private val onTimeSet: (Date) -> Unit) {

    fun show() {
        val calendar = Calendar.getInstance()
        TimePickerDialog(
            fragment.requireContext(), TimeSetListener(calendar, this),
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false
        ).show()
    }

    companion object {
        @JvmStatic
        fun handleTimeSet(calendar: Calendar, handler: TimePickerHandler, timePicker: TimePicker?, hours: Int, minutes: Int) {
            calendar.set(Calendar.HOUR_OF_DAY, hours)
            calendar.set(Calendar.MINUTE, minutes)
            handler.onTimeSet(calendar.time)
        }
    }
}
