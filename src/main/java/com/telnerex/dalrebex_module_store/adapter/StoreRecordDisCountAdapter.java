/*
 * Shows the discount lines of a store record as a vertical list, each with a name, a
 * minus-prefixed price and an optional arrow. Rows of amount type 16 or 17 show the arrow and, on
 * tap, call the RecordDisCountEvent listener, which StoreRecordAdapter sets after construction to
 * post dialog events. Every tap is also passed to SensorsDataAutoTrackHelper for click tracking.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.module_base.entity.DiscountAmountItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class StoreRecordDisCountAdapter extends RecyclerView.Adapter<StoreRecordDisCountAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference and not copied; getItemCount reads its size directly, so it must not be
     * null.
     */
    private List<DiscountAmountItem> discountAmountItems;

    /**
     * May be called after setAdapter. The click handler reads the field at tap time, so a listener
     * set later still takes effect; with none set, taps only reach the tracking call.
     */
    public void setRecordDisCountEvent(RecordDisCountEvent recordDisCountEvent) {
        this.recordDisCountEvent = recordDisCountEvent;
    }

    private  RecordDisCountEvent recordDisCountEvent;
    public StoreRecordDisCountAdapter(Context context, List<DiscountAmountItem> discountAmountItems) {
        this.context = context;
        this.discountAmountItems =  discountAmountItems;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlRecord;
        private TextView tvRecordName;
        private ImageView ivRecordArrow;
        private TextView tvRecordMsg;
        private TextView tvRecordPrice;
        private TextView tvRecordYuan;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRecord = itemView.findViewById(R.id.rl_record);
            tvRecordName = itemView.findViewById(R.id.tv_record_name);
            ivRecordArrow = itemView.findViewById(R.id.iv_record_arrow);
            tvRecordMsg = itemView.findViewById(R.id.tv_record_msg);
            tvRecordPrice = itemView.findViewById(R.id.tv_record_price);
            tvRecordYuan = itemView.findViewById(R.id.tv_record_yuan);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_record_detail, parent, false);
        return new ViewHolder(mView);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DiscountAmountItem discountAmountItem = discountAmountItems.get(position);
        // The name is cleared explicitly when empty, so a recycled holder does not keep the
        // previous row's name.
        if (!TextUtils.isEmpty(discountAmountItem.getFeeName())) {
            holder.tvRecordName.setText(discountAmountItem.getFeeName() );
        }else {
            holder.tvRecordName.setText("");
        }
        // Every row gets a leading minus, so unit price 10 shows as -10; tvRecordMsg and
        // tvRecordYuan are not touched here.
        holder.tvRecordPrice.setText("-"+discountAmountItem.getUnitPrice());

        // Arrow visibility matches the click routing below: only types 16 and 17 do anything on
        // tap besides tracking.
        if (discountAmountItem.getAmountType() == 16 || discountAmountItem.getAmountType() == 17) {
            holder.ivRecordArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivRecordArrow.setVisibility(View.GONE);
        }

        //折扣管理箭头
        holder.rlRecord.setOnClickListener(view -> {
            if (discountAmountItem.getAmountType() == 16) {//会员卡
                if (recordDisCountEvent!= null){
                    recordDisCountEvent.clickCardInfo();
                }
            } else if (discountAmountItem.getAmountType()==17){//优惠券
                if (recordDisCountEvent!= null){
                    recordDisCountEvent.clickCoupons();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }
    @Override
    public int getItemCount() {
        return discountAmountItems.size();
    }

    /**
     * Implemented by the owner of this adapter; clickCardInfo is called for type 16 rows and
     * clickCoupons for type 17 rows.
     */
    public interface RecordDisCountEvent{
        void clickCoupons();
        void clickCardInfo();
    }
}
