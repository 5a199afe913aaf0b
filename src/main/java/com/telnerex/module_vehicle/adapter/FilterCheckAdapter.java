/*
 * Shows a list of filter entries of type T as checkable labels. Subclasses only say how to read an
 * entry's name and flag and how to write the flag. setData supplies the list. getView binds each
 * row, and a tap flips the entry's flag, redraws, then posts a FilterLevelEvent on the shared bus.
 * The event carries the adapter's fixed level, the row position and the new flag.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnerex.module_base.event.FilterLevelEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of checkable filter entries. A tap flips the entry (isCheck 0 = selected, 1 = not) and posts
 * a FilterLevelEvent with this grid's level, the position and the new value.
 */
abstract class FilterCheckAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int level;
    /**
     * Never null: it starts empty, and setData swaps a null argument for an empty list. setData
     * keeps the caller's list object itself rather than a copy.
     */
    private List<T> data = new ArrayList<>();

    FilterCheckAdapter(Context context, int level) {
        this.context = context;
        this.level = level;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    abstract String nameOf(T item);

    abstract int checkOf(T item);

    abstract void setCheck(T item, int isCheck);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its text, selection and click listener are
        // rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_item_filter_check, parent, false);
        }
        final T item = data.get(position);
        TextView name = convertView.findViewById(R.id.tv_filter_check_name);
        name.setText(nameOf(item));
        // The flag is inverted against the usual reading: 0 means selected, so an entry with
        // isCheck 0 is drawn selected.
        name.setSelected(checkOf(item) == 0);
        // A fresh listener is set on every bind, so a recycled row always acts on the item and
        // position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag of 0 becomes 1, and anything else becomes 0. For example, an entry at 1
                // turns selected, with value 0.
                int value = checkOf(item) == 0 ? 1 : 0;
                setCheck(item, value);
                notifyDataSetChanged();
                FilterLevelEvent event = new FilterLevelEvent();
                event.level = level;
                event.position = position;
                event.checkvValue = value;
                // The post comes after the item has been updated, so a receiver that reads the
                // list already sees the new flag.
                BusManager.getBus().post(event);
            }
        });
        return convertView;
    }
}
