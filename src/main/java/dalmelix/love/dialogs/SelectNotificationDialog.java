/*
 * Shows notification choices as a single row of icons near the top of the screen. Picking one maps
 * its position to a MainActivity notification constant, passes it to the host and closes the
 * dialog. After layout, the grid's width is recomputed so it holds exactly the icons and their
 * gaps.
 */
package dalmelix.love.dialogs;

import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import app.love.widget.MainActivity;
import app.love.widget.R;

public class SelectNotificationDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Order matters: onItemClick maps positions 0 to 3 to email, vibrate, bell and none, and
     * GridWidthLayoutListener reads this array's length.
     */
    final int[] iconIds = new int[]{
            R.drawable.ic_email_white_48dp, R.drawable.ic_vibration_white_48dp,
            R.drawable.ic_notifications_none_white_48dp, R.drawable.ic_highlight_remove_white_48dp
    };
    float yOffset;
    /**
     * Separate Drawable built from the caller's constant state; null leaves the grid's own
     * background.
     */
    Drawable background;

    public SelectNotificationDialog() {

    }

    public SelectNotificationDialog(float yOffset, Drawable background) {
        this.yOffset = yOffset;
        if (background != null) {
            this.background = background.getConstantState().newDrawable();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
        wmlp.y = (int) yOffset;
        getDialog().getWindow().setAttributes(wmlp);

        View view = inflater.inflate(R.layout.default_grid, null);
        // Needs an attached activity; its display metrics turn the dp sizes below into pixels.
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

        final int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        final int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);

        // No fixed row height here, unlike the other grid dialogs, so rows keep the layout's own
        // height.
        ResourceIconAdapter adptr = new ResourceIconAdapter(view.getContext(), R.layout.selecticonitem, R.id.gvImage, iconIds);
        GridView gvMain = (GridView) view.findViewById(R.id.gvMain);
        gvMain.setNumColumns(GridView.AUTO_FIT);
        gvMain.setColumnWidth(itemWidth);
        gvMain.setAdapter(adptr);

        gvMain.setOnItemClickListener(this);

        if (background != null) {
            gvMain.setBackgroundDrawable(background);
        }

        // Registered each time the view is created and not removed here, so the width is reapplied
        // after every global layout.
        gvMain.getViewTreeObserver().addOnGlobalLayoutListener(new GridWidthLayoutListener(this, gvMain, itemWidth, spacing));

        return view;

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int type;

        switch (position) {
            case 0:
                type = MainActivity.NOTIFICATION_EMAIL;
                break;
            case 1:
                type = MainActivity.NOTIFICATION_VIBRATE;
                break;
            case 2:
                type = MainActivity.NOTIFICATION_BELL;
                break;
            case 3:
                type = MainActivity.NOTIFICATION_NONE;
                break;
            // Not reached with four icons; 0 would be sent to the activity if the grid held more.
            default:
                type = 0;
                break;
        }

        ((MainActivity) getActivity()).setNotificationType(type);

        dismiss();

    }
}
