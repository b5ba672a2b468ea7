/*
 * Stand-in for the betterpickers recurrence picker: a support DialogFragment listing the
 * frequencies an RRULE can say; the one chosen goes to the listener as a rule, or null for
 * "Does not repeat". The argument "bundle_event_rrule" marks the current choice.
 */
package com.doomonafireball.betterpickers.recurrencepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class RecurrencePickerDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface OnRecurrenceSetListener {
        void onRecurrenceSet(String rrule);
    }

    private static final String[] LABELS = {"Does not repeat", "Daily", "Weekly", "Monthly", "Yearly"};
    private static final String[] RULES = {null, "FREQ=DAILY", "FREQ=WEEKLY", "FREQ=MONTHLY", "FREQ=YEARLY"};

    private OnRecurrenceSetListener listener;

    public void setOnRecurrenceSetListener(OnRecurrenceSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int checked = 0;
        String rule = getArguments() == null ? null : getArguments().getString("bundle_event_rrule");
        if (rule != null && rule.length() > 0) {
            EventRecurrence recurrence = new EventRecurrence();
            recurrence.parse(rule);
            checked = recurrence.freq;
        }
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(LABELS, checked, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onRecurrenceSet(RULES[which]);
        }
        dismiss();
    }
}
