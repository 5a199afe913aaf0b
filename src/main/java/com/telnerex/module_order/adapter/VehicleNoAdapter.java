/*
 * Shows the vehicle number of each OrderTravelDto as one text row. setData swaps in a new list and
 * redraws all rows.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.OrderTravelDto;
import com.telnerex.module_order.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleNoAdapter extends RecyclerView.Adapter<VehicleNoAdapter.Holder> {
    private Context mContext;
    /**
     * Empty by default, so the list renders zero rows before setData is called.
     */
    private List<OrderTravelDto> orderTravelDtoList = new ArrayList<>();

    public VehicleNoAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to that list appear once the
     * adapter is next notified.
     */
    public void setData(List<OrderTravelDto> mlist) {
        this.orderTravelDtoList = mlist;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_no, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleNoAdapter.Holder holder, int position) {
        // Only the vehicle number is bound, and no click handling is attached.
        holder.tv_car_no.setText(orderTravelDtoList.get(position).getVehicleNo());
    }

    @Override
    public int getItemCount() {
        return orderTravelDtoList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_car_no;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tv_car_no = itemView.findViewById(R.id.tv_car_no);
        }
    }
}
