/*
 * Shows service fee rows in a RecyclerView, each with a title, a description and an amount taken
 * from a ServiceFeeAmountItem. setData swaps in a new list by reference and redraws every row. The
 * list may be null, which shows no rows. Amounts are drawn in a DIN Pro Bold typeface loaded from
 * the app's assets.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.storebean.ServiceFeeAmountItem;

import java.util.ArrayList;
import java.util.List;

public class StoreServiceFeeAdapter extends RecyclerView.Adapter<StoreServiceFeeAdapter.ViewHolder> {


    /**
     * Starts as an empty list so the adapter can be attached before setData is called.
     */
    private List<ServiceFeeAmountItem> serviceFeeAmountList = new ArrayList<>();

    private Context context;


    public StoreServiceFeeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so there are no per-item animations;
     * null is accepted and counts as zero rows.
     */
    public void setData(List<ServiceFeeAmountItem> serviceFeeAmountList) {

        this.serviceFeeAmountList = serviceFeeAmountList;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_service_fee, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The typeface is loaded from the asset file on every bind and not kept between calls;
        // createFromAsset fails if the file is missing at this path.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/DINPro-Bold.otf");//引入数字字体
        if (serviceFeeAmountList != null && serviceFeeAmountList.size() > 0) {
            // Empty values clear the view, so a reused row shows no leftover text.
            if (!TextUtils.isEmpty(serviceFeeAmountList.get(position).getTitle()))
                holder.tv_title.setText(serviceFeeAmountList.get(position).getTitle());
            else
                holder.tv_title.setText("");
            if (!TextUtils.isEmpty(serviceFeeAmountList.get(position).getContent()))
                holder.tv_desc.setText(serviceFeeAmountList.get(position).getContent());
            else
                holder.tv_desc.setText("");
            // The bold typeface is set only when the amount is non-empty; an empty amount clears
            // the text but leaves whatever typeface the reused view already had.
            if (!TextUtils.isEmpty(serviceFeeAmountList.get(position).getAmount())){
                holder.service_amount.setText(serviceFeeAmountList.get(position).getAmount());
                holder.service_amount.setTypeface(typeface);
            } else {
                holder.service_amount.setText("");
            }

        }

    }

    @Override
    public int getItemCount() {

        return serviceFeeAmountList == null ? 0 : serviceFeeAmountList.size();
    }


    /**
     * Static, so holders keep no reference to the adapter; onBindViewHolder reads the
     * package-private fields directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, service_amount, tv_desc;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            service_amount = itemView.findViewById(R.id.service_amount);
        }
    }

}
