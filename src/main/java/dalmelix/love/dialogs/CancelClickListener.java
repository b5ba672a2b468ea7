/*
 * Closes the owning color dialog on click without passing the selected color to its listener.
 */
package dalmelix.love.dialogs;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SelectColorDialog dialog;

    CancelClickListener(SelectColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
