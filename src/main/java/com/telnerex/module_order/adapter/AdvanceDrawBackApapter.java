/*
 * Shows a list of failed refund records, one row per record. Each row has a title chosen from the
 * record's pay type and item data, the refund amount with a yuan suffix, and the failure reason.
 * The list is passed in at construction and is read as is, without being copied or changed.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.RefundFailRecords;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;

import java.util.List;

public class AdvanceDrawBackApapter extends RecyclerView.Adapter<AdvanceDrawBackApapter.ViewHolder> {

    /**
     * Held by reference from the constructor. getItemCount and onBindViewHolder read it directly,
     * so changes to the caller's list show only after the adapter is notified.
     */
    private List<RefundFailRecords> refundFailRecords;
    private Context context;

    public AdvanceDrawBackApapter(Context context, List<RefundFailRecords> refundFailRecords) {
        this.context = context;
        this.refundFailRecords = refundFailRecords;
    }

    @NonNull
    @Override
    public AdvanceDrawBackApapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_drawback_fail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdvanceDrawBackApapter.ViewHolder holder, int position) {
        RefundFailRecords refundFailRecord = refundFailRecords.get(position);
        // Pay types 1, 2 and 3 choose the payment channel named in the title. Any other value clears
        // the title at this step.
        if (refundFailRecord.getPayType() == 1) {
            holder.detail_drawback_fail_title.setText("一笔剩余预付款（支付宝）退款失败");
        } else if (refundFailRecord.getPayType() == 2) {
            holder.detail_drawback_fail_title.setText("一笔剩余预付款（微信）退款失败");
        } else if (refundFailRecord.getPayType() == 3) {
            holder.detail_drawback_fail_title.setText("一笔剩余预付款（银联）退款失败");
        } else {
            holder.detail_drawback_fail_title.setText("");
        }
        // This check runs after the pay-type title, so it can overwrite that title whatever the
        // pay type. For example, pay type 2 with pay item id 0 and a non-empty trade sequence ends
        // with the fixed title on the next line.
        if(refundFailRecord.getPayItemId() == 0 && !TextUtils.isEmpty(refundFailRecord.getOutTradeSeq())){
            holder.detail_drawback_fail_title.setText("一笔油量差值费退款失败");
        }
        // The amount goes through Tools.subZeroAndDot before the yuan character is appended.
        holder.detail_drawback_fail_amount.setText(Tools.subZeroAndDot(refundFailRecord.getRefundAmount()) + "元");
        // Concatenating with an empty string turns a null reason into the text "null" rather than
        // passing null to setText.
        holder.detail_drawback_fail_message.setText(refundFailRecord.getFailReason() + "");
    }

    @Override
    public int getItemCount() {
        return refundFailRecords.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView detail_drawback_fail_title, detail_drawback_fail_amount, detail_drawback_fail_message;

        public ViewHolder(View view) {
            super(view);
            detail_drawback_fail_title = (TextView) view.findViewById(R.id.detail_drawback_fail_title);
            detail_drawback_fail_amount = (TextView) view.findViewById(R.id.detail_drawback_fail_amount);
            detail_drawback_fail_message = (TextView) view.findViewById(R.id.detail_drawback_fail_message);
        }
    }
}
