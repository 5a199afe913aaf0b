/*
 * Feeds a RecyclerView of vehicles from a list of GoodsVehicleModel, using two row kinds: a full
 * car card and a delay row that binds no data. getItemViewType, getItemCount and onBindViewHolder
 * all read the same list, which setData replaces. A car card gets its picture through Glide, with
 * a placeholder and error drawable picked by model name, plus tag chips, fuel-type styling, price
 * and availability dimming. Taps post a ChooseCarEvent on the BusManager bus with an action code
 * and the row position, then report the click to the analytics helper.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.utils.DateUtil;
import com.telnerex.module_base.entity.GoodsVehicleModel;
import com.telnerex.module_base.event.ChooseCarEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AppointCarListStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every adapter method. It starts empty, so the list shows zero rows until setData
     * is called.
     */
    private List<GoodsVehicleModel> bookVehicleModelList = new ArrayList<>();
    private Context context;
    /**
     * Loaded once in the constructor from an asset font and applied to the mileage and price views
     * on each bind.
     */
    private Typeface regularTypeFace = null;
    /**
     * Row-type codes compared with each item's own getItemViewType value. Only 1 selects the car
     * card.
     */
    private int VIEW_TYPE_CAR =1;
    private int VIEW_TYPE_DELAY =2;

    /**
     * Needs a Context that can read assets. The font file is loaded here, so a missing asset fails
     * at construction, not at bind.
     */
    public AppointCarListStoreAdapter(Context context) {
        this.context = context;
        regularTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Bold.otf");
    }

    /**
     * Keeps the caller's list by reference and does not copy it. The list must not be null,
     * because getItemCount calls size() on it. Nothing here triggers a redraw.
     */
    public void setData(List<GoodsVehicleModel> bookVehicleModelList){
        this.bookVehicleModelList = bookVehicleModelList;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item type other than 1, for example 0 or 2, falls to the delay layout.
        if(bookVehicleModelList.get(position).getItemViewType()== VIEW_TYPE_CAR){
            return VIEW_TYPE_CAR;
        }else {
            return VIEW_TYPE_DELAY;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder class built here is what onBindViewHolder tests with instanceof. Delay rows
        // therefore get no binding at all.
        if(viewType == VIEW_TYPE_CAR){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appoint_car_list, parent, false);
            return new AppointCarListViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appoint_car_list_delay, parent, false);
            return new AppointCarListDelayViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only car cards are bound. Delay holders keep their layout exactly as it was inflated.
        if(holder instanceof  AppointCarListViewHolder){
            GoodsVehicleModel bookVehicleModel = bookVehicleModelList.get(position);
            AppointCarListViewHolder carHolder = (AppointCarListViewHolder) holder;
            // Applied on every bind, not once per holder, so recycled views always carry the font.
            carHolder.tv_vla_mileage.setTypeface(regularTypeFace);
            carHolder.tv_vla_mileage_unit.setTypeface(regularTypeFace);
            carHolder.tv_day_price.setTypeface(regularTypeFace);
            // Exact string matches against a set of model names choose the placeholder and error
            // drawables. A null or unmatched name takes the final branch, which uses the generic
            // car drawable for both. Every branch loads the same URL with full disk caching.
            if(bookVehicleModel.getGoodsModelName()!=null&&bookVehicleModel.getGoodsModelName().equals("荣威E50")){
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.vehicle_new_e50)
                        .error(R.drawable.vehicle_new_e50).into(carHolder.iv_vla_car_pic);
            }else  if(bookVehicleModel.getGoodsModelName()!=null&&bookVehicleModel.getGoodsModelName().equals("之诺1E")){
                // From here on, the error drawable is the generic car image even when the
                // placeholder is model-specific.
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.vehicle_new_bmw_blue)
                        .error(R.drawable.vehicle_big_car).into(carHolder.iv_vla_car_pic);
            }else if(bookVehicleModel.getGoodsModelName()!=null&&bookVehicleModel.getGoodsModelName().equals("奇瑞EQ")){
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.vehicle_new_eq)
                        .error(R.drawable.vehicle_big_car).into(carHolder.iv_vla_car_pic);
            }else if(bookVehicleModel.getGoodsModelName()!=null&&bookVehicleModel.getGoodsModelName().equals("普力马EV")){
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.vehicle_haimabig)
                        .error(R.drawable.vehicle_big_car).into(carHolder.iv_vla_car_pic);
            }else if(bookVehicleModel.getGoodsModelName()!=null&&bookVehicleModel.getGoodsModelName().equals("北汽EV160")){
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.vehicle_bjcarbig)
                        .error(R.drawable.vehicle_big_car).into(carHolder.iv_vla_car_pic);
            }else if(bookVehicleModel.getGoodsModelName()!=null&&bookVehicleModel.getGoodsModelName().equals("众泰E200")){
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.vehicle_ztbig)
                        .error(R.drawable.vehicle_big_car).into(carHolder.iv_vla_car_pic);
            }else if(bookVehicleModel.getGoodsModelName()!=null&&bookVehicleModel.getGoodsModelName().equals("宝马i3")){
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.vehicle_bmw_i3)
                        .error(R.drawable.vehicle_big_car).into(carHolder.iv_vla_car_pic);
            }else if(bookVehicleModel.getGoodsModelName()!=null&&bookVehicleModel.getGoodsModelName().equals("长安新奔奔EV")){
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.vehicle_big_car)
                        .error(R.drawable.vehicle_big_car).into(carHolder.iv_vla_car_pic);
            }else if(bookVehicleModel.getGoodsModelName()!=null&&bookVehicleModel.getGoodsModelName().equals("荣威ERX5")){
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.vehicle_big_car)
                        .error(R.drawable.vehicle_big_car).into(carHolder.iv_vla_car_pic);
            }else{
                Glide.with(context).load(bookVehicleModel.getAndroidPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.vehicle_big_car)
                        .error(R.drawable.vehicle_big_car).into(carHolder.iv_vla_car_pic);
            }

            // A new horizontal layout manager and a new tag adapter are built on each bind. The
            // two spacer views are shown or hidden together with the tag row.
            if (bookVehicleModel.getVehicleTag() != null && bookVehicleModel.getVehicleTag().size()>0) {
                carHolder.rv_appoint_tag.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
                CarListVehicleTagAdapter adapter =new CarListVehicleTagAdapter();
                adapter.setNewData(bookVehicleModel.getVehicleTag());
                carHolder.rv_appoint_tag.setAdapter(adapter);
                carHolder.rv_appoint_tag.setVisibility(View.VISIBLE);
                carHolder.view_blank_top.setVisibility(View.VISIBLE);
                carHolder.view_blank_bottom.setVisibility(View.VISIBLE);
            } else {
                carHolder.rv_appoint_tag.setVisibility(View.GONE);
                carHolder.view_blank_top.setVisibility(View.GONE);
                carHolder.view_blank_bottom.setVisibility(View.GONE);
            }

            // Clearing to an empty string stops a recycled card from keeping the previous
            // vehicle's name.
            if (!TextUtils.isEmpty(bookVehicleModel.getGoodsModelName())) {
                carHolder.tv_vla_car_no.setText(bookVehicleModel.getGoodsModelName());
            } else {
                carHolder.tv_vla_car_no.setText("");
            }

            // Both counts must be positive. For example, 4 doors and 5 seats give "4" + door
            // suffix + "5" + seat suffix. If either count is 0, the text is cleared.
            if(bookVehicleModel.getDoorsNum()>0 && bookVehicleModel.getApprovedSeats()>0){
                carHolder.tv_door.setText(bookVehicleModel.getDoorsNum() + "门" + bookVehicleModel.getApprovedSeats()+"座");
            }else {
                carHolder.tv_door.setText("");
            }

            // The mileage group is always hidden, even though the mileage text is still filled in
            // below.
            carHolder.g_vla_mileage.setVisibility(View.GONE);

            // The fuel code sets the gradient background, the icon and the label. Codes 2 and 3
            // share the oil background and icon and differ only in label. Any other code keeps the
            // oil styling with an empty label. This block always sets the background, so the
            // unavailable branch below must run after it to override it.
            if (bookVehicleModel.getOilType() == 0) {
                carHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.electric_vehicle_gradient_background);
                carHolder.img_oil_type.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_electric_vehicle_icon));
                carHolder.tv_vla_car_type.setText("纯电动");
            } else if (bookVehicleModel.getOilType() == 1) {
                carHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.electric_and_oil_vehicle_gradient_background);
                carHolder.img_oil_type.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_electric_and_oil_vehicle_icon));
                carHolder.tv_vla_car_type.setText("油电混动");

            } else if (bookVehicleModel.getOilType() == 2) {
                carHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.oil_vehicle_gradient_background);
                carHolder.img_oil_type.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_oil_vehicle_icon));
                carHolder.tv_vla_car_type.setText("燃料电池");

            } else if (bookVehicleModel.getOilType() == 3) {
                carHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.oil_vehicle_gradient_background);
                carHolder.img_oil_type.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_oil_vehicle_icon));
                carHolder.tv_vla_car_type.setText("燃油车");
            } else {
                carHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.oil_vehicle_gradient_background);
                carHolder.img_oil_type.setImageDrawable(context.getResources().getDrawable(R.drawable.appointment_oil_vehicle_icon));
                carHolder.tv_vla_car_type.setText("");
            }

            // Only the value 1 shows the separator and the physical-key label. Any other value
            // hides both.
            if (bookVehicleModel.getIsCrvalier() == 1){
                carHolder.tv_vla_line2.setVisibility(View.VISIBLE);
                carHolder.tv_physical_key.setVisibility(View.VISIBLE);
            }else {
                carHolder.tv_vla_line2.setVisibility(View.GONE);
                carHolder.tv_physical_key.setVisibility(View.GONE);
            }

            // Concatenating with an empty string turns the numeric mileage into its decimal text.
            carHolder.tv_vla_mileage.setText(bookVehicleModel.getMileage()+"");

            if (bookVehicleModel.getDailyAverageFee() != null) {
                // stripTrailingZeros followed by toPlainString removes zero decimals without using
                // exponent notation. For example, 120.50 shows as "120.5" and 100.00 shows as
                // "100", not "1E+2".
                carHolder.tv_day_price.setText(bookVehicleModel.getDailyAverageFee().stripTrailingZeros().toPlainString());
            } else {
                carHolder.tv_day_price.setText("");
            }



            // Each listener captures the position passed to this bind. If rows move without being
            // rebound, the event carries the old index.
            carHolder.cl_car_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Code 1 is posted only for an available vehicle. An unavailable one shows a
                    // toast instead. The click is tracked in both cases.
                    if(bookVehicleModel.getAvailable()){
                        BusManager.getBus().post(new ChooseCarEvent(1,position));
                    }else{
                        ToastUtil.showToast("适当延后取车时间,有机会解锁更多车型");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            carHolder.tv_price_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Code 2 is posted without any availability check, so price details can be
                        // opened for unavailable cars too.
                        BusManager.getBus().post(new ChooseCarEvent(2,position));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            carHolder.tv_vehicle_configuration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Code 3 is posted for the configuration view, also regardless of
                    // availability.
                    BusManager.getBus().post(new ChooseCarEvent(3,position));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Both branches set alpha, the price color and the appointment label's visibility, so
            // a recycled card never keeps the dimmed state of another item.
            if(bookVehicleModel.getAvailable()){
                carHolder.tv_day_price.setTextColor(context.getResources().getColor(R.color.color_EF2727));
                carHolder.cl_car_info.setAlpha(1);
                carHolder.tv_acla_appointment.setVisibility(View.GONE);
            }else { //车辆不可用
                carHolder.tv_day_price.setTextColor(context.getResources().getColor(R.color.color_EF2727));
                // Replaces the fuel-type gradient chosen above. This works only because it runs
                // after that block.
                carHolder.iv_acla_vehicle_gradient_background.setBackgroundResource(R.drawable.no_use_vehicle_gradient_background);
                carHolder.cl_car_info.setAlpha(0.6f);
                // The label appears only if the raw delay time is non-null and non-empty and
                // DateUtil also formats it to a non-empty string. The formatter is called a second
                // time to produce the text that is shown.
                if (bookVehicleModel.getDelayAvailableTime() != null &&!bookVehicleModel.getDelayAvailableTime().equals("")&&!DateUtil.getDeplayLastBookCarTime(bookVehicleModel.getDelayAvailableTime()).equals("")){
                    carHolder.tv_acla_appointment.setText(DateUtil.getDeplayLastBookCarTime(bookVehicleModel.getDelayAvailableTime()));
                    carHolder.tv_acla_appointment.setVisibility(View.VISIBLE);
                }else {
                    carHolder.tv_acla_appointment.setVisibility(View.GONE);
                }
            }


        }
    }

    @Override
    public int getItemCount() {
        // Throws if setData was given null, since the list is read directly.
        return bookVehicleModelList.size();
    }

    /**
     * Looks up every child view once per inflated card so that binding avoids repeated
     * findViewById calls. A field that the layout lacks would be null and fail when it is bound.
     */
    private class AppointCarListViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_acla_vehicle_gradient_background,img_oil_type,iv_vla_car_pic;
        ConstraintLayout cl_car_info;
        TextView tv_acla_appointment,tv_vla_car_no,tv_door,tv_vla_car_type,tv_vla_mileage,tv_vla_mileage_unit,tv_day_price,tv_vehicle_configuration,tv_price_date;
        RecyclerView rv_appoint_tag;
        Group g_vla_mileage;
        TextView tv_physical_key;
        View tv_vla_line2,view_car_list_line,view_blank_top,view_blank_bottom;

        public AppointCarListViewHolder(View view) {
            super(view);
            iv_acla_vehicle_gradient_background = view.findViewById(R.id.iv_acla_vehicle_gradient_background);
            tv_acla_appointment = view.findViewById(R.id.tv_acla_appointment);
            img_oil_type = view.findViewById(R.id.img_oil_type);
            iv_vla_car_pic = view.findViewById(R.id.iv_vla_car_pic);
            cl_car_info = view.findViewById(R.id.cl_car_info);
            tv_vla_car_no = view.findViewById(R.id.tv_vla_car_no);
            tv_door = view.findViewById(R.id.tv_door);
            tv_vla_car_type = view.findViewById(R.id.tv_vla_car_type);
            tv_vla_mileage = view.findViewById(R.id.tv_vla_mileage);
            tv_vla_mileage_unit = view.findViewById(R.id.tv_vla_mileage_unit);
            tv_day_price = view.findViewById(R.id.tv_day_price);
            tv_vehicle_configuration = view.findViewById(R.id.tv_vehicle_configuration);
            tv_price_date = view.findViewById(R.id.tv_price_date);
            rv_appoint_tag = view.findViewById(R.id.rv_appoint_tag);
            g_vla_mileage = view.findViewById(R.id.g_vla_mileage);
            tv_physical_key= view.findViewById(R.id.tv_physical_key);
            tv_vla_line2 = view.findViewById(R.id.tv_vla_line2);
            view_car_list_line = view.findViewById(R.id.view_car_list_line);
            view_blank_top = view.findViewById(R.id.view_blank_top);
            view_blank_bottom = view.findViewById(R.id.view_blank_bottom);

        }
    }
    /**
     * Holds no views. The delay layout is shown exactly as inflated.
     */
    private class AppointCarListDelayViewHolder extends RecyclerView.ViewHolder {

        public AppointCarListDelayViewHolder(View view) {
            super(view);

        }
    }

}
