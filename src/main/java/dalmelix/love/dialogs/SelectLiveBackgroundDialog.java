/*
 * Grid dialog listing live wallpaper previews; tapping one sends its preview id to the host
 * PreferenceActivity and closes the dialog. The window sits top center, shifted down by yOffset.
 * Cell size and a copy of the host's background are prepared on attach, and each grid cell is a
 * square of that size.
 */
package dalmelix.love.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import app.love.widget.R;
import app.love.widget.wallpaper.PreferenceActivity;
import app.love.widget.wallpaper.WallpaperResources;

public class SelectLiveBackgroundDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Read from WallpaperResources each time an instance is created, including one created by the
     * no-arg constructor.
     */
    int[] backgroundIds = WallpaperResources.getPreviewIds();
    float yOffset;
    private int itemSize;
    private Drawable background;

    public SelectLiveBackgroundDialog() {

    }

    public SelectLiveBackgroundDialog(float yOffset) {
        this();
        this.yOffset = yOffset;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 40dp converted to pixels, used as both the column width and the row height.
        itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
        // Host must be a PreferenceActivity; a fresh Drawable is made from the background's
        // constant state only when one exists.
        Drawable d = ((PreferenceActivity) activity).getBackgroundDrawable();
        if (d != null) {
            background = d.getConstantState().newDrawable();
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

        // The adapter and onItemClick both index backgroundIds, so a grid position maps straight
        // to its id.
        ResourceIconAdapter adptr = new ResourceIconAdapter(view.getContext(), R.layout.selecticonitem, R.id.gvImage, backgroundIds, itemSize);
        GridView gvMain = (GridView) view.findViewById(R.id.gvMain);
        gvMain.setNumColumns(GridView.AUTO_FIT);
        gvMain.setColumnWidth(itemSize);
        gvMain.setAdapter(adptr);

        gvMain.setOnItemClickListener(this);

        if (background != null) {
            gvMain.setBackgroundDrawable(background);
        }

        return view;

    }

    /**
     * Position selects the id from the same array the adapter shows.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ((PreferenceActivity) getActivity()).setLiveBackground(backgroundIds[position]);
        dismiss();
    }
}
