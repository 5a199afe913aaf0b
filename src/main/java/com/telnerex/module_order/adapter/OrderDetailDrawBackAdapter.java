/*
 * Lists refund entries in a RecyclerView, one row per PayItemDetails. Each row shows a title, an
 * amount in yuan, a coloured status badge and a nested list of refund-account rows. The list is
 * taken at construction and no setter is shown, so callers change it only through that same
 * reference. On each bind, the holder's LinearLayout is cleared and then refilled by inflating
 * item_detail_return once per ReturnAccountInfoDto.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.PayItemDetails;
import com.telnerex.module_base.entity.ReturnAccountInfoDto;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;

import java.util.List;

public class OrderDetailDrawBackAdapter extends RecyclerView.Adapter<OrderDetailDrawBackAdapter.ViewHolder> {
    private Context context;
    /**
     * Must be non-null, because getItemCount calls size on it.
     */
    private List<PayItemDetails> refundDtoList;

    public OrderDetailDrawBackAdapter(Context context, List<PayItemDetails> refundDtoList) {
        this.context = context;
        this.refundDtoList = refundDtoList;
    }

    @Override
    public OrderDetailDrawBackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout_* attributes on the root of
        // item_detail_drawback get no parent to apply to.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_detail_drawback, null);
        return new OrderDetailDrawBackAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(OrderDetailDrawBackAdapter.ViewHolder holder, int position) {
        // The "" prefix makes this a string concatenation, so a null title is shown as the text
        // "null".
        holder.mDetailDrawbackTv.setText("" + refundDtoList.get(position).getTitle());
        holder.mDetailDrawbackPriceTv.setText(Tools.subZeroAndDot(refundDtoList.get(position).getPrice()) + "元");
        // Made visible first because the else branch below may have hidden the badge on this
        // reused holder.
        holder.mDetailDrawbackStatusTv.setVisibility(View.VISIBLE);
        //  1 退还中  2 成功  3 失败
        int returnStatus = refundDtoList.get(position).getReturnStatus();
        if (returnStatus == 1) {
            holder.mDetailDrawbackStatusTv.setText("退还中");
            holder.mDetailDrawbackStatusTv.setTextColor(context.getResources().getColor(R.color.text_shop_view1));
            holder.mDetailDrawbackStatusTv.setBackgroundColor(context.getResources().getColor(R.color.order_alpla_green));
        } else if (returnStatus == 2) {
            holder.mDetailDrawbackStatusTv.setText("退还成功");
            holder.mDetailDrawbackStatusTv.setTextColor(context.getResources().getColor(R.color.text_shop_view1));
            holder.mDetailDrawbackStatusTv.setBackgroundColor(context.getResources().getColor(R.color.order_alpla_green));
        } else if (returnStatus == 3) {
            holder.mDetailDrawbackStatusTv.setText("退还失败");
            holder.mDetailDrawbackStatusTv.setTextColor(context.getResources().getColor(R.color.white_6));
            holder.mDetailDrawbackStatusTv.setBackgroundColor(context.getResources().getColor(R.color.order_timeout));
        } else {
            holder.mDetailDrawbackStatusTv.setVisibility(View.GONE);
        }
        List<ReturnAccountInfoDto> returnAccountInfoDto = refundDtoList.get(position).getReturnAccountInfoDto();
        // A null or empty account list takes the else branch, which only removes the children and
        // leaves the container's visibility as it was.
        if (returnAccountInfoDto != null && returnAccountInfoDto.size() > 0) {
            holder.mDetailDrawbackContentLl.setVisibility(View.VISIBLE);
            // Clearing before adding keeps a reused holder from piling up the previous row's
            // account views.
            holder.mDetailDrawbackContentLl.removeAllViews();
            // One freshly inflated child per account entry, added in list order.
            for (int i = 0; i < returnAccountInfoDto.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_detail_return, null);
                TextView contentTitle = view.findViewById(R.id.detail_return_title_tv);
                TextView contentbottom = view.findViewById(R.id.detail_return_content_tv);
                // A null or empty title leaves the text the layout was inflated with; a fresh view
                // never holds stale data.
                if (!TextUtils.isEmpty(returnAccountInfoDto.get(i).getTitle())) {
                    contentTitle.setText(returnAccountInfoDto.get(i).getTitle());
                }
                // The same rule applies to the account line: it is set only when non-empty.
                if (!TextUtils.isEmpty(returnAccountInfoDto.get(i).getAccountInfo())) {
                    contentbottom.setText(returnAccountInfoDto.get(i).getAccountInfo());
                }
                holder.mDetailDrawbackContentLl.addView(view);

            }
        } else {
            // Also clears the previous row's children when this entry has no accounts.
            holder.mDetailDrawbackContentLl.removeAllViews();
        }
    }

    @Override
    public int getItemCount() {
        return refundDtoList.size();
    }

    /**
     * A non-static inner class; it caches the four views found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mDetailDrawbackTv, mDetailDrawbackStatusTv, mDetailDrawbackPriceTv;

        private LinearLayout mDetailDrawbackContentLl;

        public ViewHolder(View itemView) {
            super(itemView);
            mDetailDrawbackTv = itemView.findViewById(R.id.detail_drawback_tv);
            mDetailDrawbackStatusTv = itemView.findViewById(R.id.detail_drawback_status_tv);
            mDetailDrawbackPriceTv = itemView.findViewById(R.id.detail_drawback_price_tv);
            mDetailDrawbackContentLl = itemView.findViewById(R.id.detail_drawback_content_ll);

        }
    }
}
