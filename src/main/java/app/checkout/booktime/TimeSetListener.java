/*
 * Completes a date-time after a time is chosen: the Calendar given at construction, already set to
 * the chosen day, gets the picked hour and minute and is then passed on according to kind. Kinds 0
 * and 1 send the result as a Date to the booking-time or store-pickup view model. The
 * TimePickerHandler constructor sets kind 3, which reaches the default branch and hands everything
 * to TimePickerHandler.handleTimeSet.
 */
package app.checkout.booktime;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.cynovo.TimePickerHandler;
import app.checkout.storepickup.StorePickupFragment;

import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int kind;
    /**
     * The Calendar is changed in place, so the caller's instance, such as pickedDay in
     * DateSelectionListener, ends up holding the chosen time.
     */
    public final Calendar calendar;
    public final Object target;

    @Override
    public final void onTimeSet(TimePicker timePicker, int hours, int minutes) {
        switch (this.kind) {
            case 0:
                Calendar selectedTimeCalendar = this.calendar;
                DateTimeFragment dateTimeFragment = (DateTimeFragment) this.target;
                // Only hour and minute are set; the date and the smaller fields keep whatever
                // values the Calendar already held.
                selectedTimeCalendar.set(Calendar.HOUR_OF_DAY, hours);
                selectedTimeCalendar.set(Calendar.MINUTE, minutes);
                dateTimeFragment.getViewModel().setSelectedTime(selectedTimeCalendar.getTime());
                return;
            case 1:
                Calendar selectedTimeCalendar2 = this.calendar;
                StorePickupFragment storePickupFragment = (StorePickupFragment) this.target;
                selectedTimeCalendar2.set(Calendar.HOUR_OF_DAY, hours);
                selectedTimeCalendar2.set(Calendar.MINUTE, minutes);
                storePickupFragment.getViewModel().setSelectedTime(selectedTimeCalendar2.getTime());
                return;
            default:
                // The timePicker and the raw hours and minutes go to the handler unchanged,
                // together with the stored Calendar.
                TimePickerHandler.handleTimeSet(this.calendar, (TimePickerHandler) this.target, timePicker, hours, minutes);
                return;
        }
    }

    public TimeSetListener(Calendar calendar, TimePickerHandler target) {
        this.kind = 3;
        this.calendar = calendar;
        this.target = target;
    }

    public TimeSetListener(Calendar calendar, DateTimeFragment target) {
        this.kind = 0;
        this.calendar = calendar;
        this.target = target;
    }

    public TimeSetListener(Calendar calendar, StorePickupFragment target) {
        this.kind = 1;
        this.calendar = calendar;
        this.target = target;
    }
}
