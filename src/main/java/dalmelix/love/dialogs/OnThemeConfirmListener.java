/*
 * Callback fired after a chosen theme id has been saved to preferences.
 */
package dalmelix.love.dialogs;

public interface OnThemeConfirmListener {
    void onThemeConfirmed();
}
