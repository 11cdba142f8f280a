package app.checkout.booktime;

import android.view.View;

import collections.ListUtils;

import com.google.android.material.datepicker.r_2;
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
        r_2 materialDatePicker;
        switch (this.kind) {
            case 0:
                DateTimeFragment dateTimeFragment = this.fragment;
                BookTimeState value = dateTimeFragment.getViewModel().getUiState().getValue();
                if (value.getSelectedDate() == null) {
                    materialDatePicker = null;
                } else {
                    com.google.android.material.datepicker.a_2.b_2 constraintsBuilder =
                            new com.google.android.material.datepicker.a_2.b_2();
                    constraintsBuilder.d = new com.google.android.material.datepicker.h_2(value.getSelectedDate().getTimeInMillis());
                    r_2.d_2 pickerBuilder = r_2.d_2.b();
                    pickerBuilder.c = constraintsBuilder.a();
                    pickerBuilder.b = R.style.AppTheme_DatePicker;
                    materialDatePicker = pickerBuilder.a();
                }
                if (materialDatePicker == null) {
                    r_2.d_2 pickerBuilder2 = r_2.d_2.b();
                    pickerBuilder2.b = R.style.AppTheme_DatePicker;
                    materialDatePicker = pickerBuilder2.a();
                }
                DateSelectionListener dateSelectionListener = new DateSelectionListener(materialDatePicker, dateTimeFragment, value);
                materialDatePicker.a.add(dateSelectionListener);
                materialDatePicker.show(dateTimeFragment.getChildFragmentManager(), "datePicker");
                return;
            case 1:
                DateTimeFragment dateTimeFragment2 = this.fragment;
                String str = "SelectCountryCodeBottomSheetFragment";
                if (dateTimeFragment2.getChildFragmentManager().I(str) == null) {
                    Objects.requireNonNull(CountriesBottomSheet.Companion);
                    CountriesBottomSheet countriesBottomSheet = new CountriesBottomSheet();
                    countriesBottomSheet.setOnCountrySelectedListener(new CountrySelectedListener(dateTimeFragment2, countriesBottomSheet));
                    countriesBottomSheet.show(dateTimeFragment2.getChildFragmentManager(), str);
                    return;
                }
                return;
            default:
                DateTimeFragment dateTimeFragment3 = this.fragment;
                String str2 = "WorkingHoursBottomSheetFragment";
                if (dateTimeFragment3.getChildFragmentManager().I(str2) == null) {
                    BookTimeState value2 = dateTimeFragment3.getViewModel().getUiState().getValue();
                    WorkingHoursSheetFragment workingHoursSheetFragment = new WorkingHoursSheetFragment();
                    List<Schedule> schedules = value2.getSchedules();
                    ArrayList arrayList = null;
                    if (schedules != null) {
                        List copy = ListUtils.copy(schedules);
                        arrayList = new ArrayList();
                        // keep only the enabled schedules
                        for (Object schedule : (ArrayList) copy) {
                            if (Objects.equals(((Schedule) schedule).getEnabled(), Boolean.TRUE)) {
                                arrayList.add(schedule);
                            }
                        }
                    }
                    workingHoursSheetFragment.setSchedules(arrayList == null ? new ArrayList<>() : new ArrayList<>(arrayList));
                    workingHoursSheetFragment.setSelectedDay(value2.getSelectedDay());
                    workingHoursSheetFragment.show(dateTimeFragment3.getChildFragmentManager(), str2);
                    return;
                }
                return;
        }
    }

    public PickerClickListener(DateTimeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
