/*
 * Adapts an array of drawable resource ids to an AdapterView, inflating or reusing one row layout
 * per position and setting its image by resource id. The image goes into the row root or a child
 * looked up by id. An optional fixed row height is applied to each row's layout params.
 */
package dalmelix.love.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ResourceIconAdapter extends BaseAdapter {
    int layoutId;
    int[] iconIds;
    private LayoutInflater inflater;
    private int imageViewId = 0;
    /**
     * Zero means no fixed height, so rows keep the height from the inflated layout.
     */
    private int itemHeight;

    public ResourceIconAdapter(Context context, int layoutId, int imageViewId, int[] iconIds) {
        this.layoutId = layoutId;
        this.imageViewId = imageViewId;
        inflater = LayoutInflater.from(context);
        this.iconIds = iconIds;
    }

    /**
     * Gives every row the same pixel height, as the heart material and live background dialogs do
     * with their 40dp size.
     */
    public ResourceIconAdapter(Context context, int layoutId, int imageViewId, int[] iconIds, int itemHeight) {
        this(context, layoutId, imageViewId, iconIds);
        this.itemHeight = itemHeight;
    }

    /**
     * Boxed so getItem can return it as an Object; a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Integer getIconId(int position) {
        return iconIds[position];
    }

    @Override
    public int getCount() {
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        return getIconId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Inflating without attaching lets the parent list add the row and apply its own params.
        if (convertView == null) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = convertView;
        }
        ImageView iv;
        // Zero selects the root as the image; any other id must name an ImageView inside the row
        // layout.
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

        iv.setImageResource(getIconId(position));
        // New params are set on every bind, recycled rows included, and are AbsListView params, so
        // the parent is expected to be a list or grid.
        if (itemHeight != 0) {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            view.setLayoutParams(lp);
        }
        return view;
    }
}
