/*
 * Shows a list of bookable vehicle models in a RecyclerView with two kinds of row: a detailed car
 * card and a layout-only delay row. Callers hand over the list through setData. For each position,
 * getItemViewType reads the model's own type value, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only car cards. It fills in the picture, tags, text, fuel
 * styling and availability styling. Taps on a card are turned into ChooseCarEvent posts on the
 * shared bus, carrying an action code and the bound position. The list and the typeface loaded
 * once in the constructor are shared by every bind.
 */
package com.telnerex.dalrebex.vehicle.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.utils.DateUtil;
import com.telnerex.module_base.entity.BookVehicleModel;
import com.telnerex.module_base.event.ChooseCarEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AppointCarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 and nothing binds until setData replaces
     * it.
     */
    private List<BookVehicleModel> bookVehicleModelList = new ArrayList<>();
    /**
     * Loaded once per adapter from the bundled bold font asset and reused on every bind, so the
     * asset is not reread for each row.
     */
    private Typeface regularTypeFace = null;
    private Context context;
    /**
     * Compared with the value each model reports from getItemViewType; any value other than this
     * one is shown with the delay layout.
     */
    private int VIEW_TYPE_CAR = 1;
    private int VIEW_TYPE_DELAY = 2;

    public AppointCarListAdapter(Context context) {
        this.context = context;
        // Typeface.createFromAsset throws if the asset path cannot be read, so a missing font
        // fails adapter construction rather than a later bind.
        regularTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Bold.otf");
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to that
     * list are what the adapter reads. No change notification is posted here, so redrawing depends
     * on the caller.
     */
    public void setData(List<BookVehicleModel> bookVehicleModelList) {
        this.bookVehicleModelList = bookVehicleModelList;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the model's type onto the two supported types. For example, a model reporting 1
        // gets the car card, while a model reporting 2, 0 or any other number gets the delay
        // layout.
        if (bookVehicleModelList.get(position).getItemViewType() == VIEW_TYPE_CAR) {
            return VIEW_TYPE_CAR;
        } else {
            return VIEW_TYPE_DELAY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The viewType here is always one of the two values from getItemViewType, so the else
        // branch covers every non-car row.
        if (viewType == VIEW_TYPE_CAR) {
            // Inflating with attachToRoot false lets RecyclerView add the row itself while still
            // applying the parent's layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appoint_car_list, parent, false);
            return new AppointCarListViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appoint_car_list_delay, parent, false);
            return new AppointCarListDelayViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Delay rows fail this check and are left exactly as inflated, since their holder has no
        // views to fill.
        if (holder instanceof AppointCarListViewHolder) {
            final BookVehicleModel bookVehicleModel = bookVehicleModelList.get(position);

            AppointCarListViewHolder appointHolder = (AppointCarListViewHolder) holder;
            // Fonts are set on every bind rather than once per holder; the mileage, its unit and
            // the day price use the asset font, while the car name uses the system bold style.
            appointHolder.tv_vla_mileage.setTypeface(regularTypeFace);
            appointHolder.tv_vla_mileage_unit.setTypeface(regularTypeFace);
            appointHolder.tv_day_price.setTypeface(regularTypeFace);
            appointHolder.tv_vla_car_no.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // Every branch loads the same picture URL with full disk caching; the model name only
            // chooses which local drawable shows while loading and on failure. A null name skips
            // every comparison and reaches the last branch, which uses the generic car drawable
            // for both.
            if (bookVehicleModel.getVehicleModelName() != null && bookVehicleModel.getVehicleModelName().equals("荣威E50")) {
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .placeholder(R.drawable.vehicle_new_e50)
                        .error(R.drawable.vehicle_new_e50)
                        .into(appointHolder.iv_vla_car_pic);
            } else if (bookVehicleModel.getVehicleModelName() != null && bookVehicleModel.getVehicleModelName().equals("之诺1E")) {
                // In this branch the placeholder and the error drawable differ, so a failed load
                // swaps to the generic car image.
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .placeholder(R.drawable.vehicle_new_bmw_blue)
                        .error(R.drawable.vehicle_big_car)
                        .into(appointHolder.iv_vla_car_pic);
            } else if (bookVehicleModel.getVehicleModelName() != null && bookVehicleModel.getVehicleModelName().equals("奇瑞EQ")) {
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .placeholder(R.drawable.vehicle_new_eq)
                        .error(R.drawable.vehicle_big_car)
                        .into(appointHolder.iv_vla_car_pic);
            } else if (bookVehicleModel.getVehicleModelName() != null && bookVehicleModel.getVehicleModelName().equals("普力马EV")) {
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .placeholder(R.drawable.vehicle_haimabig)
                        .error(R.drawable.vehicle_big_car)
                        .into(appointHolder.iv_vla_car_pic);
            } else if (bookVehicleModel.getVehicleModelName() != null && bookVehicleModel.getVehicleModelName().equals("北汽EV160")) {
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .placeholder(R.drawable.vehicle_bjcarbig)
                        .error(R.drawable.vehicle_big_car)
                        .into(appointHolder.iv_vla_car_pic);
            } else if (bookVehicleModel.getVehicleModelName() != null && bookVehicleModel.getVehicleModelName().equals("众泰E200")) {
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .placeholder(R.drawable.vehicle_ztbig)
                        .error(R.drawable.vehicle_big_car)
                        .into(appointHolder.iv_vla_car_pic);
            } else if (bookVehicleModel.getVehicleModelName() != null && bookVehicleModel.getVehicleModelName().equals("宝马i3")) {
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .placeholder(R.drawable.vehicle_bmw_i3)
                        .error(R.drawable.vehicle_big_car)
                        .into(appointHolder.iv_vla_car_pic);
            } else if (bookVehicleModel.getVehicleModelName() != null && bookVehicleModel.getVehicleModelName().equals("长安新奔奔EV")) {
                // This branch and the next set the same drawables as the final else branch.
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .placeholder(R.drawable.vehicle_big_car)
                        .error(R.drawable.vehicle_big_car)
                        .into(appointHolder.iv_vla_car_pic);
            } else if (bookVehicleModel.getVehicleModelName() != null && bookVehicleModel.getVehicleModelName().equals("荣威ERX5")) {
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .placeholder(R.drawable.vehicle_big_car)
                        .error(R.drawable.vehicle_big_car)
                        .into(appointHolder.iv_vla_car_pic);
            } else {
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .placeholder(R.drawable.vehicle_big_car)
                        .error(R.drawable.vehicle_big_car)
                        .into(appointHolder.iv_vla_car_pic);
            }

            //车辆标签
            if (bookVehicleModel.getVehicleLabelList() != null && bookVehicleModel.getVehicleLabelList().size() > 0) {
                // A fresh horizontal layout manager and tag adapter are built on each bind. This
                // keeps a recycled holder from showing the previous model's tags.
                appointHolder.rv_appoint_tag.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                CarListVehicleTagAdapter adapter = new CarListVehicleTagAdapter();
                adapter.setNewData(bookVehicleModel.getVehicleLabelList());
                appointHolder.rv_appoint_tag.setAdapter(adapter);
                appointHolder.rv_appoint_tag.setVisibility(View.VISIBLE);
            } else {
                // When the tag list is null or empty, the tag strip is hidden instead of left with
                // the tags of a recycled row.
                appointHolder.rv_appoint_tag.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bookVehicleModel.getVehicleModelName())) {
                appointHolder.tv_vla_car_no.setText(bookVehicleModel.getVehicleModelName());
            } else {
                // The name is cleared explicitly when it is null or empty, so a recycled card
                // never keeps an earlier car's name.
                appointHolder.tv_vla_car_no.setText("");
            }

            // The divider and the key label are hidden on every car card, whatever the model
            // holds.
            appointHolder.tv_vla_line2.setVisibility(View.GONE);
            appointHolder.tv_physical_key.setVisibility(View.GONE);

            // Door count and seat text are joined with no separator. Both must be non-empty,
            // otherwise the field is cleared rather than showing half.
            if (!TextUtils.isEmpty(bookVehicleModel.getDoorsNum()) && !TextUtils.isEmpty(bookVehicleModel.getSeat())) {
                appointHolder.tv_door.setText(bookVehicleModel.getDoorsNum() + bookVehicleModel.getSeat());
            } else {
                appointHolder.tv_door.setText("");
            }

            if (!TextUtils.isEmpty(bookVehicleModel.getOilType())) {
                appointHolder.tv_vla_car_type.setText(bookVehicleModel.getOilType());
            } else {
                appointHolder.tv_vla_car_type.setText("");
            }

            // The fuel code picks the background gradient, the icon and whether the mileage group
            // shows. Codes 0 and 1 show mileage with their own styling; code 3 and every other
            // value, unknown ones included, get the oil styling with mileage hidden.
            if (bookVehicleModel.getOilTypeCode() == 0) {
                appointHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.electric_vehicle_gradient_background);
                appointHolder.img_oil_type.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_electric_vehicle_icon));
                appointHolder.g_vla_mileage.setVisibility(View.VISIBLE);
            } else if (bookVehicleModel.getOilTypeCode() == 1) {
                appointHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.electric_and_oil_vehicle_gradient_background);
                appointHolder.img_oil_type.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_electric_and_oil_vehicle_icon));
                appointHolder.g_vla_mileage.setVisibility(View.VISIBLE);
            } else if (bookVehicleModel.getOilTypeCode() == 3) {
                appointHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.oil_vehicle_gradient_background);
                appointHolder.img_oil_type.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_oil_vehicle_icon));
                appointHolder.g_vla_mileage.setVisibility(View.GONE);
            } else {
                appointHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.oil_vehicle_gradient_background);
                appointHolder.img_oil_type.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_oil_vehicle_icon));
                appointHolder.g_vla_mileage.setVisibility(View.GONE);
            }

            // Prefixing an empty string turns the mileage value into text before setText; the
            // value is shown even when the mileage group above is hidden.
            appointHolder.tv_vla_mileage.setText("" + bookVehicleModel.getDriveMileageMax());

            if (bookVehicleModel.getDayPrice() != null) {
                // Trailing zeros are stripped and plain notation kept. For example, 120.00 becomes
                // "120" and 1.50 becomes "1.5". Plain notation matters because stripping 120.00
                // alone leaves scale -1, which toString would print as "1.2E+2".
                appointHolder.tv_day_price.setText(bookVehicleModel.getDayPrice().stripTrailingZeros().toPlainString());
            } else {
                appointHolder.tv_day_price.setText("");
            }

            // Each bind attaches new listeners that capture this model and the position as bound,
            // replacing any listener left by a recycled row.
            appointHolder.cl_car_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bookVehicleModel.getAvailable()) {//可预订的车辆才能进行点击
                        // Action code 1 marks a tap on the card body. Cars that cannot be booked
                        // post nothing and show a hint toast instead.
                        BusManager.getBus().post(new ChooseCarEvent(1, position));
                    } else {
                        ToastUtil.showToast("适当延后取车时间,有机会解锁更多车型");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            appointHolder.tv_price_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bookVehicleModel.getAvailable()) {
                        // Action code 2 marks a tap on the price-date label, with the same
                        // availability gate as the card.
                        BusManager.getBus().post(new ChooseCarEvent(2, position));
                    } else {
                        ToastUtil.showToast("适当延后取车时间,有机会解锁更多车型");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            appointHolder.tv_vehicle_configuration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Action code 3 is posted for the configuration label whether or not the car
                    // can be booked.
                    BusManager.getBus().post(new ChooseCarEvent(3, position));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Both branches set the price color, the card alpha and the appointment label's
            // visibility, so recycled cards do not carry over the other state.
            if (bookVehicleModel.getAvailable()) {
                appointHolder.tv_day_price.setTextColor(context.getResources().getColor(R.color.color_38B43C));
                appointHolder.cl_car_info.setAlpha(1.0f);
                appointHolder.tv_acla_appointment.setVisibility(View.GONE);
            } else {
                appointHolder.tv_day_price.setTextColor(context.getResources().getColor(R.color.color_2c4155));
                // This runs after the fuel-type block, so the unavailable gradient replaces
                // whatever background the fuel code chose.
                appointHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.no_use_vehicle_gradient_background);
                // At 0.6 alpha an unbookable card shows dimmed, while bookable ones are reset to
                // full opacity.
                appointHolder.cl_car_info.setAlpha(0.6f);
                // The later-booking time appears only when it is non-null and non-empty. It is
                // passed to DateUtil for its display text; otherwise the label is hidden.
                if (bookVehicleModel.getDeplayLastBookCarTime() != null && !bookVehicleModel.getDeplayLastBookCarTime().equals("")) {
                    appointHolder.tv_acla_appointment.setText(DateUtil.getDeplayLastBookCarTime(bookVehicleModel.getDeplayLastBookCarTime()));
                    appointHolder.tv_acla_appointment.setVisibility(View.VISIBLE);
                } else {
                    appointHolder.tv_acla_appointment.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The size of the list from setData, or 0 before it is called.
        return bookVehicleModelList.size();
    }

    /**
     * Holds the car card's child views, each looked up once when the holder is created, so binding
     * does not search the view tree again.
     */
    private class AppointCarListViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_acla_vehicle_gradient_background;
        TextView tv_acla_appointment;
        ImageView img_oil_type;
        ImageView iv_vla_car_pic;
        ConstraintLayout cl_car_info;
        TextView tv_vla_car_no;
        View tv_vla_line2;
        TextView tv_physical_key;
        TextView tv_door;
        TextView tv_vla_car_type;
        TextView tv_vla_mileage;
        TextView tv_vla_mileage_unit;
        TextView tv_day_price;
        TextView tv_price_date;
        View view_car_list_line;
        TextView tv_vehicle_configuration;
        RecyclerView rv_appoint_tag;
        /**
         * Group toggles the visibility of every view it references together, which lets the fuel
         * code show or hide the whole mileage block in one call.
         */
        Group g_vla_mileage;

        public AppointCarListViewHolder(View view) {
            super(view);
            iv_acla_vehicle_gradient_background = view.findViewById(R.id.iv_acla_vehicle_gradient_background);
            tv_acla_appointment = view.findViewById(R.id.tv_acla_appointment);
            img_oil_type = view.findViewById(R.id.img_oil_type);
            iv_vla_car_pic = view.findViewById(R.id.iv_vla_car_pic);
            cl_car_info = view.findViewById(R.id.cl_car_info);
            tv_vla_car_no = view.findViewById(R.id.tv_vla_car_no);
            tv_vla_line2 = view.findViewById(R.id.tv_vla_line2);
            tv_physical_key = view.findViewById(R.id.tv_physical_key);
            tv_door = view.findViewById(R.id.tv_door);
            tv_vla_car_type = view.findViewById(R.id.tv_vla_car_type);
            tv_vla_mileage = view.findViewById(R.id.tv_vla_mileage);
            tv_vla_mileage_unit = view.findViewById(R.id.tv_vla_mileage_unit);
            tv_day_price = view.findViewById(R.id.tv_day_price);
            tv_price_date = view.findViewById(R.id.tv_price_date);
            view_car_list_line = view.findViewById(R.id.view_car_list_line);
            tv_vehicle_configuration = view.findViewById(R.id.tv_vehicle_configuration);
            rv_appoint_tag = view.findViewById(R.id.rv_appoint_tag);
            g_vla_mileage = view.findViewById(R.id.g_vla_mileage);
        }
    }

    /**
     * Carries no view references because the delay row's content comes entirely from its layout
     * and onBindViewHolder never fills it.
     */
    private class AppointCarListDelayViewHolder extends RecyclerView.ViewHolder {

        public AppointCarListDelayViewHolder(View view) {
            super(view);
        }
    }
}
