/*
 * Builds the grid cells for a list of image ids. Each cell is a padded ImageView showing a
 * thumbnail from Utils.getUniversalBitmap, scaled with FIT_CENTER and laid out to fill its parent,
 * centred. Cells are recycled through a ViewHolder stored in the view's tag, and the cell at
 * selectedItemPosition gets the thumbSelected colour. The list is held by reference, so changes to
 * it appear on the next redraw.
 */
package com.torriza.snart;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torriza.snart.utils.Globals;
import com.torriza.snart.utils.Utils;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {
    private ImageView imageView;
    private Activity mContext;
    private List<Integer> images;
    /**
     * Starts at 0, so the first cell is highlighted until a caller changes it.
     */
    public int selectedItemPosition = 0;

    public GalleryImageAdapter(Activity context, List<Integer> arrayList) {
        this.mContext = context;
        this.images = arrayList;
    }

    public int getCount() {
        return images.size();
    }

    public Object getItem(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only when there is no view to recycle is a new padded ImageView made and its holder
        // attached as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            imageView = new ImageView(mContext);
            imageView.setPadding(Globals.thumbPadding, Globals.thumbPadding, Globals.thumbPadding, Globals.thumbPadding);
            convertView = imageView;
            holder.imageView = imageView;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageView.setImageBitmap(Utils.getUniversalBitmap(1, images.get(position), Globals.thumbDimension));

        // Only sets the highlight; nothing here resets the colour of a recycled cell that is no
        // longer selected.
        if(selectedItemPosition == position) {
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.thumbSelected));
        }
        // FIT_CENTER keeps the thumbnail's aspect ratio inside the padded cell.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Set the layout parameters for the image or the parent layout
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        // New FrameLayout params are applied on every call, including to recycled views, so each
        // cell fills its parent and stays centred.
        holder.imageView.setLayoutParams(layoutParams);
        return convertView;

    }

    private static class ViewHolder {
        ImageView imageView;
    }
}
