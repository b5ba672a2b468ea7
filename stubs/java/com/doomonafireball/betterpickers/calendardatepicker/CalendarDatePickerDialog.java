/*
 * Stand-in for the betterpickers calendar date picker: a support DialogFragment around the
 * platform DatePickerDialog, opened on the given date; the date chosen goes to the listener
 * (month 0-based).
 */
package com.doomonafireball.betterpickers.calendardatepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

public class CalendarDatePickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDateSetListener {
        void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;

    public static CalendarDatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This stub wraps the platform DatePickerDialog, whereas the library shows its own
        // calendar view.
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (listener != null) {
            listener.onDateSet(this, year, monthOfYear, dayOfMonth);
        }
    }
}
