/*
 * Forwards each HSV change from the wheel to the dialog's value slider, passing true as the second
 * argument.
 */
package dalmelix.love.dialogs;

class ColorWheelListener implements OnHsvChangedListener {
    final SelectColorDialog dialog;

    ColorWheelListener(SelectColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onHsvChanged(float[] hsv) {
        dialog.valueSlider.applyColor(hsv, true);
    }
}
