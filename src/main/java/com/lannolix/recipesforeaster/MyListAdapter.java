/*
 * Adapts a list of maps to ListView rows. Each row is inflated from list_item_text_one, or reused
 * from convertView, and is then filled with the map's text and its icon drawable id.
 */
package com.lannolix.recipesforeaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * List rows of "text" and "icon" (a drawable id), each shown as list_item_text_one.
 */
public class MyListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ArrayList<Map<String, Object>> mData;

    public MyListAdapter(Context context, ArrayList<Map<String, Object>> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes when rows ahead of it are added to or
        // removed from mData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : mInflater.inflate(R.layout.list_item_text_one, parent, false);
        // Each map needs a String under "text" and an Integer under "icon"; a missing icon unboxes
        // null and throws.
        Map<String, Object> item = mData.get(position);
        ((TextView) row.findViewById(R.id.tvTextList)).setText((String) item.get("text"));
        ((ImageView) row.findViewById(R.id.imageView1)).setImageResource((Integer) item.get("icon"));
        return row;
    }
}
