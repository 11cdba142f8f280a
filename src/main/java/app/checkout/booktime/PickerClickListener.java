/*
 * One click handler serves three controls of the booking-time screen, and the kind passed to the
 * constructor picks the branch. Kind 0 opens a date picker, 1 opens a country-code bottom sheet,
 * and any other value opens the working-hours sheet. Each branch works through the same
 * DateTimeFragment, either its view model's current BookTimeState or its child fragment manager.
 * The date branch hands its picker to DateSelectionListener, which carries on to the time dialog.
 */
package app.checkout.booktime;

import android.view.View;

import collections.ListUtils;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.makane.sotcafe.R;
import com.elnevik.storefrontapp.data.checkout.models.Schedule;

import country.picker.CountriesBottomSheet;
import uistate.BookTimeState;
import workinghours.WorkingHoursSheetFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PickerClickListener implements View.OnClickListener {
    public final int kind;
    public final DateTimeFragment fragment;

    @Override
    public final void onClick(View view) {
        MaterialDatePicker materialDatePicker;
        switch (this.kind) {
            case 0:
                DateTimeFragment dateTimeFragment = this.fragment;
                BookTimeState value = dateTimeFragment.getViewModel().getUiState().getValue();
                // When a date is already selected, the picker is built with a constraint on that
                // date; with no stored date it is left as null here and built without constraints
                // below.
                if (value.getSelectedDate() == null) {
                    materialDatePicker = null;
                } else {
                    CalendarConstraints.Builder constraintsBuilder =
                            new CalendarConstraints.Builder();
                    // DateValidatorPointForward compares each day against the selected instant in
                    // milliseconds, so days before the stored date are disabled.
                    constraintsBuilder.setValidator(DateValidatorPointForward.from(value.getSelectedDate().getTimeInMillis()));
                    MaterialDatePicker.Builder<Long> pickerBuilder = MaterialDatePicker.Builder.datePicker();
                    pickerBuilder.setCalendarConstraints(constraintsBuilder.build());
                    pickerBuilder.setTheme(R.style.AppTheme_DatePicker);
                    materialDatePicker = pickerBuilder.build();
                }
                // Fallback for the no-date case, so a picker always exists before the listener is
                // attached.
                if (materialDatePicker == null) {
                    MaterialDatePicker.Builder<Long> pickerBuilder2 = MaterialDatePicker.Builder.datePicker();
                    pickerBuilder2.setTheme(R.style.AppTheme_DatePicker);
                    materialDatePicker = pickerBuilder2.build();
                }
                // The listener gets this same state snapshot, so the time dialog opens at the hour
                // and minute read here.
                DateSelectionListener dateSelectionListener = new DateSelectionListener(materialDatePicker, dateTimeFragment, value);
                materialDatePicker.addOnPositiveButtonClickListener(dateSelectionListener);
                // The picker is shown with the child fragment manager, so it belongs to this
                // fragment.
                materialDatePicker.show(dateTimeFragment.getChildFragmentManager(), "datePicker");
                return;
            case 1:
                DateTimeFragment dateTimeFragment2 = this.fragment;
                String countriesTag = "SelectCountryCodeBottomSheetFragment";
                // Looking up the tag first stops a second sheet from opening while one with the
                // same tag is already attached, for example after a quick double tap.
                if (dateTimeFragment2.getChildFragmentManager().findFragmentByTag(countriesTag) == null) {
                    CountriesBottomSheet countriesBottomSheet = new CountriesBottomSheet();
                    countriesBottomSheet.setOnCountrySelected(new CountrySelectedListener(dateTimeFragment2, countriesBottomSheet));
                    countriesBottomSheet.show(dateTimeFragment2.getChildFragmentManager(), countriesTag);
                    return;
                }
                return;
            default:
                DateTimeFragment dateTimeFragment3 = this.fragment;
                String workingHoursTag = "WorkingHoursBottomSheetFragment";
                if (dateTimeFragment3.getChildFragmentManager().findFragmentByTag(workingHoursTag) == null) {
                    BookTimeState value2 = dateTimeFragment3.getViewModel().getUiState().getValue();
                    WorkingHoursSheetFragment workingHoursSheetFragment = new WorkingHoursSheetFragment();
                    List<Schedule> schedules = value2.getSchedules();
                    ArrayList arrayList = null;
                    if (schedules != null) {
                        // The schedules are copied and then filtered; only entries whose enabled
                        // value equals Boolean.TRUE are kept, so null and false both drop out.
                        List copy = ListUtils.copy(schedules);
                        arrayList = new ArrayList();
                        // keep only the enabled schedules
                        for (Object schedule : (ArrayList) copy) {
                            if (Objects.equals(((Schedule) schedule).getEnabled(), Boolean.TRUE)) {
                                arrayList.add(schedule);
                            }
                        }
                    }
                    // A null schedules list gives the sheet an empty list instead of null;
                    // otherwise it gets a fresh list of the enabled entries.
                    workingHoursSheetFragment.setSchedules(arrayList == null ? new ArrayList<>() : new ArrayList<>(arrayList));
                    // The state's selected day is passed to the sheet together with the schedules.
                    workingHoursSheetFragment.setSelectedDay(value2.getSelectedDay());
                    workingHoursSheetFragment.show(dateTimeFragment3.getChildFragmentManager(), workingHoursTag);
                    return;
                }
                return;
        }
    }

    /**
     * kind 0 gives the date picker, 1 the country sheet, and any other value the working-hours
     * sheet.
     */
    public PickerClickListener(DateTimeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
