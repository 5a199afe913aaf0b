/*
 * Binds a list of Vehicle records into RecyclerView rows, optionally preceded by one
 * caller-supplied header view. Callers pass in the list and display options through setCarInfos.
 * addHeader moves every vehicle row down by one adapter position, and getItemViewType,
 * getItemCount and onBindViewHolder all apply that same offset. Each bound row shows range,
 * charging state, activity icons and either a start-price or a per-minute price block. It also
 * picks a background from its place in the list and posts a CarsItemClickEvent on the bus when
 * tapped. Nothing here calls notifyDataSetChanged, so the caller must refresh the adapter after
 * setCarInfos or addHeader.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.event.CarsItemClickEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.loader.LoaderManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 车列表adapter
 */
public class CarsAdapter extends  RecyclerView.Adapter<CarsAdapter.ViewHolder>{

    /**
     * Used only to resolve color resources during binding; the inflater takes the parent's context
     * instead.
     */
    private Context context;
    /**
     * Held by reference exactly as passed to setCarInfos; while it is still null, getItemCount
     * counts zero vehicles.
     */
    private List<Vehicle> vehicles; //列表数据
    /**
     * A value of 1 makes each row show its distance from the current location; any other value
     * clears that text.
     */
    private int shopKind;
    /**
     * Height given to each row's blank spacer view. The spacer is shown only on the last row of a
     * list with two or more vehicles, and a value of zero or less also gives that row the
     * base_white_top_shape_8 background.
     */
    private int needWhiteHeight;
    /**
     * A value of 0 selects the base_white_* backgrounds; any other value selects the vehicle_old_*
     * ones.
     */
    private int needShowBook;

    /**
     * The spacer height set here is replaced by the one later passed to setCarInfos.
     */
    public CarsAdapter(Context context , int needWhiteHeight) {
        this.context = context;
        this.needWhiteHeight = needWhiteHeight;
    }


    /**
     *
     * @param vehicles 车列表
     * @param shopKind 列表样式
     * @param needWhiteHeight 列表末尾空白区域高度
     */
    public void setCarInfos(List<Vehicle> vehicles, int shopKind , int needWhiteHeight , int needShowBook ) {
        // All four values are only stored; rows pick them up the next time they are bound.
        this.vehicles = vehicles;
        this.shopKind = shopKind;
        this.needWhiteHeight = needWhiteHeight;
        this.needShowBook = needShowBook;
    }



    /**
     * When non-null, this single view instance fills adapter position 0 as view type 0.
     */
    private View headerView = null;
    public void addHeader(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header slot and type 1 every vehicle row; without a header, position 0
        // is an ordinary vehicle row.
        if (headerView != null && position == 0) {
            return 0;
        }
        return 1;
    }

    /**创建ViewHolder*/
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;
        // The header view is wrapped as it is rather than inflated, so its ViewHolder finds none
        // of the row's child views. onBindViewHolder returns before touching them for that slot.
        if(viewType==0){
            mView = headerView;
        }else{
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed so the layout params from the XML are applied.
            mView = inflater.inflate(R.layout.vehicle_item_cars, parent, false);
        }
        //实例化viewholder
        ViewHolder  viewHolder = new ViewHolder(mView);
        return viewHolder ;
    }

    /**绑定ViewHolder*/
    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {

        // When a header is set, row 0 is the header slot and is never bound. Vehicle rows then sit
        // one place later, so adapter position 3 shows vehicles.get(2).
        if(headerView != null && position==0){
            return;
        }
        final int index = headerView != null ? position - 1 : position;

        //获取当前车信息
        final Vehicle vehicle = vehicles.get(index);
        holder.vehicleDrivingRangeTv.setText(""+vehicle.getDrivingRange());

        float  drivingRange = vehicle.getDrivingRange();

        int   mileageInt = ComUtility.objectToInteger(vehicle.getMileage()).intValue();
        // A status of 0 gives a gray range with the 未充电 suffix; every other status value uses the
        // vehicleninfo_soc color with the 充电中 suffix.
        if (vehicle.getStatus() == 0){
            holder.vehicleDrivingRangeTv.setTextColor(context.getResources().getColor(R.color.gray_left));
            holder.vehicleStatusTv.setTextColor(context.getResources().getColor(R.color.textcolor));
            holder.vehicleStatusTv.setText(" km / 未充电");
        }else{
            holder.vehicleDrivingRangeTv.setTextColor(context.getResources().getColor(R.color.vehicleninfo_soc));
            holder.vehicleStatusTv.setTextColor(context.getResources().getColor(R.color.vehicleninfo_soc));
            holder.vehicleStatusTv.setText(" km / 充电中");
        }
        // activityType 1 shows vehicleHongbaoIv and 2 shows vehicleStopEIv; any other value hides
        // both icons, and both are reset on each bind.
        if(vehicle.getActivityType()==1){
            holder.vehicleHongbaoIv.setVisibility(View.VISIBLE);
        }else {
            holder.vehicleHongbaoIv.setVisibility(View.GONE);
        }
        if(vehicle.getActivityType()==2){
            holder.vehicleStopEIv.setVisibility(View.VISIBLE);
        }else {
            holder.vehicleStopEIv.setVisibility(View.GONE);
        }
        holder.vehicleVehiclenoTv.setText(""+vehicle.getVehicleNo());
        holder.vehicleModelTv.setText(""+vehicle.getVehicleModelName());
        holder.vehicleDescTv.setText(""+vehicle.getVehicleDesc());

        // A non-empty start-price text shows the start-price block and hides the per-minute block;
        // an empty one does the reverse. Only the texts of the visible block are updated.
        if(!TextUtils.isEmpty(vehicle.getStartPriceDesc())){
            //有起步价文案时，显示起步价
            holder.vehicleStartPriceDescTv.setText(vehicle.getStartPriceDesc());
            holder.vehicleTimeUnitRl.setVisibility(View.GONE);
            holder.vehicleStartPriceRl.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(vehicle.getActivityRewardInfoDesc())
                    && vehicle.getActivityType()==2){
                // The reward text is split on '&' and only the first segment is displayed, so
                // "A&B" shows "A".
                String[] descArry = vehicle.getActivityRewardInfoDesc().split("&");
                if(!TextUtils.isEmpty(descArry[0])){
                    holder.vehicleStartPriceActityTv.setText(""+descArry[0]);
                    holder.vehicleStartPriceActityTv.setVisibility(View.VISIBLE);
                }

            }else{
                holder.vehicleStartPriceActityTv.setVisibility(View.GONE);
            }
        }else{
            holder.vehicleTimeUnitRl.setVisibility(View.VISIBLE);
            holder.vehicleStartPriceRl.setVisibility(View.GONE);

            // For units above 1, the total for the whole unit goes into the price view. For
            // example, 0.5 × 10 shows "5.0 元/10分钟". timeUnitMinutesTv is cleared in this
            // branch.
            if(vehicle.getMinimumTimeUnit() > 1){
                float valuePrice = vehicle.getTimeUnitPrice()*vehicle.getMinimumTimeUnit();

                holder.timeUnitPriceTv.setText(valuePrice + " 元/"+vehicle.getMinimumTimeUnit()+"分钟");
                holder.timeUnitMinutesTv.setText("");
            }else {
                // With a unit of 1 or less, timeUnitPriceTv holds the raw per-minute price and
                // timeUnitMinutesTv holds the per-minute label.
                holder.timeUnitPriceTv.setText(""+vehicle.getTimeUnitPrice());
                holder.timeUnitMinutesTv.setText(" 元/分钟");
            }


            if(!TextUtils.isEmpty(vehicle.getActivityRewardInfoDesc())
                    && vehicle.getActivityType()==2){
                String[] descArry = vehicle.getActivityRewardInfoDesc().split("&");
                if(!TextUtils.isEmpty(descArry[0])){
                    holder.vehicleActivityDescTv.setText(""+descArry[0]);
                    holder.vehicleActivityDescTv.setVisibility(View.VISIBLE);
                }

            }else{
                holder.vehicleActivityDescTv.setVisibility(View.GONE);
            }
        }

        // Brand type 1 shows vehicleReachnowIv; any other value hides it.
        if(vehicle.getVehicleBrandType() == 1 ){
            holder.vehicleReachnowIv.setVisibility(View.VISIBLE);
        }else {
            holder.vehicleReachnowIv.setVisibility(View.GONE);
        }

        // 车图片
        LoaderManager.getLoader().loadFromNetDisDiskCache(holder.vehiclePicIv,
                vehicle.getVehicleModelImg(), R.drawable.vehicle_tongyong_type);

        // The transition name is built from the vehicle's shopSeq, and the same container view is
        // sent along in the click event.
        ViewCompat.setTransitionName(holder.realItemLL, "shopSeq_" + vehicle.getShopSeq());
        holder.realItemLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is skipped while Tools.isFastClickView() returns true, but the
                // analytics click tracking below runs on every tap.
                if(!Tools.isFastClickView()){
                    // index was captured at bind time and already has the header offset removed.
                    // The whole list travels with it, so the receiver can look up the vehicle.
                    BusManager.getBus().post(new CarsItemClickEvent( vehicles, index , holder.realItemLL));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });



        // The spacer height is written into its existing layout params on every bind; its
        // visibility is decided below.
        ViewGroup.LayoutParams lp_white = holder.vehicleBlankView.getLayoutParams();
        lp_white.height = needWhiteHeight;



        // Row style depends on place in the list. With 3 vehicles, index 0 gets the first-row
        // style with the line shown, index 1 the middle style, and index 2 the last-row style with
        // the bottom view and spacer shown. A single vehicle gets the fully rounded style and no
        // spacer, and an empty list skips this block.
        if(vehicles.size() ==1){
            if(needShowBook==0){
                holder.realItemLL.setBackgroundResource(R.drawable.base_white_shape_8);
            }else{
                holder.realItemLL.setBackgroundResource(R.drawable.vehicle_old_bottom_white_corner);
            }
            holder.vehicleLineView.setVisibility(View.GONE);
            holder.vehicleBottomView.setVisibility(View.VISIBLE);
            holder.vehicleBlankView.setVisibility(View.GONE);
        }else if( vehicles.size() > 1 ){

            if(index==0){
                if(needShowBook==0){
                    holder.realItemLL.setBackgroundResource(R.drawable.base_white_bottom_shape_8);
                }else{
                    holder.realItemLL.setBackgroundResource(R.drawable.vehicle_old_white_item_shape);
                }

                holder.vehicleBottomView.setVisibility(View.GONE);
                holder.vehicleLineView.setVisibility(View.VISIBLE);
                holder.vehicleBlankView.setVisibility(View.GONE);
            }else if(index==vehicles.size()-1) {
                if(needShowBook==0){
                    // On the last row, a spacer height of zero or less gives
                    // base_white_top_shape_8 for either drawable family. A positive height gives
                    // plain white or the item shape instead.
                    if(needWhiteHeight <=0 ){
                        holder.realItemLL.setBackgroundResource(R.drawable.base_white_top_shape_8);
                    }else {
                        holder.realItemLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }

                }else{
                    if(needWhiteHeight <=0 ){
                        holder.realItemLL.setBackgroundResource(R.drawable.base_white_top_shape_8);
                    }else {
                        holder.realItemLL.setBackgroundResource(R.drawable.vehicle_old_white_item_shape);
                    }

                }


                holder.vehicleLineView.setVisibility(View.GONE);
                holder.vehicleBottomView.setVisibility(View.VISIBLE);
                holder.vehicleBlankView.setVisibility(View.VISIBLE);
            }else {
                if(needShowBook==0){
                    holder.realItemLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                }else{
                    holder.realItemLL.setBackgroundResource(R.drawable.vehicle_old_white_item_shape);
                }
                holder.vehicleLineView.setVisibility(View.VISIBLE);
                holder.vehicleBottomView.setVisibility(View.GONE);
                holder.vehicleBlankView.setVisibility(View.GONE);
            }
        }


        // The distance runs from MapUtil.getCurrentLocation() to the vehicle's coordinates after
        // MapUtil.gpsTobaidu converts them, and Tools.getKilometre formats it. Other shop kinds
        // clear the text so a recycled row shows none.
        if(shopKind == 1){
            int distance = MapUtil.getDistanceFromAToB(MapUtil.getCurrentLocation(),
                    MapUtil.gpsTobaidu(vehicle.getLatitude(),vehicle.getLongitude()));

            holder.vehicleFenceTv.setText(""+Tools.getKilometre(distance));
        }else {
            holder.vehicleFenceTv.setText("");
        }
    }


    @Override
    public int getItemCount() {
        // With a header, the count is one more than the vehicles. For example, 3 vehicles give 4
        // items, and a null list with a header still gives 1, the header alone.
        int count = vehicles == null ? 0 : vehicles.size();
        return headerView!=null ? count+1 : count ;
    }

    //内部类
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView timeUnitMinutesTv;//timeUnit分钟
        private TextView vehicleStartPriceDescTv;//起步
        private ImageView vehicleHongbaoIv;//碳币
        private TextView vehicleVehiclenoTv;//车牌号
        private TextView vehicleActivityDescTv;//车活动内容
        private TextView timeUnitPriceTv;//分钟活动价格
        private ImageView vehicleReachnowIv;//立刻出发
        private TextView vehicleDrivingRangeTv; //续航里程
        private TextView vehicleModelTv;//车型
        private TextView vehicleStartPriceActityTv;//车活动内容
        private TextView vehicleDescTv;//车详细参数
        private RelativeLayout itemVehicleRl;// 车信息
        private ImageView vehiclePicIv;//车图片
        private TextView vehicleFenceTv;//围栏
        private TextView vehicleStatusTv;//充电状态
        private ImageView vehicleStopEIv;//E卡碳币
        private RelativeLayout vehicleStartPriceRl;
        private LinearLayout vehicleTimeUnitRl;//分钟费用
        private View vehicleLineView;
        private View vehicleBottomView;
        private View vehicleBlankView;
        private LinearLayout realItemLL;

        /**
         * Each child is looked up once per holder, so every later bind of a recycled row reuses
         * these references.
         */
        public ViewHolder(View view) {
            super(view);
            vehicleDrivingRangeTv = (TextView) view.findViewById(R.id.vehicle_drivingRange_tv);
            vehicleStatusTv = (TextView) view.findViewById(R.id.vehicle_status_tv);
            vehicleHongbaoIv = (ImageView) view.findViewById(R.id.vehicle_hongbao_iv);
            vehicleStopEIv = (ImageView) view.findViewById(R.id.vehicle_stop_e_iv);
            vehicleReachnowIv = (ImageView) view.findViewById(R.id.vehicle_reachnow_iv);
            vehicleVehiclenoTv = (TextView) view.findViewById(R.id.vehicle_vehicleno_tv);
            vehicleModelTv = (TextView) view.findViewById(R.id.vehicle_model_tv);
            vehicleDescTv = (TextView) view.findViewById(R.id.vehicle_desc_tv);
            timeUnitPriceTv = (TextView) view.findViewById(R.id.time_unit_price_tv);
            vehiclePicIv = (ImageView) view.findViewById(R.id.vehicle_pic_iv);
            timeUnitMinutesTv = (TextView) view.findViewById(R.id.time_unit_minutes_tv);
            vehicleActivityDescTv = (TextView) view.findViewById(R.id.vehicle_activity_desc_tv);
            vehicleTimeUnitRl = (LinearLayout) view.findViewById(R.id.vehicle_time_unit_rl);
            vehicleStartPriceRl = (RelativeLayout) view.findViewById(R.id.vehicle_start_price_rl);
            vehicleStartPriceActityTv = (TextView) view.findViewById(R.id.vehicle_start_price_actity_tv);
            vehicleStartPriceDescTv = (TextView) view.findViewById(R.id.vehicle_start_price_desc_tv);
            itemVehicleRl = (RelativeLayout) view.findViewById(R.id.item_vehicle_rl);
            vehicleLineView = view.findViewById(R.id.vehicle_line_view);
            vehicleBottomView = view.findViewById(R.id.item_vehicle_bottom_v);
            realItemLL = (LinearLayout) view.findViewById(R.id.item_vehicle_container_ll);
            vehicleBlankView = view.findViewById(R.id.item_vehicle_blank_v);
            vehicleFenceTv = (TextView) view.findViewById(R.id.vehicle_fence_tv);

        }
    }

    /**
     * 得到车实体
     */
    public List<Vehicle> getVehicles() {
        // Returns the same list reference passed to setCarInfos, or null if that method has not
        // been called yet.
        return vehicles;
    }
}
