/*
 * Renders an order's history as a vertical timeline in a RecyclerView, one row per
 * OrderHistoryInfo. The constructor stores the list by reference, plus a vehicle number and a
 * page-origin code. onBindViewHolder uses these to pick the row texts, the center icon and whether
 * the connector below the row shows, and it picks the secondary status lines by paymentStatus.
 * Only the first row can show a change-car label. Tapping that label posts an
 * OrderRecordChangeEvent on the shared bus, so the reaction happens in whatever component
 * subscribes to it.
 */
package com.telnerex.module_order.adapter;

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

import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_base.event.OrderRecordChangeEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @类描述：行程列表展示
 */
public class OrderRecordAdapter extends RecyclerView.Adapter<OrderRecordAdapter.ViewHolder> {

    private Context context;
    /**
     * Timeline entries in display order; the last index decides where the bottom connector is
     * hidden.
     */
    private List<OrderHistoryInfo> orderHistoryInfos;
    /**
     * Consulted only for the first row: a non-empty value, together with pageFrom 1, shows the
     * change-car label.
     */
    private String vehicleNo;
    /**
     * Origin code of the host screen; 1 is the only value that can enable the change-car label.
     */
    private int pageFrom;


    @Override
    public OrderRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
     // Inflated without attaching to a parent; the holder then caches the child views so each bind
     // skips repeated lookups.
     View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_record,  null);
        return new ViewHolder(view);
    }

    /**
     * Caches one row's views. title2 and title3 are secondary lines whose content depends on
     * payment status, and orderBottomImg is the connector drawn toward the next row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView detailHistoryTitle;
        private TextView detailHistoryTitle2;
        private TextView detailHistoryTitle3;

        private TextView detailHistoryTime;
        private LinearLayout orderHistoryImg;
        private ImageView orderCenterImg;
        private View orderBottomImg;
        private TextView tv_change_car;
        private TextView tv_orderTag;


        public ViewHolder(@NonNull View view) {
            super(view);
            detailHistoryTitle = view.findViewById(R.id.detail_history_title);
            detailHistoryTitle2 = view.findViewById(R.id.detail_history_title2);
            detailHistoryTitle3 = view.findViewById(R.id.detail_history_title3);
            detailHistoryTime = view.findViewById(R.id.detail_history_time);
            orderHistoryImg = view.findViewById(R.id.order_history_img);
            orderCenterImg = view.findViewById(R.id.order_center_img);
            orderBottomImg = view.findViewById(R.id.order_bottom_img);
            tv_change_car = view.findViewById(R.id.tv_change_car);
            tv_orderTag = view.findViewById(R.id.tv_orderTag);

        }
    }

    public OrderRecordAdapter(Context context, List<OrderHistoryInfo> orderHistoryInfos ,String vehicleNo,int pageFrom) {
        this.context = context;
        this.orderHistoryInfos = orderHistoryInfos;
        this.vehicleNo = vehicleNo;
        this.pageFrom =pageFrom;

    }

    /**
     * Rows are recycled, so each bind resets the visibility of every optional view. Title and time
     * text are cleared when the new value is empty.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Guards against a null list and a position past the end. When the check fails nothing is
        // rebound, so a recycled row keeps its previous content.
        if (orderHistoryInfos != null && orderHistoryInfos.size() > 0 && orderHistoryInfos.size() > position) {
            // Reset first because rows are recycled; only statuses 22, 3, 8 and 9 with a vehicle
            // number and orderTag 1 turn it back on.
            holder.tv_orderTag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getDesc())){
                holder.detailHistoryTitle.setText(orderHistoryInfos.get(position).getDesc());
            } else {
                holder.detailHistoryTitle.setText("");
            }
            // A time marks the step as reached and gets the filled icon; no time means pending,
            // shown with the unfinished icon.
            if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getTime())) {
                holder.detailHistoryTime.setText(orderHistoryInfos.get(position).getTime());
                holder.orderCenterImg.setImageResource(R.drawable.new_chose1);
            } else {
                holder.detailHistoryTime.setText("");
                holder.orderCenterImg.setImageResource(R.drawable.order_history_unfinish);
            }
            // The last row hides the connector below it; with 3 entries, position 2 hides it while
            // positions 0 and 1 show it.
            if (orderHistoryInfos.size() == (position +1)) {
                holder.orderBottomImg.setVisibility(View.GONE);
            } else {
                holder.orderBottomImg.setVisibility(View.VISIBLE);
            }

            holder.tv_change_car.setVisibility(View.GONE);
            // All three conditions must hold; for example, position 0 with a vehicle number but
            // pageFrom 2 keeps the label hidden.
            if (position==0&&!TextUtils.isEmpty(vehicleNo)&&pageFrom==1){
                //待接车订单，订单信息传入车牌号
                holder.tv_change_car.setVisibility(View.VISIBLE);

            } else {
                holder.tv_change_car.setVisibility(View.GONE);
            }

            // Statuses 21 and 24 show statusDesc on title2 and hide title3. Statuses 22 and 3 put
            // the vehicle number on title2 and statusDesc on title3. Statuses 8 and 9 show only
            // the vehicle number. The order tag can only appear together with a vehicle number.
            if (orderHistoryInfos.get(position).getPaymentStatus()==21){
                //待接车订单
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getStatusDesc())) {
                    holder.detailHistoryTitle2.setText(orderHistoryInfos.get(position).getStatusDesc());
                    holder.detailHistoryTitle2.setVisibility(View.VISIBLE);
                } else {
                    holder.detailHistoryTitle2.setVisibility(View.GONE);
                }
                holder.detailHistoryTitle3.setVisibility(View.GONE);

            } else if (orderHistoryInfos.get(position).getPaymentStatus()==22){
                //预约中的
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getVehicleNo())) {
                    holder.detailHistoryTitle2.setText(orderHistoryInfos.get(position).getVehicleNo());
                    holder.detailHistoryTitle2.setVisibility(View.VISIBLE);
                    if (orderHistoryInfos.get(position).getOrderTag()==1){
                        holder. tv_orderTag.setVisibility(View.VISIBLE);

                    } else {
                        holder. tv_orderTag.setVisibility(View.GONE);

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

            } else if (orderHistoryInfos.get(position).getPaymentStatus()==24){
                //关闭的
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getStatusDesc())) {
                    holder.detailHistoryTitle2.setText(orderHistoryInfos.get(position).getStatusDesc());
                    holder.detailHistoryTitle2.setVisibility(View.VISIBLE);
                } else {
                    holder.detailHistoryTitle2.setVisibility(View.GONE);
                }
                holder.detailHistoryTitle3.setVisibility(View.GONE);

            } else if (orderHistoryInfos.get(position).getPaymentStatus()==8||orderHistoryInfos.get(position).getPaymentStatus()==9){
                //已完成
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getVehicleNo())) {
                    holder.detailHistoryTitle2.setText(orderHistoryInfos.get(position).getVehicleNo());
                    holder.detailHistoryTitle2.setVisibility(View.VISIBLE);
                    if (orderHistoryInfos.get(position).getOrderTag()==1){
                        holder.tv_orderTag.setVisibility(View.VISIBLE);

                    } else {
                        holder.tv_orderTag.setVisibility(View.GONE);
                    }
                } else {
                    holder.detailHistoryTitle2.setVisibility(View.GONE);
                }
                holder.detailHistoryTitle3.setVisibility(View.GONE);
            } else if (orderHistoryInfos.get(position).getPaymentStatus()==3){
                //进行中的
                if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getVehicleNo())) {
                    holder.detailHistoryTitle2.setText(orderHistoryInfos.get(position).getVehicleNo());
                    holder.detailHistoryTitle2.setVisibility(View.VISIBLE);
                    if (orderHistoryInfos.get(position).getOrderTag()==1){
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
            }else{
                // Any other status hides both secondary lines and also the change-car label,
                // overriding the first-row rule above.
                holder.detailHistoryTitle2.setVisibility(View.GONE);
                holder.detailHistoryTitle3.setVisibility(View.GONE);
                holder.tv_change_car.setVisibility(View.GONE);
            }
        }


        // Set on every bind, even while the label is hidden, and it replaces the previous
        // listener. The event carries no position or data, so subscribers only learn that a change
        // was requested; the tracking call records the click for analytics.
        holder.tv_change_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new OrderRecordChangeEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderHistoryInfos.size();
    }


}
