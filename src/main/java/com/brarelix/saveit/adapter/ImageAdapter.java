/*
 * Backs a grid with an ordered list of file path strings and lets Glide load each one into a
 * cropped cell. add and clear change the list without notifying, so whoever fills it must call
 * notifyDataSetChanged afterwards, while removeFile notifies by itself. Selection is kept apart
 * from the list and keyed by position.
 */
package com.brarelix.saveit.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarelix.saveit.R;

import java.util.ArrayList;

/**
 * Grid cells for the status files, given as paths, each showing its picture through Glide. It
 * keeps its own map of the positions selected in multi-choice mode.
 */
public class ImageAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> itemList = new ArrayList<String>();
    /**
     * Holds only true values: a position is either present and selected, or absent;
     * toggleSelection deletes an entry rather than storing false.
     */
    private final SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public ImageAdapter(Context c) {
        mContext = c;
    }

    public void add(String path) {
        itemList.add(path);
    }

    public void clear() {
        itemList.clear();
    }

    public void removeFile(String path) {
        // remove(Object) drops only the first equal string; an unknown path leaves the list as it
        // is but still notifies.
        itemList.remove(path);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Sizes follow screen density and are truncated by the cast: at density 1.5 the cell
            // is 180 px high with 6 px padding.
            int size = (int) (120 * mContext.getResources().getDisplayMetrics().density);
            int padding = (int) (4 * mContext.getResources().getDisplayMetrics().density);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(padding, padding, padding, padding);
            // Activated, that is selected, cells show a border in the accent colour.
            imageView.setBackgroundResource(R.drawable.cell);
        }
        // Runs for recycled cells too, so Glide replaces whatever request the reused view had.
        Glide.with(mContext).load(itemList.get(position)).into(imageView);
        return imageView;
    }

    public void toggleSelection(int position) {
        if (mSelectedItemsIds.get(position)) {
            mSelectedItemsIds.delete(position);
        } else {
            mSelectedItemsIds.put(position, true);
        }
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
