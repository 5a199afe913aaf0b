/*
 * Shows a vehicle list in a RecyclerView behind one fixed header view, so adapter position 0 is
 * the header and position n maps to list index n-1. notifyData supplies the list and a shop kind.
 * getItemViewType and onCreateViewHolder pick the header or an inflated row. onBindViewHolder
 * fills each row with range, charging state, badges, price text, image and rounded-corner
 * background. Row clicks report the list index, not the adapter position, to an optional listener.
 */
package com.telnerex.dalrebex.vehicle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.entity.VehicleInfo;
import com.telnerex.reframe.loader.LoaderManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.CarsViewHolder> {
    /**
     * Stays null until notifyData gets a non-null list; until then only the header is counted.
     */
    private List<VehicleInfo> vehicles = null;
    private Context context;
    /**
     * Same instance is returned for every view type 0 holder, and CarsViewHolder uses identity
     * with it to skip row lookups.
     */
    private View headerView;
    /**
     * Only compared with 1 when binding, to decide whether the fence text is cleared.
     */
    private int shopKind;

    public CarAdapter(Context context, View headerView) {
        this.context = context;
        this.headerView = headerView;
    }

    public interface OnItemClickListener{
        void OnItemClick(int position);
    }
    private CarAdapter.OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(CarAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list is ignored, so the previous list and shop kind stay shown and no refresh
     * happens.
     */
    public void notifyData(List<VehicleInfo> vehicles, int shopKind) {
        if (vehicles == null) {
            return;
        }
        this.shopKind=shopKind;
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }
    @Override
    public CarAdapter.CarsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 0 is only produced for adapter position 0 by getItemViewType, so the header gets no
        // inflated layout.
        if (viewType == 0) {
            view = headerView;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_info, parent, false);
        }
        return new CarAdapter.CarsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarAdapter.CarsViewHolder holder, final int position) {
        // Header holder has no row views bound (its fields stay null), so binding must stop here
        // before touching them.
        if (position == 0) {
            return;
        }
        // Shift by one for the header: adapter position 1 reads list index 0.
        VehicleInfo info = vehicles.get(position-1);
        holder.list_car_distance.setText(""+info.getDrivingRange());
        // Status 0 shows grey text with the not-charging label; any other value shows green text
        // with the charging label.
        if(info.getStatus()==0){
            holder.list_car_distance.setTextColor(context.getResources().getColor(R.color.vcehicle_color_333333));
            holder.vehicle_charge_status_tv.setTextColor(context.getResources().getColor(R.color.vcehicle_color_888888));
            holder.vehicle_charge_status_tv.setText(" km / 未充电");
        }else{
            holder.list_car_distance.setTextColor(context.getResources().getColor(R.color.vcehicle_color_38b43c));
            holder.vehicle_charge_status_tv.setTextColor(context.getResources().getColor(R.color.vcehicle_color_38b43c));
            holder.vehicle_charge_status_tv.setText(" km / 充电中");
        }
        // Each badge is set to VISIBLE or GONE on both branches because holders are recycled and
        // would otherwise keep a previous row's state.
        if(info.getActivityType()==1){//活动角标
            holder.list_icon_activity.setVisibility(View.VISIBLE);
        }else{
            holder.list_icon_activity.setVisibility(View.GONE);
        }
        if(info.getActivityType()==2){
            holder.list_icon_syt.setVisibility(View.VISIBLE);
        }else{
            holder.list_icon_syt.setVisibility(View.GONE);
        }
        if(info.getReachNow()){//协同角标
            holder.list_icon_coop.setVisibility(View.VISIBLE);
        }else{
            holder.list_icon_coop.setVisibility(View.GONE);
        }

        holder.list_vehicle_plate.setText(""+info.getVehicleNo());
        holder.list_vehicle_model.setText(""+info.getVehicleModelName());
        holder.vehicle_desc_tv.setText(""+info.getVehicleDesc());
        // A non-empty start-price description replaces the per-minute price block; otherwise the
        // per-minute block is shown and the start-price block hidden.
        if (!TextUtils.isEmpty(info.getStartPriceDesc())) {
            holder.vehicle_start_price_desc_tv.setText(info.getStartPriceDesc());
            holder.vehicle_time_unit_ll.setVisibility(View.GONE);
            holder.vehicle_start_price_rl.setVisibility(View.VISIBLE);
            // Only activity type 2 shows reward text, taken from the part before the first '&';
            // for "A&B" the label is "A", and for "&B" the first part is empty so the label is
            // hidden.
            if (!TextUtils.isEmpty(info.getActivityRewardInfoDesc()) && info.getActivityType() == 2) {
                String[] activityArray = info.getActivityRewardInfoDesc().split("&");
                if (!TextUtils.isEmpty(activityArray[0])) {
                    holder.vehicle_start_price_actity_tv.setText(""+activityArray[0]);
                    holder.vehicle_start_price_actity_tv.setVisibility(View.VISIBLE);
                } else {
                    holder.vehicle_start_price_actity_tv.setVisibility(View.GONE);
                }
            } else {
                holder.vehicle_start_price_actity_tv.setVisibility(View.GONE);
            }
        }else{
            holder.vehicle_time_unit_ll.setVisibility(View.VISIBLE);
            holder.vehicle_start_price_rl.setVisibility(View.GONE);
            // When the minimum unit exceeds one minute, the total for that unit is shown; e.g.
            // price 0.5 and unit 10 give 5.0, displayed as "5.0 元/10分钟" with the minutes label
            // cleared.
            if(info.getMinimumTimeUnit()>1){
                float timePrice=info.getTimeUnitPrice() * info.getMinimumTimeUnit();
                holder.vehicle_time_price_tv.setText(timePrice+" 元/"+info.getMinimumTimeUnit()+"分钟");
                holder.vehicle_time_minutes_tv.setText("");
            }else{
                // Single-minute case keeps the price alone and puts the per-minute unit in the
                // separate label.
                holder.vehicle_time_price_tv.setText(""+info.getTimeUnitPrice());
                holder.vehicle_time_minutes_tv.setText(" 元/分钟");
            }
            if(!TextUtils.isEmpty(info.getActivityRewardInfoDesc())&&info.getActivityType()==2){
                String[] activityArray=info.getActivityRewardInfoDesc().split("&");
                if(!TextUtils.isEmpty(activityArray[0])){
                    holder.vehicle_activity_desc_tv.setText(""+activityArray[0]);
                    holder.vehicle_activity_desc_tv.setVisibility(View.VISIBLE);
                } else {
                    holder.vehicle_activity_desc_tv.setVisibility(View.GONE);
                }
            } else {
                holder.vehicle_activity_desc_tv.setVisibility(View.GONE);
            }
        }

        // Loads the model picture, with the generic vehicle drawable as the placeholder resource.
        LoaderManager.getLoader().loadFromNetDisDiskCache(holder.vehicle_image,info.getVehicleModelPicture(), R.drawable.vehicle_tongyong_image);




        // Captures the bound position; position-1 turns it back into the list index that the
        // listener receives.
        holder.realItemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position-1);
                }
                // Reports the click to the Sensors Data auto-track helper whether or not a
                // listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // For shop kinds other than 1 the fence text is cleared; for kind 1 it is left as it
        // stands.
        if (shopKind!=1){
            holder.vehicle_fence_tv.setText("");
        }

        // Last row gets the bottom-rounded background and no divider; others get the plain item
        // shape and a visible divider.
        if (vehicles!=null){
            if(vehicles.size()==1){
                holder.realItemLL.setBackgroundResource(R.drawable.vehicle_bottom_white_corner);
                holder.vehicle_black_line_tv.setVisibility(View.GONE);
            } else if(vehicles.size()>1){
                // Last row sits at adapter position equal to the list size because of the header;
                // with 3 vehicles, position 3 is last.
                if(position==vehicles.size()){
                    holder.realItemLL.setBackgroundResource(R.drawable.vehicle_bottom_white_corner);
                    holder.vehicle_black_line_tv.setVisibility(View.GONE);
                } else {
                    holder.realItemLL.setBackgroundResource(R.drawable.vehicle_white_item_shape);
                    holder.vehicle_black_line_tv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (vehicles != null) {
            return vehicles.size()+1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Inner (non-static) class so the constructor can compare against the adapter's headerView.
     */
    class CarsViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout realItemLL;
        ImageView vehicle_image;
        TextView list_vehicle_model, list_vehicle_plate, list_car_distance, vehicle_charge_status_tv, vehicle_fence_tv;
        TextView vehicle_desc_tv, vehicle_time_price_tv, vehicle_time_minutes_tv;
        TextView vehicle_activity_desc_tv;
        ImageView list_icon_activity, list_icon_coop, list_icon_syt;
        LinearLayout vehicle_time_unit_ll;
        TextView vehicle_start_price_actity_tv,vehicle_start_price_desc_tv;
        RelativeLayout vehicle_start_price_rl;
        View vehicle_black_line_tv;
        public CarsViewHolder(View itemView) {
            super(itemView);
            // Header holder skips every lookup, leaving all row fields null.
            if(itemView==headerView){
                return;
            }
            realItemLL=itemView.findViewById(R.id.realItemLL);
            list_icon_activity=itemView.findViewById(R.id.list_icon_activity);
            vehicle_fence_tv=itemView.findViewById(R.id.vehicle_fence_tv);
            list_icon_syt=itemView.findViewById(R.id.list_icon_syt);
            list_icon_coop=itemView.findViewById(R.id.list_icon_coop);
            list_vehicle_plate=itemView.findViewById(R.id.list_vehicle_plate);
            vehicle_image=itemView.findViewById(R.id.vehicle_image);
            list_car_distance=itemView.findViewById(R.id.list_car_distance);
            vehicle_charge_status_tv=itemView.findViewById(R.id.vehicle_charge_status_tv);
            list_vehicle_model=itemView.findViewById(R.id.list_vehicle_model);
            vehicle_desc_tv=itemView.findViewById(R.id.vehicle_desc_tv);
            vehicle_time_price_tv=itemView.findViewById(R.id.vehicle_time_price_tv);
            vehicle_time_unit_ll=itemView.findViewById(R.id.vehicle_time_unit_ll);
            vehicle_time_minutes_tv=itemView.findViewById(R.id.vehicle_time_minutes_tv);
            vehicle_activity_desc_tv=itemView.findViewById(R.id.vehicle_activity_desc_tv);
            vehicle_start_price_rl=itemView.findViewById(R.id.vehicle_start_price_rl);
            vehicle_start_price_desc_tv=itemView.findViewById(R.id.vehicle_start_price_desc_tv);
            vehicle_start_price_actity_tv=itemView.findViewById(R.id.vehicle_start_price_actity_tv);
            vehicle_black_line_tv=itemView.findViewById(R.id.vehicle_black_line_tv);
        }
    }
}
