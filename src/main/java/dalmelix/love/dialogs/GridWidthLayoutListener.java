/*
 * Each time a layout pass completes, it rewrites the grid's width so that one row exactly fits the
 * notification dialog's icons and the gaps around them.
 */
package dalmelix.love.dialogs;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

class GridWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final GridView grid;
    private final int itemWidth;
    private final int spacing;

    GridWidthLayoutListener(SelectNotificationDialog dialog, GridView gridView, int itemWidth, int spacing) {
        this.dialog = dialog;
        this.grid = gridView;
        this.itemWidth = itemWidth;
        this.spacing = spacing;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams params = this.grid.getLayoutParams();
        // Width is n items plus n+1 gaps; for example, 4 icons with itemWidth 40 and spacing 4
        // give 4*40 + 5*4 = 180.
        params.width = itemWidth * dialog.iconIds.length + spacing * (dialog.iconIds.length + 1);
        grid.setLayoutParams(params);
    }

    private final SelectNotificationDialog dialog;
}
