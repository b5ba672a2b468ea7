/*
 * Handles value-slider changes. It stores the packed color on the dialog, paints it in the preview
 * view and pushes the same HSV triple back to the wheel, so all three stay in step.
 */
package dalmelix.love.dialogs;

import android.graphics.Color;

class ColorSliderListener implements OnHsvChangedListener {

    final SelectColorDialog dialog;

    ColorSliderListener(SelectColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onHsvChanged(float[] hsv) {
        dialog.selectedColor = Color.HSVToColor(hsv);
        dialog.selectedColorView.setBackgroundColor(dialog.selectedColor);
        dialog.colorWheel.setColor(hsv);
    }
}
