/*
 * Binds a list of long-rent vehicle models to RecyclerView rows, each showing a picture, model
 * name, power type, range and price. One bold typeface, loaded from assets at construction, is
 * applied to the range, price and name text of every row. setData swaps the whole list and
 * redraws. A click on a row posts a ClickLongRentEvent carrying that row's position on the shared
 * bus, so listeners look up the vehicle by index in the same list. Power type and billing type
 * decide which labels, icons, colours and range views appear.
 */
package com.telnerex.module_main.mvp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnerex.module_base.entity.LongRentVehicleModel;
import com.telnerex.module_base.event.ClickLongRentEvent;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LongRentVehicleAdapter extends RecyclerView.Adapter<LongRentVehicleAdapter.ViewHolder> {

    /**
     * Created once per adapter and shared by all rows, so binding never rereads the font asset.
     */
    private Typeface blodTypeface;

    private Context context;
    private List<LongRentVehicleModel> longRentVehicleModels;

    public LongRentVehicleAdapter(Context context, List<LongRentVehicleModel> longRentVehicleModels) {
        this.context = context;
        this.longRentVehicleModels = longRentVehicleModels;
        blodTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Bold.otf");
    }

    /**
     * Replaces the list reference rather than merging, then redraws every row; the list must not
     * be null because getItemCount and onBindViewHolder read its size.
     */
    public void setData(List<LongRentVehicleModel> longRentVehicleSpecification) {
        this.longRentVehicleModels = longRentVehicleSpecification;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_long_rent_vehicle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only the last row hides its divider. Both branches set visibility because recycled
        // holders would otherwise keep an old value. With five models, position 4 hides the
        // divider and positions 0 to 3 show it.
        if (position == longRentVehicleModels.size() - 1) {
            holder.imgLine.setVisibility(View.GONE);
        } else {
            holder.imgLine.setVisibility(View.VISIBLE);
        }

        holder.tvDistance.setTypeface(blodTypeface);
        holder.tvPrice.setTypeface(blodTypeface);
        holder.tvVehicleBrand.setTypeface(blodTypeface);
        // A null entry skips all content binding below, so only the divider and typefaces are set
        // for that row.
        if (longRentVehicleModels.get(position) != null) {
            Glide.with(context).
                    load(longRentVehicleModels.get(position).getVehicleModelPic()).
                    placeholder(R.drawable.base_tongyong_type).
                    into(holder.imgVehiclePic);

            if (!TextUtils.isEmpty(longRentVehicleModels.get(position).getVehicleModelName())) {
                holder.tvVehicleBrand.setText(longRentVehicleModels.get(position).getVehicleModelName());
            } else {
                holder.tvVehicleBrand.setText("");
            }

            // The range views are reset to visible first, so a recycled holder that was hiding
            // them shows them again; the branches below hide them only for some oil types.
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.tvDistanceTip.setVisibility(View.VISIBLE);
            holder.tvDistance.setVisibility(View.VISIBLE);
            // oilType 0 shows the pure-electric label and icon, and 3 shows the fuel-car label and
            // hides the range. Any other value shows the hybrid label; of those, 2 also hides the
            // range, while a value such as 1 keeps it visible.
            if (longRentVehicleModels.get(position).getOilType() == 0) {
                holder.tvCarType.setText("纯电动");
                holder.imgCarType.setImageResource(R.drawable.icon_long_rent_electric);
            } else if (longRentVehicleModels.get(position).getOilType() == 3) {
                holder.tvCarType.setText("燃油车");
                holder.imgCarType.setImageResource(R.drawable.icon_long_rent_oil);
                holder.viewLine.setVisibility(View.GONE);
                holder.tvDistanceTip.setVisibility(View.GONE);
                holder.tvDistance.setVisibility(View.GONE);
            } else {
                holder.tvCarType.setText("混动车");
                holder.imgCarType.setImageResource(R.drawable.icon_long_rent_other);
                if (longRentVehicleModels.get(position).getOilType() == 2) {
                    holder.viewLine.setVisibility(View.GONE);
                    holder.tvDistanceTip.setVisibility(View.GONE);
                    holder.tvDistance.setVisibility(View.GONE);
                }
            }

            // billingType 0 shows the imgHui badge and paints the price and its unit with
            // color_dd4242. Any other value hides the badge and uses color_333333. Both branches
            // set the colour so recycled holders are reset.
            if (longRentVehicleModels.get(position).getBillingType() == 0) {
                holder.imgHui.setVisibility(View.VISIBLE);
                holder.tvPrice.setTextColor(context.getResources().getColor(R.color.color_dd4242));
                holder.tv_price_unit.setTextColor(context.getResources().getColor(R.color.color_dd4242));
            } else {
                holder.imgHui.setVisibility(View.GONE);
                holder.tvPrice.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.tv_price_unit.setTextColor(context.getResources().getColor(R.color.color_333333));
            }

            // The maximum mileage gets a km suffix, e.g. 300 becomes "300km"; the amount is turned
            // into text by string concatenation.
            holder.tvDistance.setText(longRentVehicleModels.get(position).getDriveMileageMax() + "km");

            holder.tvPrice.setText(longRentVehicleModels.get(position).getAmount() + "");
            holder.longRentVehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the final parameter captured at bind time, so the event carries
                    // the index the row had when it was last bound.
                    BusManager.getBus().post(new ClickLongRentEvent(position));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return longRentVehicleModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvVehicleBrand;//车品牌
        TextView tvCarType;
        TextView tvDistance;//续航里程
        TextView tvPrice;
        ImageView imgVehiclePic;//图片icon
        ImageView imgHui;
        ImageView imgLine;
        ImageView imgCarType;
        FrameLayout longRentVehicle;
        TextView tv_price_unit;
        View viewLine;
        TextView tvDistanceTip;

        public ViewHolder(View view) {
            super(view);
            tvVehicleBrand = view.findViewById(R.id.tv_vehicle_brand);
            tvCarType = view.findViewById(R.id.tv_car_type);
            tvDistance = view.findViewById(R.id.tv_distance);
            tvPrice = view.findViewById(R.id.tv_price);
            imgVehiclePic = view.findViewById(R.id.img_vehicle_pic);
            imgHui = view.findViewById(R.id.img_hui);
            imgLine = view.findViewById(R.id.img_line);
            imgCarType = view.findViewById(R.id.img_car_type);
            longRentVehicle = view.findViewById(R.id.ll_long_rent_vehicle);
            tv_price_unit = view.findViewById(R.id.tv_price_unit);
            viewLine = view.findViewById(R.id.viewLine);
            tvDistanceTip = view.findViewById(R.id.tvDistanceTip);

        }
    }
}
