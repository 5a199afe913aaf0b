/*
 * Binds a list of DetailInfo fee rows into an AdapterView, showing each row's title and its price
 * in yuan. setDate swaps in a new list and asks for a refresh. getView inflates order_fee_item
 * only when no recycled view is given, keeps its children in a ViewHolder stored as the view's
 * tag, and then rebinds text and visibility on every call.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.entity.DetailInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

public class FeeDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Starts empty, so getCount returns 0 until setDate is called.
     */
    private List<DetailInfo> details = new ArrayList<>();
    private Context context;

    public FeeDetailAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, then notifies so the view re-reads
     * getCount and getView.
     */
    public void setDate(List<DetailInfo> detailInfos) {
        details = detailInfos;
        notifyDataSetChanged();
    }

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
        // The position doubles as the id, so ids follow position rather than identifying a
        // particular fee.
        return position;
    }

    /**
     * A field rather than a local: each getView call overwrites it with the holder of the view
     * being bound.
     */
    ViewHolder viewHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.order_fee_item, null);
            viewHolder.amount = convertView.findViewById(R.id.tv_car_rental);
            viewHolder.title = convertView.findViewById(R.id.tv_rental_meg);
            viewHolder.tv_fee_lab = convertView.findViewById(R.id.tv_fee_lab);
            viewHolder.tv_fee_lab2 = convertView.findViewById(R.id.tv_fee_lab2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on every call because a recycled view still carries the previous
        // row's values.
        viewHolder.title.setText(details.get(position).getTitle());
        SpannableString span = new SpannableString(Tools.subZeroAndDotNew(details.get(position).getPrice() + ""));
        viewHolder.amount.setText((span) + "元");

        // Reset to hidden first, so a recycled view that showed a refund row does not keep its
        // label.
        viewHolder.tv_fee_lab2.setVisibility(View.GONE);


        // For type 2 rows, the amount set above is replaced by a refund form: a "退" (refund)
        // prefix, the price formatted with Tools.subZeroAndDot instead of subZeroAndDotNew, and
        // the "元" suffix.
        if (details.get(position).getPriceDetailType() == 2) {
            viewHolder.tv_fee_lab2.setVisibility(View.VISIBLE);
            String iSon = Tools.subZeroAndDot(details.get(position).getPrice());
            SpannableString spannableString = new SpannableString(iSon);
            viewHolder.amount.setText("退" + spannableString + "元");
        }
        // This label is hidden for every row.
        viewHolder.tv_fee_lab.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * tv_fee_lab is an ImageView, unlike the TextView fields.
     */
    static class ViewHolder {
        public TextView title, amount, tv_fee_lab2;
        public ImageView tv_fee_lab;

    }
}
