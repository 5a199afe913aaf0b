/*
 * Binds fee detail lines to a RecyclerView using the same row layout as the list-style fee
 * adapter, showing each title and its price with the 元 unit in a DIN regular font loaded from
 * assets. Entries whose title contains one of three fixed markers are shown as deductions with a
 * leading minus sign. Views are looked up once per ViewHolder at creation and only filled in at
 * bind time.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.entity.DetailInfo;
import com.telnerex.module_base.utils.Tools;

import java.util.List;

public class StorePayFeeDetailAdapter extends RecyclerView.Adapter<StorePayFeeDetailAdapter.ViewHolder> {
    private Context context;
    /**
     * Stays null until setData is first called, and getItemCount reads its size, so setData has to
     * run before the adapter is asked for items.
     */
    private List<DetailInfo> details;

    private Typeface regularTypeFace;

    public StorePayFeeDetailAdapter(Context context) {
        this.context = context;
        // The font is read from assets once per adapter and reused for every bound row.
        regularTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf");
    }

    public void setData(List<DetailInfo> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_order_fee_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DetailInfo info = details.get(position);
        holder.title.setText(info.getTitle());
        holder.tv_fee_lab2.setVisibility(View.GONE);
        SpannableString price = new SpannableString(Tools.subZeroAndDot(info.getPrice()));
        // Matching is by substring of the title, so any title containing one of the three markers
        // is negated: a price that formats to 20 shows as -20元, and otherwise as 20元. The sign of
        // the price value itself is not consulted.
        if (info.getTitle().contains("减免") || info.getTitle().contains("折扣/优惠抵扣")||info.getTitle().contains("折扣用车金额调整")){
            holder.amount.setText("-" + price + "元");
        }else {
            holder.amount.setText(price + "元");
        }
        holder.amount.setTypeface(regularTypeFace);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView amount;
        public TextView title;
        public TextView tv_fee_lab2;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_rental_meg);
            amount = (TextView) view.findViewById(R.id.tv_car_rental);
            tv_fee_lab2 = (TextView) view.findViewById(R.id.tv_fee_lab2);
        }
    }
}
