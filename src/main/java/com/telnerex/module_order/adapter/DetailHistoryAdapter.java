/*
 * Fills a vertical timeline of order history steps, one row per OrderHistoryInfo from the list
 * given to the constructor. A step with a time is drawn as reached, with its top image shown and
 * the new_chose1 icon. A step without a time gets the unfinish icon and a hidden top image.
 */
package com.telnerex.module_order.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_order.R;

import java.util.List;

public class DetailHistoryAdapter extends RecyclerView.Adapter<DetailHistoryAdapter.ViewHolder> {

    private List<OrderHistoryInfo> orderHistoryInfos;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_history, null);
        return new ViewHolder(view);
    }

    /**
     * Keeps the caller's list as is; getItemCount reads its size on each call, so the list must
     * not be null.
     */
    public DetailHistoryAdapter(List<OrderHistoryInfo> orderHistoryInfos) {
        this.orderHistoryInfos = orderHistoryInfos;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty description clears the title.
        if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getDesc())) {
            holder.detailHistoryTitle.setText(orderHistoryInfos.get(position).getDesc());
        } else {
            holder.detailHistoryTitle.setText("");
        }

        // The time string decides whether the step counts as done, so this one check sets the time
        // text and both icons together.
        if (!TextUtils.isEmpty(orderHistoryInfos.get(position).getTime())) {
            holder.detailHistoryTime.setText(orderHistoryInfos.get(position).getTime());
            holder.orderTopImg.setVisibility(View.VISIBLE);
            holder.orderCenterImg.setImageResource(R.drawable.new_chose1);
        } else {
            holder.detailHistoryTime.setText("");
            // INVISIBLE rather than GONE keeps the image's space, so the center icon stays lined
            // up with the icons of reached steps.
            holder.orderTopImg.setVisibility(View.INVISIBLE);
            holder.orderCenterImg.setImageResource(R.drawable.order_history_unfinish);
        }
    }

    @Override
    public int getItemCount() {
        return orderHistoryInfos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView detailHistoryTitle;
        private TextView detailHistoryTime;
        private ImageView orderTopImg;
        private ImageView orderCenterImg;
        private ImageView orderBottomImg;
        private LinearLayout orderHistoryImg;

        public ViewHolder(View view) {
            super(view);
            detailHistoryTitle =  view.findViewById(R.id.detail_history_title);
            detailHistoryTime =  view.findViewById(R.id.detail_history_time);
            orderHistoryImg = view.findViewById(R.id.order_history_img);
            orderTopImg =  view.findViewById(R.id.order_top_img);
            orderCenterImg =  view.findViewById(R.id.order_center_img);
            orderBottomImg =  view.findViewById(R.id.order_bottom_img);
        }
    }
}
