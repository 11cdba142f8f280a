/*
 * Builds the working-hours sheet from values set on the instance: the caller passes the schedules
 * and the selected day through the setters before the sheet's view is made, since onCreateView
 * reads them once to add one text row per schedule, in list order.
 */
package workinghours

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.elnevik.storefrontapp.data.checkout.models.Schedule
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.makane.sotcafe.R

/** The store's working hours, one row a day ("SUN" … "SAT"); the day of the chosen date stands out. */
class WorkingHoursSheetFragment : BottomSheetDialogFragment() {

    private var schedules: ArrayList<Schedule> = ArrayList()
    private var selectedDay: String? = null

    fun setSchedules(schedules: ArrayList<Schedule>) {
        this.schedules = schedules
    }

    fun setSelectedDay(selectedDay: String?) {
        this.selectedDay = selectedDay
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bottom_sheet_opening_times, container, false)
        val list = root.findViewById<LinearLayout>(R.id.openingTimesList)
        schedules.forEach { schedule ->
            val row = inflater.inflate(R.layout.side_menu_row, list, false) as TextView
            // Null periods are dropped, so a day with none shows only its name; otherwise each
            // period becomes one opening_period string, and the periods are joined by commas.
            val times = schedule.availableTimes.orEmpty().filterNotNull()
                .joinToString(", ") { getString(R.string.opening_period, it.fromTime, it.toTime) }
            row.text = "${schedule.day}  $times"
            // A null selected day matches no row, so nothing is bolded.
            if (schedule.day.equals(selectedDay, ignoreCase = true)) row.setTypeface(row.typeface, Typeface.BOLD)
            list.addView(row)
        }
        return root
    }
}
