/*
 * Shows a single value-added service fee block. It has a bold heading with the total fee and,
 * beneath it, one inflated line per fee entry giving the entry's name and amount description.
 * notifyData stores the list and the total together and then redraws. Because getItemCount is
 * fixed at 1, the block appears even before any data arrives, with a zero total and an empty
 * breakdown. Each bind rebuilds the child lines inside the holder's container from the current
 * list.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.OrderServiceFeeInfo;
import com.telnerex.module_base.utils.TextBoldUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

public class RealTimeServiceFeeItemAdapter extends RecyclerView.Adapter<RealTimeServiceFeeItemAdapter.Holder> {
    private Context context;
    /**
     * Shown in the heading; it is set only through notifyData, so it stays 0 until the first call.
     */
    private float totalServiceFee;
    private List<OrderServiceFeeInfo> list = new ArrayList<>();
    private Typeface mediumTypeFace = null;

    public RealTimeServiceFeeItemAdapter(Context context) {
        this.context = context;

        mediumTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Medium.otf");
    }

    /**
     * A null list returns early without updating the total either, so the list and the total
     * always change together.
     */
    public void notifyData(List<OrderServiceFeeInfo> list, float totalServiceFee) {
        if (list == null) return;
        this.list = list;
        this.totalServiceFee = totalServiceFee;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RealTimeServiceFeeItemAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.real_time_item_detail_title, null);
        return new Holder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RealTimeServiceFeeItemAdapter.Holder holder, int position) {
        // The heading text and bold styling are reapplied on every bind rather than once when the
        // holder is created.
        holder.mDetailTitleDecTv.setText("增值服务费");
        holder.mDetailTitlePriceTv.setText(Tools.subZeroAndDot(totalServiceFee) + "元");
        TextBoldUtil.setTextBold(holder.mDetailTitleDecTv, true);
        TextBoldUtil.setTextBold(holder.mDetailTitlePriceTv, true);
        List<OrderServiceFeeInfo> serviceFeeList = this.list;
        // With an empty list, child lines from an earlier bind are cleared and none are added.
        if (null != serviceFeeList) {
            // Removing the old lines first stops them from piling up when the same holder is bound
            // again after notifyData.
            holder.mDetailChildContent.removeAllViews();
            for (int i = 0; i < serviceFeeList.size(); i++) {
                // Each entry gets a freshly inflated line with no reuse across binds, so the work
                // grows with the list length on every redraw.
                View itemContent = LayoutInflater.from(context).inflate(R.layout.real_time_item_detail_content, null);
                TextView content_type = itemContent.findViewById(R.id.real_time_item_cost_type);
                TextView content_describe = itemContent.findViewById(R.id.real_time_item_cost_describe);
                // Concatenating an empty string turns a null name or description into the text
                // "null" instead of throwing.
                content_type.setText(serviceFeeList.get(i).getFeeName()+"");
                content_describe.setText(serviceFeeList.get(i).getFeeAmountDesc()+"");
                holder.mDetailChildContent.addView(itemContent);
            }
        }
    }


    @Override
    public int getItemCount() {
        // There is always exactly one block, because the fee entries are laid out as child views
        // inside it and are not separate adapter items.
        return 1;
    }

    /**
     * Declared as an inner non-static class so its constructor can apply the adapter's medium
     * typeface to the price text.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView mDetailTitleDecTv;
        private TextView mDetailTitlePriceTv;
        private LinearLayout mDetailChildContent;

        public Holder(@NonNull View itemView) {
            super(itemView);

            mDetailTitleDecTv = itemView.findViewById(R.id.real_time_detail_title_dec_tv);

            mDetailTitlePriceTv = itemView.findViewById(R.id.real_time_detail_title_price_tv);
            mDetailTitlePriceTv.setTypeface(mediumTypeFace);

            mDetailChildContent = itemView.findViewById(R.id.real_time_detail_child_content);
        }
    }

    private void setRightDrawable(TextView textView) {
        Drawable right = context.getResources().getDrawable(R.drawable.service_fee_icon);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        textView.setCompoundDrawables(null, null, right, null);
        textView.setCompoundDrawablePadding(Tools.dip2px(context, 4));
    }
}
