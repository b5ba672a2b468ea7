/*
 * Callback that receives a chosen packed color and the id the picker was opened with.
 */
package dalmelix.love.dialogs;

public interface OnColorPickedListener {
    void onColorPicked(int color, int dialogId);
}
