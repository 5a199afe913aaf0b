/*
 * Backs a list view with its own list of strings, one TextView row per entry. setDate replaces the
 * entries and tells the view to redraw. getView builds a styled TextView the first time and then
 * only changes the text of a recycled one.
 */
package com.telnerex.module_base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a message dialog: one text line per entry.
 */
public class DialogMessageBaseAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> data = new ArrayList<>();

    public DialogMessageBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list just empties the adapter. Otherwise the entries are copied into data, so later
     * changes to the caller's list appear only after another setDate.
     */
    public void setDate(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // The only views this adapter hands out are TextViews built below, so a recycled one keeps
        // its padding, size and colour and just needs new text.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // Converts 4 dp to pixels for the screen density; at density 2.0 this gives 8 px above
            // and below the text.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            textView.setPadding(0, pad, 0, pad);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#2C4155"));
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(data.get(position));
        return textView;
    }
}
