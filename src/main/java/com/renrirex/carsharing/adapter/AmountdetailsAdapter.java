/*
 * Renders a list of AmountDetailResult records as rows of a BaseAdapter and picks one of two row
 * layouts for each record from its pay type. getView inflates amountdetail_item only when no
 * recycled view is offered and caches the children in a ViewHolder kept as the view's tag. Pay
 * types 3, 62 and 201 show the charge block with a fixed label, the amount and the payment time.
 * Every other pay type shows the order block with pick-up shop, return shop, amount, time and a
 * type label. The list is held by reference and swapped through changeData, and nothing here calls
 * notifyDataSetChanged.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.AmountDetailResult;
import com.telnerex.module_base.utils.Tools;

import java.util.ArrayList;

public class AmountdetailsAdapter extends BaseAdapter {
    private ArrayList<AmountDetailResult> dataList;
    private int contentType;

    private LayoutInflater mInflater = null;
    /**
     * Shared by every getView call and overwritten on each one, so it only ever refers to the
     * holder of the row currently being bound.
     */
    private ViewHolder holder;

    public AmountdetailsAdapter(Context context, ArrayList<AmountDetailResult> dataList) {
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }
    /**
     * Replaces the list only when one is already held; if the adapter was built with null, this
     * call leaves it null. The list view shows the new rows only after notifyDataSetChanged is
     * called on this adapter.
     */
    public void changeData(ArrayList<AmountDetailResult> dataList) {
        if (this.dataList != null) {
            this.dataList = dataList;
        }
    }

    @Override
    public int getCount() {
        // Throws if the adapter was constructed with a null list, because size() is called
        // directly.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_* attributes on the root of
            // amountdetail_item are not applied as layout params.
            convertView = mInflater.inflate(R.layout.amountdetail_item, null);
            holder.invoice_icon = (LinearLayout) convertView.findViewById(R.id.invoice_icon);
            holder.invoice_type = (TextView) convertView.findViewById(R.id.invoice_type);
            holder.invoice_go = (TextView) convertView.findViewById(R.id.invoice_go);
            holder.invoice_cost = (TextView) convertView.findViewById(R.id.invoice_cost);
            holder.invoice_return = (TextView) convertView.findViewById(R.id.invoice_return);
            holder.invoice_times = (TextView) convertView.findViewById(R.id.invoice_times);
            holder.rl_invoiceebi = (RelativeLayout) convertView.findViewById(R.id.rl_invoiceebi);
            holder.rl_invoiceorder = (RelativeLayout) convertView.findViewById(R.id.rl_invoiceorder);
            holder.tv_chargecontent = (TextView) convertView.findViewById(R.id.tv_chargecontent);
            holder.charge_cost = (TextView) convertView.findViewById(R.id.charge_cost);
            holder.charge_times = (TextView) convertView.findViewById(R.id.charge_times);
            holder.charge_type = (TextView) convertView.findViewById(R.id.charge_type);
            // Storing the holder as the tag lets a recycled view skip every findViewById call on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the visibility of both blocks and of charge_type itself, because a
        // recycled row may come from a different branch and would otherwise keep that branch's
        // visibility.
        if(dataList.get(position).getPayType() == 3){
            holder.rl_invoiceorder.setVisibility(View.GONE);
            holder.rl_invoiceebi.setVisibility(View.VISIBLE);
            holder.charge_type.setVisibility(View.VISIBLE);
            holder.tv_chargecontent.setText("充值E币");
            holder.charge_cost.setText(Tools.subZeroAndDot(dataList.get(position).getAmount()));
            holder.charge_times.setText(dataList.get(position).getGmtPayment());
        }else if(dataList.get(position).getPayType() == 62){
            holder.rl_invoiceorder.setVisibility(View.GONE);
            holder.rl_invoiceebi.setVisibility(View.VISIBLE);
            holder.charge_type.setVisibility(View.GONE);
            holder.tv_chargecontent.setText("畅享出行卡");
            holder.charge_cost.setText(Tools.subZeroAndDot(dataList.get(position).getAmount()));
            holder.charge_times.setText(dataList.get(position).getGmtPayment());
        }else if(dataList.get(position).getPayType() == 201){
            holder.rl_invoiceorder.setVisibility(View.GONE);
            holder.rl_invoiceebi.setVisibility(View.VISIBLE);
            holder.charge_type.setVisibility(View.GONE);
            holder.tv_chargecontent.setText("随享卡");
            holder.charge_cost.setText(Tools.subZeroAndDot(dataList.get(position).getAmount()));
            holder.charge_times.setText(dataList.get(position).getGmtPayment());
        }else {
            holder.rl_invoiceorder.setVisibility(View.VISIBLE);
            holder.rl_invoiceebi.setVisibility(View.GONE);
            holder.charge_type.setVisibility(View.VISIBLE);
            holder.invoice_go.setText(dataList.get(position).getPickShopName());
            holder.invoice_return.setText(dataList.get(position).getReturnShopName());
            holder.invoice_cost.setText(Tools.subZeroAndDot(dataList.get(position).getAmount()));
            holder.invoice_times.setText(dataList.get(position).getGmtPayment());

            // Reset to visible before the switch because pay type 27 hides this label, and a row
            // recycled from a 27 record would otherwise stay hidden.
            holder.invoice_type.setVisibility(View.VISIBLE);
            // Pay types 1 and 23 show the first label, 27 gets the same text but hidden, 200 shows
            // the second label and any other type, for example 5, shows the third.
            switch (dataList.get(position).getPayType()) {
                case 1:
                case 23:
                case 27:
                    holder.invoice_type.setText("分时");
                    if(dataList.get(position).getPayType() == 27){
                        holder.invoice_type.setVisibility(View.GONE);
                    }else {
                        holder.invoice_type.setVisibility(View.VISIBLE);
                    }
                    break;
                case 200:
                    holder.invoice_type.setText("日租");
                    break;
                default:
                    holder.invoice_type.setText("短租");
                    break;
            }
        }


        return convertView;
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        LinearLayout invoice_icon;
        TextView invoice_type;
        TextView invoice_go;
        TextView invoice_cost;
        TextView invoice_return;
        TextView invoice_times;
        TextView charge_cost;
        TextView charge_times;
        TextView charge_type;

        RelativeLayout rl_invoiceebi;
        RelativeLayout rl_invoiceorder;
        TextView tv_chargecontent;
    }
}
