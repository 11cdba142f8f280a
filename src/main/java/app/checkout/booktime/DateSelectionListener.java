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
    public final int kind;
    public final MaterialDatePicker datePicker;
    public final Object fragment;
    public final Object uiState;

    @Override
    public final void onPositiveButtonClick(Object obj) {
        Integer num;
        int i = 0;
        Integer num2 = null;
        switch (this.kind) {
            case 0:
                MaterialDatePicker datePicker = this.datePicker;
                DateTimeFragment dateTimeFragment = (DateTimeFragment) this.fragment;
                BookTimeState uiState = (BookTimeState) this.uiState;
                Long epochDay = (Long) obj;
                Long selectedDay = (Long) datePicker.getSelection();
                if (selectedDay != null) {
                    long longValue = selectedDay.longValue();
                    Calendar it = Calendar.getInstance();
                    // the picker's day is its midnight in UTC: the same day at local midnight
                    it.setTimeInMillis(longValue - it.getTimeZone().getOffset(longValue));
                    Calendar selectedTime = uiState.getSelectedDate();
                    if (selectedTime == null) {
                        num = null;
                    } else {
                        num = Integer.valueOf(selectedTime.get(11));
                    }
                    if (selectedTime != null) {
                        num2 = Integer.valueOf(selectedTime.get(12));
                    }
                    Context context = dateTimeFragment.getContext();
                    TimeSetListener listener = new TimeSetListener(it, dateTimeFragment);
                    int intValue = num == null ? 0 : num.intValue();
                    if (num2 != null) {
                        i = num2.intValue();
                    }
                    new TimePickerDialog(context, (int) R.style.AppTheme_DatePicker, listener, intValue, i, false).show();
                    return;
                }
                return;
            default:
                MaterialDatePicker datePicker2 = this.datePicker;
                StorePickupFragment storePickupFragment = (StorePickupFragment) this.fragment;
                FaCheckoutStorePickupUiState uiState2 = (FaCheckoutStorePickupUiState) this.uiState;
                Long epochDay2 = (Long) obj;
                Long selectedDay2 = (Long) datePicker2.getSelection();
                if (selectedDay2 != null) {
                    long longValue2 = selectedDay2.longValue();
                    Calendar it2 = Calendar.getInstance();
                    it2.setTimeInMillis(longValue2 - it2.getTimeZone().getOffset(longValue2));
                    Calendar selectedTime2 = uiState2.getSelectedDate();
                    if (selectedTime2 == null) {
                        num = null;
                    } else {
                        num = Integer.valueOf(selectedTime2.get(11));
                    }
                    if (selectedTime2 != null) {
                        num2 = Integer.valueOf(selectedTime2.get(12));
                    }
                    Context context2 = storePickupFragment.getContext();
                    TimeSetListener listener2 = new TimeSetListener(it2, storePickupFragment);
                    int intValue2 = num == null ? 0 : num.intValue();
                    if (num2 != null) {
                        i = num2.intValue();
                    }
                    new TimePickerDialog(context2, (int) R.style.AppTheme_DatePicker, listener2, intValue2, i, false).show();
                    return;
                }
                return;
        }
    }

    public DateSelectionListener(MaterialDatePicker datePicker, DateTimeFragment fragment, BookTimeState uiState) {
        this.kind = 0;
        this.datePicker = datePicker;
        this.fragment = fragment;
        this.uiState = uiState;
    }

    public DateSelectionListener(MaterialDatePicker datePicker, StorePickupFragment fragment, FaCheckoutStorePickupUiState uiState) {
        this.kind = 1;
        this.datePicker = datePicker;
        this.fragment = fragment;
        this.uiState = uiState;
    }
}
