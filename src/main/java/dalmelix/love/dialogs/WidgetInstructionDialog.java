/*
 * Shows a title-less instruction panel anchored top center, closed by its end button.
 */
package dalmelix.love.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.love.widget.R;

public class WidgetInstructionDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Remove the title bar from the dialog
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only gravity is set here, with no y offset applied, unlike the other top-anchored
        // dialogs.
        getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        View view = inflater.inflate(R.layout.instruction_activity, null);

        // The dialog itself is the click handler, and any click it receives dismisses it.
        view.findViewById(R.id.buttonend).setOnClickListener(this);

        return view;

    }
}
