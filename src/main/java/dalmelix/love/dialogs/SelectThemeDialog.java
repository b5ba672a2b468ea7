/*
 * Lets the user browse themes in a horizontal list and confirm one. Tapping a thumbnail only
 * previews it and remembers its theme id. OK writes that id under "themeId" in shared preferences,
 * notifies the listener and closes, while Cancel just closes. The preview starts from the stored
 * id, which defaults to "1".
 */
package dalmelix.love.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.love.utils.HorizontalListView;
import app.love.widget.R;
import app.love.widget.ThemeManager;

import java.util.ArrayList;

public class SelectThemeDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static int visibleCount = 4;
    /**
     * Preview image, set by setPreview and updated by item clicks.
     */
    ImageView surface;

    ArrayList drawables;
    float yOffset;
    private OnThemeConfirmListener listener;
    private SharedPreferences prefs;
    private String selectedThemeId;
    private ThemeManager themeManager;

    public SelectThemeDialog() {

    }

    public SelectThemeDialog(float yOffset, OnThemeConfirmListener listener) {
        this.yOffset = yOffset;
        this.listener = listener;
    }

    /**
     * Finds the preview ImageView and keeps it in surface so later item clicks can swap its image.
     */
    public void setPreview(View view, Drawable drawable) {
        surface = (ImageView) view.findViewById(R.id.themeSurface);
        surface.setImageDrawable(drawable);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnThemeConfirmListener; it replaces any listener given
        // to the constructor.
        listener = (OnThemeConfirmListener) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.themeOk:
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("themeId", selectedThemeId);
                // commit writes synchronously, so the new id is stored before the listener is
                // told.
                editor.commit();
                listener.onThemeConfirmed();
            // The OK case has no break and falls through here, so confirming also closes the
            // dialog.
            case R.id.themeCancel:
                dismiss();
                break;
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

        View view = inflater.inflate(R.layout.selectthemedialog, null);

        themeManager = new ThemeManager(view.getContext());

        drawables = themeManager.getDrawables();

        DrawableListAdapter adptr = new DrawableListAdapter(view.getContext(), R.layout.selectthemeitem, R.id.gvImage, drawables);

        HorizontalListView listView = (HorizontalListView) view.findViewById(R.id.hsvMain);
        listView.setAdapter(adptr);
        listView.setOnItemClickListener(this);


        view.findViewById(R.id.themeCancel).setOnClickListener(this);
        view.findViewById(R.id.themeOk).setOnClickListener(this);

        // prefs and selectedThemeId are only set here, so OK clicks depend on the view having been
        // created first.
        prefs = getActivity().getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
        selectedThemeId = prefs.getString("themeId", "1");
        setPreview(view, themeManager.getDrawable(selectedThemeId));

        return view;

    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (surface != null) {
            surface.setImageDrawable((Drawable) drawables.get(position));
        }
        // Position becomes an id through ThemeManager, which must list ids in the same order as
        // getDrawables.
        selectedThemeId = themeManager.getThemeId(position);
    }
}
