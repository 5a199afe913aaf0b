/*
 * Renders a timeline of ContractOperationLog entries. Each row gets a title, a time, a centre icon
 * chosen by whether a time exists, and a bottom connector that is hidden on the last row.
 * Depending on the log's numeric type, the second and third text lines show the status description
 * or the vehicle number; the vehicle-number cases also show a tag when riskTag is 1. Types not
 * matched hide both extra lines. Layouts and ids come from module_order's R class, and the list is
 * kept by reference from the constructor with no setter.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.ContractOperationLog;
import com.telnerex.module_order.R;

import java.util.List;

/*
* desc:订单记录
* */
public class OrderRecordStoreAdapter extends RecyclerView.Adapter<OrderRecordStoreAdapter.ViewHolder> {
    private Context context;
    private List<ContractOperationLog> orderHistoryInfos;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_record_store, null);
        return new ViewHolder(view);
    }

    public OrderRecordStoreAdapter(Context context, List<ContractOperationLog> orderHistoryInfos) {
        this.context = context;
        this.orderHistoryInfos = orderHistoryInfos;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A position outside the list leaves the holder unchanged.
        if (orderHistoryInfos != null && orderHistoryInfos.size() > 0 && orderHistoryInfos.size() > position) {
            // The tag is hidden first and only shown again by the vehicle-number branches, so a
            // recycled row never keeps an earlier row's tag.
            holder.tv_orderTag.setVisibility(View.GONE);
            // An empty description clears the title text.
            if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getDesc())) {
                holder.detailHistoryTitle.setText(orderHistoryInfos.get(position).getDesc());
            } else {
                holder.detailHistoryTitle.setText("");
            }
            // A record with a time gets the finished icon. Without one, it gets the unfinished
            // icon, and the time text is cleared.
            if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getOperationTime())) {
                holder.detailHistoryTime.setText(orderHistoryInfos.get(position).getOperationTime());
                holder.orderCenterImg.setImageResource(R.drawable.new_chose1);
            } else {
                holder.detailHistoryTime.setText("");
                holder.orderCenterImg.setImageResource(R.drawable.order_history_unfinish);
            }
            // With 4 entries, position 3 hides the bottom connector and positions 0 to 2 show it,
            // so the timeline line ends at the last record.
            if (orderHistoryInfos.size() == position + 1) {
                holder.orderBottomImg.setVisibility(View.GONE);
            } else {
                holder.orderBottomImg.setVisibility(View.VISIBLE);
            }
            // Type 4 puts the status description on the second line and always hides the third.
            if (orderHistoryInfos.get(position).getType() == 4) {
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getStatusDesc())) {
                    holder.detailHistoryTitle2.setText(orderHistoryInfos.get(position).getStatusDesc());
                    holder.detailHistoryTitle2.setVisibility(View.VISIBLE);
                } else {
                    holder.detailHistoryTitle2.setVisibility(View.GONE);
                }
                holder.detailHistoryTitle3.setVisibility(View.GONE);
            } else if (orderHistoryInfos.get(position).getType() == 12) {
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getVehicleNo())) {
                    holder.detailHistoryTitle2.setText(orderHistoryInfos.get(position).getVehicleNo());
                    holder.detailHistoryTitle2.setVisibility(View.VISIBLE);
                    // The tag is only shown when a vehicle number exists and riskTag equals 1.
                    // Without a vehicle number it stays hidden from the earlier step.
                    if (orderHistoryInfos.get(position).getRiskTag() == 1) {
                        holder.tv_orderTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_orderTag.setVisibility(View.GONE);
                    }
                } else {
                    holder.detailHistoryTitle2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getStatusDesc())) {
                    holder.detailHistoryTitle3.setText(orderHistoryInfos.get(position).getStatusDesc());
                    holder.detailHistoryTitle3.setVisibility(View.VISIBLE);
                } else {
                    holder.detailHistoryTitle3.setVisibility(View.GONE);
                }
            } else if (orderHistoryInfos.get(position).getType() == 3 || orderHistoryInfos.get(position).getType() == 5) {
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getVehicleNo())) {
                    holder.detailHistoryTitle2.setText(orderHistoryInfos.get(position).getVehicleNo());
                    holder.detailHistoryTitle2.setVisibility(View.VISIBLE);
                    if (orderHistoryInfos.get(position).getRiskTag() == 1) {
                        holder.tv_orderTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_orderTag.setVisibility(View.GONE);
                    }
                } else {
                    holder.detailHistoryTitle2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getStatusDesc())) {
                    holder.detailHistoryTitle3.setText(orderHistoryInfos.get(position).getStatusDesc());
                    holder.detailHistoryTitle3.setVisibility(View.VISIBLE);
                } else {
                    holder.detailHistoryTitle3.setVisibility(View.GONE);
                }
            } else if (orderHistoryInfos.get(position).getType() == 24) {
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getStatusDesc())) {
                    holder.detailHistoryTitle2.setText(orderHistoryInfos.get(position).getStatusDesc());
                    holder.detailHistoryTitle2.setVisibility(View.VISIBLE);
                } else {
                    holder.detailHistoryTitle2.setVisibility(View.GONE);
                }
                holder.detailHistoryTitle3.setVisibility(View.GONE);
            } else if (orderHistoryInfos.get(position).getType() == 8 || orderHistoryInfos.get(position).getType() == 9) {
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getVehicleNo())) {
                    holder.detailHistoryTitle2.setText(orderHistoryInfos.get(position).getVehicleNo());
                    holder.detailHistoryTitle2.setVisibility(View.VISIBLE);
                    if (orderHistoryInfos.get(position).getRiskTag() == 1) {
                        holder.tv_orderTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_orderTag.setVisibility(View.GONE);
                    }
                } else {
                    holder.detailHistoryTitle2.setVisibility(View.GONE);
                }
                holder.detailHistoryTitle3.setVisibility(View.GONE);
            } else {
                holder.detailHistoryTitle2.setVisibility(View.GONE);
                holder.detailHistoryTitle3.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public int getItemCount() {
        return orderHistoryInfos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        //标题
        private TextView detailHistoryTitle;
        //标题2
        private TextView detailHistoryTitle2;
        //标题3
        private TextView detailHistoryTitle3;
        //标题4
        private TextView detailHistoryTitle4;
        //时间
        private TextView detailHistoryTime;
        //图标
        private LinearLayout orderHistoryImg;
        //图标_中心
        private ImageView orderCenterImg;
        //底部图标
        private View orderBottomImg;
        private TextView tv_orderTag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each id must exist in item_order_record_store. A missing one makes findViewById
            // return null, and binding would then fail on that field.
            detailHistoryTitle = itemView.findViewById(R.id.detail_history_title);
            detailHistoryTitle2 = itemView.findViewById(R.id.detail_history_title2);
            detailHistoryTitle3 = itemView.findViewById(R.id.detail_history_title3);
            detailHistoryTitle4 = itemView.findViewById(R.id.detail_history_title4);
            detailHistoryTime = itemView.findViewById(R.id.detail_history_time);
            orderHistoryImg = itemView.findViewById(R.id.order_history_img);
            orderCenterImg = itemView.findViewById(R.id.order_center_img);
            orderBottomImg = itemView.findViewById(R.id.order_bottom_img);
            tv_orderTag = itemView.findViewById(R.id.tv_orderTag);
        }
    }
}
