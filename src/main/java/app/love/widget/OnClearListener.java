/*
 * Callback fired after ClearableEditText empties its text through the clear icon.
 */
package app.love.widget;

public interface OnClearListener {
    public void onClear();
}
