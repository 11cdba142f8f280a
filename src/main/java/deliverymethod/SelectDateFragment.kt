/*
 * Builds its view in code: a title, a scrolling row of day buttons, a column of slot buttons and
 * an error line. bindDays rebuilds the day row from the schedule field. Picking a day adds that
 * day's slot buttons and reports false to the toggle listener. Picking a slot stores the choice in
 * the back stack entry's saved state handle and reports true. updateSchedule swaps the schedule
 * and clears both choices, whether or not the view exists yet.
 */
package deliverymethod

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.elnevik.storefrontapp.data.checkout.models.AppDeliveryTimeSlot
import com.elnevik.storefrontapp.data.checkout.models.Schedule
import com.makane.sotcafe.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The date and time picker of a pickup ("TYPE_PICK_UP") or a visit ("TYPE_BOOK_TIME"): the next
 * days the store's [Schedule] opens, from [earliest] minutes from now on, and the chosen day's time slots.
 * The choice goes to the checkout as "SELECTED_DATE_DATA" (the day as "yyyy-MM-dd" and the slot).
 */
class SelectDateFragment : Fragment() {

    companion object {
        const val SELECTED_DATE_DATA = "SELECTED_DATE_DATA"
        private const val ARG_TYPE = "type"
        private const val ARG_SCHEDULE = "schedule"
        private const val ARG_EARLIEST = "earliest"
        private const val DAYS_SHOWN = 7

        /**
         * Null entries are dropped before storing, and a null earliest becomes 0, so the earliest
         * time is then the moment of each lookup.
         */
        fun newInstance(type: String, schedule: List<Schedule?>?, earliest: Int?): SelectDateFragment =
            SelectDateFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE, type)
                    putParcelableArrayList(ARG_SCHEDULE, ArrayList(schedule.orEmpty().filterNotNull()))
                    putInt(ARG_EARLIEST, earliest ?: 0)
                }
            }
    }

    /**
     * Gets false when a day is picked and true when a slot is picked, so the host can tell whether
     * the choice is complete.
     */
    private var toggleListener: ((Boolean) -> Unit)? = null
    /**
     * onCreateView fills this from the arguments only while it is empty, so a list set by
     * updateSchedule before the view exists is kept.
     */
    private var schedule: List<Schedule> = emptyList()
    private var selectedDay: Calendar? = null
    private var selectedSlot: AppDeliveryTimeSlot? = null
    private lateinit var daysLayout: LinearLayout
    private lateinit var slotsLayout: LinearLayout
    private lateinit var errorTxt: TextView
    private lateinit var titleTxt: TextView

    fun setToggleListener(listener: (Boolean) -> Unit) {
        toggleListener = listener
    }

    fun updateSchedule(type: String, schedule: List<Schedule?>?) {
        arguments?.putString(ARG_TYPE, type)
        this.schedule = schedule.orEmpty().filterNotNull()
        selectedDay = null
        selectedSlot = null
        // Without a view only the fields change; onCreateView and onViewCreated build the title
        // and days later.
        if (view != null) {
            titleTxt.setText(if (type == "TYPE_BOOK_TIME") R.string.select_visit_time else R.string.select_pickup_time)
            bindDays()
        }
    }

    fun showTimeError(error: String?) {
        if (view == null) return
        // A null error hides the line; a blank one shows it with the default required-time text,
        // while "Too late" shows as given.
        errorTxt.visibility = if (error == null) View.GONE else View.VISIBLE
        errorTxt.text = if (error.isNullOrBlank()) getString(R.string.delivery_time_required) else error
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        if (schedule.isEmpty()) {
            schedule = arguments?.getParcelableArrayList<Schedule>(ARG_SCHEDULE).orEmpty()
        }
        daysLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        slotsLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        errorTxt = TextView(context).apply {
            visibility = View.GONE
            setTextColor(0xFFD32F2F.toInt())
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).also { titleTxt = it }.apply {
                setText(
                    if (arguments?.getString(ARG_TYPE) == "TYPE_BOOK_TIME") R.string.select_visit_time
                    else R.string.select_pickup_time
                )
            })
            addView(HorizontalScrollView(context).apply { addView(daysLayout) })
            addView(slotsLayout)
            addView(errorTxt)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDays()
    }

    /**
     * Worked out again on each call: with earliest 90, at 22:00 it is 23:30 today, and at 23:00 it
     * is 00:30 tomorrow.
     */
    private fun earliestTime(): Calendar =
        Calendar.getInstance().apply { add(Calendar.MINUTE, arguments?.getInt(ARG_EARLIEST) ?: 0) }

    private fun openDays(): List<Calendar> {
        val earliest = earliestTime()
        // The seven candidates start at the earliest time's date, not today's, and days without
        // slots are dropped, so fewer than seven buttons can show.
        return (0 until DAYS_SHOWN).map { offset ->
            (earliest.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, offset) }
        }.filter { day -> slotsOf(day).isNotEmpty() }
    }

    // the day's slots; on the earliest day only those that start after the earliest time
    private fun slotsOf(day: Calendar): List<AppDeliveryTimeSlot> {
        // A day with no schedule entry, or with enabled false, has no slots; a null enabled counts
        // as open.
        val daySchedule = scheduleOf(day)?.takeIf { it.enabled != false } ?: return emptyList()
        val earliest = earliestTime()
        val sameDay = day.get(Calendar.YEAR) == earliest.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == earliest.get(Calendar.DAY_OF_YEAR)
        val earliestHour = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(earliest.time)
        // Start times are compared as strings with "HH:mm", which orders correctly only for
        // zero-padded 24-hour values: with earliest 14:30, "14:00" is dropped and "14:30" kept. A
        // null start reads as "" and is dropped on that day.
        return daySchedule.availableTimes.orEmpty().filterNotNull()
            .filter { !sameDay || (it.fromTime ?: "") >= earliestHour }
    }

    private fun scheduleOf(day: Calendar): Schedule? {
        // The English three-letter day name in upper case, such as "MON", picks the first entry
        // whose day matches it ignoring case.
        val name = SimpleDateFormat("EEE", Locale.ENGLISH).format(day.time).uppercase(Locale.ENGLISH)
        return schedule.firstOrNull { it.day.equals(name, ignoreCase = true) }
    }

    private fun bindDays() {
        // Clearing both layouts removes the previous day's slots, so onDaySelected adds the new
        // ones after this call.
        daysLayout.removeAllViews()
        slotsLayout.removeAllViews()
        val dayFormat = SimpleDateFormat("EEE dd/MM", Locale.ENGLISH)
        openDays().forEach { day ->
            daysLayout.addView(Button(requireContext()).apply {
                text = dayFormat.format(day.time)
                // Only the day of the year is compared; no two of seven consecutive days share it.
                isSelected = selectedDay?.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
                setOnClickListener { onDaySelected(day) }
            })
        }
    }

    private fun onDaySelected(day: Calendar) {
        selectedDay = day
        selectedSlot = null
        toggleListener?.invoke(false)
        bindDays()
        slotsOf(day).forEach { slot ->
            slotsLayout.addView(Button(requireContext()).apply {
                text = "${slot.fromTime} - ${slot.toTime}"
                gravity = Gravity.CENTER
                setOnClickListener { onSlotSelected(slot) }
            })
        }
    }

    private fun onSlotSelected(slot: AppDeliveryTimeSlot) {
        val day = selectedDay ?: return
        selectedSlot = slot
        errorTxt.visibility = View.GONE
        toggleListener?.invoke(true)
        // Each slot click writes the pair again, so the last pick is what the checkout reads.
        findNavController().currentBackStackEntry?.savedStateHandle?.set(
            SELECTED_DATE_DATA,
            Pair(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.time), slot)
        )
    }
}
