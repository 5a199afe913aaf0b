/*
 * Lists store pick-up points as rows with the point's name in a medium typeface, its address, and
 * a highlighted background. A row is highlighted when its entry is marked selected or when its
 * name equals the poiName passed to changeData, so a point chosen earlier can be shown without
 * setting its flag. Row clicks report the bound position to the registered OnItemClick and then to
 * the analytics tracker.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.SendCarPoiInfo;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: StorePickCarPoiAdapter
 * @Description: 门店取车地点列表适配器
 */
public class StorePickCarPoiAdapter extends RecyclerView.Adapter<StorePickCarPoiAdapter.ViewHolder> {
    private List<SendCarPoiInfo> poiInfoList = new ArrayList<>();
    private Context context ;
    private Typeface mediumTypeFace;
    private OnItemClick onItemClick;
    /**
     * Empty by default, which never matches, so only flagged entries are highlighted until
     * changeData supplies a name.
     */
    private String poiName = "";
    private boolean showbg;

    public StorePickCarPoiAdapter(Context context){
        this.context = context;
        mediumTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/DINPro-Medium.otf");
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    /**
     * All three values are replaced together, and only when poiList is non-null. With a null list
     * the address and flag are ignored too, and the old rows remain.
     */
    public void changeData(List<SendCarPoiInfo> poiList, String address, boolean showbg){
        if (poiList!=null){
            this.poiInfoList = poiList;
            this.poiName = address;
            this.showbg = showbg;
            notifyDataSetChanged();
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_pick_poi,parent,false);
        return new ViewHolder(view);
    }

    //解析数据
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        SendCarPoiInfo poi = poiInfoList.get(position);
        // A null or empty name or address is written as empty text, so a recycled row drops its
        // previous values.
        if (!TextUtils.isEmpty(poi.getName())){
            holder.tvSendCarName.setText(poi.getName());
        }else {
            holder.tvSendCarName.setText("");
        }
        holder.tvSendCarName.setTypeface(mediumTypeFace);
        if (!TextUtils.isEmpty(poi.getAddress())){
            holder.tvSendCarAddress.setText(poi.getAddress());
        }else {
            holder.tvSendCarAddress.setText("");
        }
        if (poi.isSelect()){
            holder.llSendCarBg.setBackgroundResource(R.drawable.bg_send_car);
        }else {
            // This is an exact, case-sensitive match on the name. For example, poiName "East Gate"
            // highlights an unselected row named "East Gate" but not one named "East gate".
            if (!TextUtils.isEmpty(poiName)&&poiName.equals(poi.getName())){
                holder.llSendCarBg.setBackgroundResource(R.drawable.bg_send_car);
            }else {
                // Resource 0 clears any drawable left on a recycled row.
                holder.llSendCarBg.setBackgroundResource(0);
            }
        }

        // The callback is skipped when none is registered, while the analytics call runs on every
        // click.
        holder.llSendCarBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClick) {
                    onItemClick.onItemPositionClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    //数据条数
    @Override
    public int getItemCount() {
        // Reflects the list last accepted by changeData, and is zero before that.
        return poiInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSendCarName;
        private TextView tvSendCarAddress;
        private TextView tvDistance;
        private TextView tvPrice;
        private TextView tvPriceDiscount;
        //初始化控件
        private RelativeLayout llSendCarBg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llSendCarBg = itemView.findViewById(R.id.ll_send_car_bg);
            tvSendCarAddress = (TextView) itemView.findViewById(R.id.tv_send_car_address);
            tvSendCarName = (TextView) itemView.findViewById(R.id.tv_send_car_name);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvPriceDiscount = (TextView) itemView.findViewById(R.id.tv_price_discount);
        }
    }

    public interface OnItemClick {
        /**
         * 选中当前位置
         */
        void onItemPositionClick(int position);
    }
}
