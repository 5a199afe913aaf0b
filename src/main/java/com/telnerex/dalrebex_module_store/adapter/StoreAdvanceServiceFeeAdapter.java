/*
 * Lists fee rows, each with a title and an amount whose text depends on the item's numeric type.
 * The amount's digits get a bold asset font and a 14dp size through spans, while the trailing unit
 * character keeps the default style. The font is loaded once in the constructor. setData replaces
 * the list and refreshes every row.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.storebean.RenewServiceAmountItem;
import com.telnerex.module_base.widget.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 预授权、服务费Adapter
 */

public class StoreAdvanceServiceFeeAdapter extends RecyclerView.Adapter<StoreAdvanceServiceFeeAdapter.ViewHolder> {

    //dataList
    private List<RenewServiceAmountItem> serviceAmountList = new ArrayList<>();
    private Context context;
    private Typeface boldTypeFace;

    public StoreAdvanceServiceFeeAdapter(Context context) {
        this.context = context;
        // Loaded once per adapter rather than per row. Typeface.createFromAsset throws if the font
        // asset is missing.
        boldTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Bold.otf");
    }


    public void setData(List<RenewServiceAmountItem> serviceAmountList) {
        this.serviceAmountList = serviceAmountList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_advance_service_fee, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // An empty list binds nothing.
        if (serviceAmountList != null && serviceAmountList.size() > 0) {
            holder.tv_title.setText(serviceAmountList.get(position).getTitle());
            int type = serviceAmountList.get(position).getType();
            String content = serviceAmountList.get(position).getContent();
            // The spans start at index 1 and end at length - 1, covering only the content. Content
            // "50" gives "退50元" (length 4), so the span covers indices 1 to 3, which is "50".
            if (type == 4) {
                SpannableStringBuilder builder = new SpannableStringBuilder("退" + content + "元");
                builder.setSpan(new CustomTypefaceSpan("", boldTypeFace), 1, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The true flag makes 14 a dip size, not pixels.
                builder.setSpan(new AbsoluteSizeSpan(14, true), 1, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.service_amount.setText(builder);
            } else if (type == 5) {
                holder.service_amount.setText("免收");
            } else {
                String symbol = "";
                // Types 3 and 6 get a minus prefix. Because the span starts at 0, the minus is
                // styled too: "-20元" spans 0 to 3. Other types give "20元", which spans 0 to 2.
                if (type == 3 || type == 6) {
                    symbol = "-";
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(symbol + content + "元");
                builder.setSpan(new CustomTypefaceSpan("", boldTypeFace), 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(14, true), 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.service_amount.setText(builder);
            }
        }
    }

    @Override
    public int getItemCount() {
        return serviceAmountList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView img_info;
        TextView service_amount;


        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding only sets their text.
            tv_title = view.findViewById(R.id.tv_title);
            img_info = view.findViewById(R.id.img_info);
            service_amount = view.findViewById(R.id.service_amount);
        }
    }
}
