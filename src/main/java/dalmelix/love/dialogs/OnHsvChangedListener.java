/*
 * Callback for color widgets that report a new hue, saturation and value triple.
 */
package dalmelix.love.dialogs;

public interface OnHsvChangedListener {
    void onHsvChanged(float[] hsv);
}
