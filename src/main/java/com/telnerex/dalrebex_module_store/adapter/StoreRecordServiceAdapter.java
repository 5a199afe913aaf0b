/*
 * Lists the service fee lines of a store record, each row showing a name, an amount and a
 * description chosen by its string amount type. It reuses the item_store_record_detail layout of
 * the discount list but sets no click handling or arrow state. The amount is shown exactly as
 * returned, with no sign added.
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
import com.telnerex.module_base.entity.StoreRecordServiceAmountItem;
import com.telnerex.module_base.utils.ComUtility;

import java.util.List;

public class StoreRecordServiceAdapter extends RecyclerView.Adapter<StoreRecordServiceAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds service fee items despite its name; it is held by reference and must not be null for
     * getItemCount.
     */
    private List<StoreRecordServiceAmountItem> discountAmountItems;
    public StoreRecordServiceAdapter(Context context, List<StoreRecordServiceAmountItem> discountAmountItems) {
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
    public StoreRecordServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_record_detail, parent, false);
        return new StoreRecordServiceAdapter.ViewHolder(mView);
    }
    @Override
    public void onBindViewHolder(StoreRecordServiceAdapter.ViewHolder holder, final int position) {
        final StoreRecordServiceAmountItem discountAmountItem = discountAmountItems.get(position);
        if (!TextUtils.isEmpty(discountAmountItem.getFeeName())) {
            holder.tvRecordName.setText(discountAmountItem.getFeeName() );
        }else {
            holder.tvRecordName.setText("");
        }
        // Amount types are compared as strings, so a null type falls through to the empty
        // description. Types 4, 5 and 35 get a per-day breakdown, 29 and 30 show the item's own
        // description text, and every other type shows none.
        if ("4".equals(discountAmountItem.getAmountType()) || "5".equals(discountAmountItem.getAmountType())||"35".equals(discountAmountItem.getAmountType())){
            //单价或天数为0时不显示说明
            if (ComUtility.objectToFloat(discountAmountItem.getUnitPrice())!=0 && ComUtility.objectToInteger(discountAmountItem.getNum())!=0){
                // For example, unit price 30 and num 2 give 30元/天*2天. The text uses the raw
                // strings, while the zero test above uses their converted numeric values.
                holder.tvRecordMsg.setText(discountAmountItem.getUnitPrice()+"元/天*"+discountAmountItem.getNum()+"天");
            }else {
                holder.tvRecordMsg.setText("");
            }

        }else if ("29".equals(discountAmountItem.getAmountType()) || "30".equals(discountAmountItem.getAmountType())){
            if (!TextUtils.isEmpty(discountAmountItem.getDesc())){
                holder.tvRecordMsg.setText(discountAmountItem.getDesc());
            }else {
                holder.tvRecordMsg.setText("");
            }
        }else {
            //其他服务费不显示说明
            holder.tvRecordMsg.setText("");
        }
        // Printed as given, so any sign comes from the data itself, and it is set on every bind,
        // so recycled rows never keep an old amount.
        holder.tvRecordPrice.setText(""+discountAmountItem.getAmount());
    }
    @Override
    public int getItemCount() {
        return discountAmountItems.size();
    }

}
