/*
 * Grid dialog listing a fixed set of material textures; tapping one sends its resource id to the
 * host PreferenceActivity and closes the dialog. The window is anchored top center and pushed down
 * by yOffset. Item size and a copy of the host's background are computed on attach, before the
 * view is built.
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

public class SelectHeartMaterialDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    int[] iconIds = new int[]{
            R.drawable.plane0normals, R.drawable.plane1normals,
            R.drawable.plane2normals, R.drawable.plane3normals,
            R.drawable.plane4normals, R.drawable.plane5normals,
            R.drawable.plane6normals, R.drawable.plane7normals,
            R.drawable.plane8normals, R.drawable.plane9normals};
    /**
     * Vertical window offset in pixels, cut to an int when applied; an instance built by the
     * no-arg constructor uses 0.
     */
    float yOffset;
    private int itemSize;
    private Drawable background;

    public SelectHeartMaterialDialog() {

    }

    public SelectHeartMaterialDialog(float yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 40dp converted to pixels, used both as the column width and as each row's height, which
        // makes the cells square.
        itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());

        // Host must be a PreferenceActivity, or this cast throws; a null background leaves the
        // grid's own background.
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
        // With TOP gravity, y moves the window down from the top edge by this many pixels.
        wmlp.y = (int) yOffset;
        getDialog().getWindow().setAttributes(wmlp);

        View view = inflater.inflate(R.layout.default_grid, null);

        // Passing itemSize fixes every row's height to match the column width set below.
        ResourceIconAdapter adptr = new ResourceIconAdapter(view.getContext(), R.layout.selecticonitem, R.id.gvImage, iconIds, itemSize);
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
     * Position indexes iconIds directly, which matches the adapter built from the same array.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        ((PreferenceActivity) getActivity()).setHeartMaterial(iconIds[position]);
        dismiss();

    }
}
