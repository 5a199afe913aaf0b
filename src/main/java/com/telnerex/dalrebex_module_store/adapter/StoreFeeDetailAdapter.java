/*
 * Binds a list of DetailInfo fee lines to rows of a list-style view, one row per entry, showing
 * each entry's title and its price followed by the 元 unit. Rows are recycled through convertView,
 * and the TextView lookups are cached in a ViewHolder stored as the row's tag, so findViewById
 * runs only when a row is first inflated. New data arrives through setDate, which swaps the list
 * and asks the view to redraw.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.entity.DetailInfo;
import com.telnerex.module_base.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class StoreFeeDetailAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater mInflater = null;
    private List<DetailInfo> details = new ArrayList();

    public StoreFeeDetailAdapter(Context context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list as given and calls notifyDataSetChanged so the attached view
     * re-queries getCount and rebinds the visible rows.
     */
    public void setDate(List<DetailInfo> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    /**
     * Holds whichever row getView is binding at the moment; each call reassigns it, either to a
     * new holder or to the one read back from the recycled row's tag.
     */
    ViewHolder viewHolder = null;

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.store_order_fee_item, null);
            viewHolder.amount = (TextView) convertView.findViewById(R.id.tv_car_rental);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_rental_meg);
            viewHolder.tv_fee_lab2 = (TextView) convertView.findViewById(R.id.tv_fee_lab2);
            // Storing the holder as the tag is what lets the else branch skip the lookups when
            // this row is handed back as convertView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(details.get(position).getTitle());
        // The second label in the shared row layout is hidden on every bind, recycled rows
        // included.
        viewHolder.tv_fee_lab2.setVisibility(View.GONE);
         SpannableString price = new SpannableString(Tools.subZeroAndDot(details.get(position).getPrice()));
         viewHolder.amount.setText(price+"元");
        return convertView;
    }

    static class ViewHolder {
        public TextView amount;
        public TextView title;
        public TextView tv_fee_lab2;
    }



}
