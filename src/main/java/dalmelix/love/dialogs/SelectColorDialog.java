/*
 * Color picker dialog built from an HSV wheel, a value slider and a preview swatch. Wheel changes
 * go to the slider; slider changes set selectedColor, refresh the swatch and update the wheel. OK
 * passes selectedColor and viewId to the listener before closing, and Cancel only closes. Color
 * and view id are saved in the instance-state bundle, and the listener is reset to the host
 * activity on attach.
 */
package dalmelix.love.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.love.widget.R;

public class SelectColorDialog extends DialogFragment {

    HSVColorWheel colorWheel;
    HSVValueSlider valueSlider;
    View selectedColorView;

    OnColorPickedListener listener;
    /**
     * Caller-chosen id returned unchanged with the color so the receiver can tell which picker
     * answered.
     */
    int viewId;

    int selectedColor;
    /**
     * Color the widgets start from; it follows the restored color after recreation.
     */
    private int initialColor;
    private String selectedColorKey = "selected_color";
    private String viewIdKey = "view_id";
    private Drawable backgroundDrawable;

    public SelectColorDialog() {

    }

    public SelectColorDialog(int color, int viewId, Drawable backgroundDrawable, OnColorPickedListener listener) {
        this.listener = listener;
        this.viewId = viewId;
        this.selectedColor = color;
        initialColor = color;
        if (backgroundDrawable != null) {
            // Uses a separate Drawable built from the source's constant state instead of the
            // caller's object; a null source keeps the layout's own background.
            this.backgroundDrawable = backgroundDrawable.getConstantState().newDrawable();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnColorPickedListener, or attaching throws
        // ClassCastException; it replaces any listener given to the constructor.
        listener = (OnColorPickedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the color key was written, and makes the restored color the start
        // color so the wheel reopens where the user left it.
        if (savedInstanceState != null && savedInstanceState.containsKey(selectedColorKey)) {
            selectedColor = savedInstanceState.getInt(selectedColorKey);
            viewId = savedInstanceState.getInt(viewIdKey);
            initialColor = selectedColor;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.color_picker, null);
        colorWheel = (HSVColorWheel) view.findViewById(R.id.colorWheel);
        valueSlider = (HSVValueSlider) view.findViewById(R.id.valueSlider);
        selectedColorView = view.findViewById(R.id.selectedColorView);

        colorWheel.setListener(new ColorWheelListener(this));

        // Starts as white (hue 0, saturation 0, value 1), but colorToHSV overwrites all three
        // entries from initialColor.
        float[] hsv = new float[]{
                0, 0, 1
        };
        Color.colorToHSV(initialColor, hsv);
        colorWheel.setColor(hsv);
        // The wheel's listener is set before these calls and the slider's only after them, so this
        // initial setup does not run ColorSliderListener.
        valueSlider.applyColor(hsv, false);
        valueSlider.setListener(new ColorSliderListener(this));
        selectedColorView.setBackgroundColor(selectedColor);

        view.findViewById(R.id.colorpickercancel).setOnClickListener(new CancelClickListener(this));

        view.findViewById(R.id.colorpickerok).setOnClickListener(new OkClickListener(this));

        if (backgroundDrawable != null) {
            (view.findViewById(R.id.colorPickerLayout)).setBackgroundDrawable(backgroundDrawable);
        }
        return view;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(selectedColorKey, selectedColor);
        outState.putInt(viewIdKey, viewId);
    }

}
