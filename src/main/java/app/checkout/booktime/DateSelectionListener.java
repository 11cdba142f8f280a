/*
 * Handles the confirm button of a date picker by turning the chosen day into a local-midnight
 * Calendar and then opening a time picker for that day. One constructor serves the booking-time
 * screen and the other the store-pickup screen, and the kind each one sets decides how the shared
 * fragment and state fields are cast back. The time dialog starts at the hour and minute already
 * held in that screen's state, or at 00:00 when none is set. Its TimeSetListener gets the same
 * Calendar, fills in the hour and minute, and passes the result to the fragment's view model.
 */
package app.checkout.booktime;

import android.app.TimePickerDialog;
import android.content.Context;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.makane.sotcafe.R;

import app.checkout.storepickup.StorePickupFragment;
import uistate.BookTimeState;
import uistate.FaCheckoutStorePickupUiState;

import java.util.Calendar;

public final class DateSelectionListener implements MaterialPickerOnPositiveButtonClickListener {
    /**
     * The booking-time constructor sets 0 and the store-pickup constructor sets 1; any value other
     * than 0 takes the store-pickup branch.
     */
    public final int kind;
    public final MaterialDatePicker datePicker;
    /**
     * Fragment and state are typed as Object so both screens can share these fields;
     * onPositiveButtonClick casts them back according to kind.
     */
    public final Object fragment;
    public final Object uiState;

    @Override
    public final void onPositiveButtonClick(Object obj) {
        Integer hour;
        int minuteOfHour = 0;
        Integer minute = null;
        switch (this.kind) {
            case 0:
                MaterialDatePicker datePicker = this.datePicker;
                DateTimeFragment dateTimeFragment = (DateTimeFragment) this.fragment;
                BookTimeState uiState = (BookTimeState) this.uiState;
                Long epochDay = (Long) obj;
                // The day is read from the picker's own selection and not from the callback
                // argument; a null selection opens no time dialog.
                Long selectedDay = (Long) datePicker.getSelection();
                if (selectedDay != null) {
                    long longValue = selectedDay.longValue();
                    Calendar pickedDay = Calendar.getInstance();
                    // the picker's day is its midnight in UTC: the same day at local midnight
                    pickedDay.setTimeInMillis(longValue - pickedDay.getTimeZone().getOffset(longValue));
                    // The earlier selection only seeds the dialog's starting hour and minute;
                    // pickedDay keeps its midnight time until the listener sets the new hour and
                    // minute.
                    Calendar selectedTime = uiState.getSelectedDate();
                    if (selectedTime == null) {
                        hour = null;
                    } else {
                        hour = Integer.valueOf(selectedTime.get(Calendar.HOUR_OF_DAY));
                    }
                    if (selectedTime != null) {
                        minute = Integer.valueOf(selectedTime.get(Calendar.MINUTE));
                    }
                    Context context = dateTimeFragment.getContext();
                    TimeSetListener listener = new TimeSetListener(pickedDay, dateTimeFragment);
                    // With no earlier selection the dialog opens at hour 0, and minuteOfHour keeps
                    // its initial 0.
                    int hourOfDay = hour == null ? 0 : hour.intValue();
                    if (minute != null) {
                        minuteOfHour = minute.intValue();
                    }
                    // The last argument false asks for a 12-hour clock with AM/PM instead of a
                    // 24-hour view.
                    new TimePickerDialog(context, R.style.AppTheme_DatePicker, listener, hourOfDay, minuteOfHour, false).show();
                    return;
                }
                return;
            // Runs the same steps as case 0, but for the store-pickup fragment and its state type.
            default:
                MaterialDatePicker datePicker2 = this.datePicker;
                StorePickupFragment storePickupFragment = (StorePickupFragment) this.fragment;
                FaCheckoutStorePickupUiState uiState2 = (FaCheckoutStorePickupUiState) this.uiState;
                Long epochDay2 = (Long) obj;
                Long selectedDay2 = (Long) datePicker2.getSelection();
                if (selectedDay2 != null) {
                    long longValue2 = selectedDay2.longValue();
                    Calendar pickedDay2 = Calendar.getInstance();
                    pickedDay2.setTimeInMillis(longValue2 - pickedDay2.getTimeZone().getOffset(longValue2));
                    Calendar selectedTime2 = uiState2.getSelectedDate();
                    if (selectedTime2 == null) {
                        hour = null;
                    } else {
                        hour = Integer.valueOf(selectedTime2.get(Calendar.HOUR_OF_DAY));
                    }
                    if (selectedTime2 != null) {
                        minute = Integer.valueOf(selectedTime2.get(Calendar.MINUTE));
                    }
                    Context context2 = storePickupFragment.getContext();
                    TimeSetListener listener2 = new TimeSetListener(pickedDay2, storePickupFragment);
                    int hourOfDay2 = hour == null ? 0 : hour.intValue();
                    if (minute != null) {
                        minuteOfHour = minute.intValue();
                    }
                    new TimePickerDialog(context2, R.style.AppTheme_DatePicker, listener2, hourOfDay2, minuteOfHour, false).show();
                    return;
                }
                return;
        }
    }

    /**
     * Sets kind 0, so clicks follow the booking-time branch.
     */
    public DateSelectionListener(MaterialDatePicker datePicker, DateTimeFragment fragment, BookTimeState uiState) {
        this.kind = 0;
        this.datePicker = datePicker;
        this.fragment = fragment;
        this.uiState = uiState;
    }

    /**
     * Sets kind 1, so clicks follow the default, store-pickup branch.
     */
    public DateSelectionListener(MaterialDatePicker datePicker, StorePickupFragment fragment, FaCheckoutStorePickupUiState uiState) {
        this.kind = 1;
        this.datePicker = datePicker;
        this.fragment = fragment;
        this.uiState = uiState;
    }
}
