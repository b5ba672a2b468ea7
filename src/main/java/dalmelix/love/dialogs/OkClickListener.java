/*
 * Confirms the color dialog: passes the current selected color and the dialog's viewId to its
 * listener, then closes the dialog.
 */
package dalmelix.love.dialogs;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final SelectColorDialog dialog;

    OkClickListener(SelectColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onColorPicked(dialog.selectedColor, dialog.viewId);
        dialog.dismiss();
    }
}
