/*
 * Shows item names in a RecyclerView, colouring one chosen position differently and passing a
 * tapped item's name and position to an ItemClick callback. The list and the highlighted position
 * are set only by the constructor.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.UserVehicleItemInfo;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class UserVehicleItemAdapter extends RecyclerView.Adapter<UserVehicleItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Holds the list passed to the constructor by reference, not a copy.
     */
    private List<UserVehicleItemInfo> data = new ArrayList<>();
    private UserVehicleItemAdapter.ItemClick itemClick;
    /**
     * Row to highlight; -1 matches no position, so no row is coloured as selected.
     */
    private int dataPosition = -1;

    public UserVehicleItemAdapter(Context context, int dataPosition, List<UserVehicleItemInfo> data) {
        this.context = context;
        this.data = data;
        this.dataPosition = dataPosition;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public UserVehicleItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_rent, null);
        return new UserVehicleItemAdapter.ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.rentItemContentTv.setText(data.get(position).getItemName());
        holder.rentItemContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the click is only tracked.
                if (itemClick!=null){
                    // position is the one fixed when this row was bound.
                    itemClick.clickItem(data.get(position).getItemName(),position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A colour is set on every bind so a recycled row never keeps the highlight from another
        // position.
        if (dataPosition == position){
            holder.rentItemContentTv.setTextColor(context.getResources().getColor(R.color.green_38b43c));
        }else {
            holder.rentItemContentTv.setTextColor(context.getResources().getColor(R.color.color_sms));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ItemClick {
        void clickItem(String title,int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView rentItemContentTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rentItemContentTv = itemView.findViewById(R.id.rent_item_content_tv);
        }
    }
}
