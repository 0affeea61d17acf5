/*
 * Feeds BackGroundArtFragment's grid with one padded ImageView per image id in the list it was
 * given, showing a thumbnail built by Utils.getUniversalBitmap. It keeps a reference to that list
 * rather than a copy. The fragment sets selectedItemPosition, and the cell at that position gets
 * the thumbSelected colour.
 */
package com.torriza.snart;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torriza.snart.utils.Globals;
import com.torriza.snart.utils.Utils;

import java.util.ArrayList;

public class BackgroundImageAdapter extends BaseAdapter {
    private ImageView imageView;
    private Activity mContext;
    private ArrayList<Integer> images;
    /**
     * -1 leaves every cell unhighlighted until the fragment assigns a position.
     */
    public int selectedItemPosition = -1;

    public BackgroundImageAdapter(Activity context, ArrayList<Integer> arrayList) {
        this.mContext = context;
        this.images = arrayList;
    }

    public int getCount() {
        return images.size();
    }

    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        return position < images.size() ? images.get(position) : null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new ImageView is made only when there is no recycled view; otherwise the holder in its
        // tag gives back the same ImageView.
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

        // Only the selected cell is coloured here; the fragment's click handler clears the old
        // highlight.
        if(selectedItemPosition == position) {
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.thumbSelected));
        }
        return convertView;

    }

    private static class ViewHolder {
        ImageView imageView;
    }
}
