/*
 * Feeds a list of Drawables to an AdapterView. Each row is inflated from one layout resource, or
 * reused when the view hands back an old row, and then shows the drawable at its position. The
 * image goes either into the row root itself or into a child found by id.
 */
package dalmelix.love.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class DrawableListAdapter extends BaseAdapter {
    int layoutId;
    private LayoutInflater inflater;
    private int imageViewId = 0;
    /**
     * Elements are cast to Drawable when read, so each must be one; the adapter holds the caller's
     * list reference.
     */
    ArrayList drawables;

    public DrawableListAdapter(Context context, int layoutId, int imageViewId, ArrayList drawables) {
        this.layoutId = layoutId;
        this.imageViewId = imageViewId;
        inflater = LayoutInflater.from(context);
        this.drawables = drawables;
    }

    public Drawable getDrawable(int position) {
        return (Drawable) drawables.get(position);
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return getDrawable(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id stays tied to the same item only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Reuse a recycled row when given one; otherwise inflate without attaching, leaving the
        // parent to add the row itself.
        if (convertView == null) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = convertView;
        }
        ImageView iv;
        // A root or child that is not an ImageView is reported as an IllegalStateException that
        // wraps the cast failure.
        try {

            if (imageViewId == 0) {
                // If no custom field is assigned, assume the whole resource is an ImageView
                iv = (ImageView) view;
            } else {
                // Otherwise, find the ImageView field within the layout
                iv = (ImageView) view.findViewById(imageViewId);
            }

        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        // Rebinding happens on every call, so a recycled row always loses the image of its
        // previous position.
        iv.setImageDrawable(getDrawable(position));

        return view;
    }
}
