/*
 * Lists SendCarPoiInfo entries as rows showing the point's name, its address, an optional distance
 * from the current location, and a highlighted background when the entry is marked selected. The
 * host supplies rows through changeData and a listener through setOnItemClick. onBindViewHolder
 * reads both each time a row is bound, so a listener set later still applies to rows bound after
 * that. Distance uses the city and location MapUtil holds at bind time.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.SendCarPoiInfo;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SendCarPoiAdapter extends RecyclerView.Adapter<SendCarPoiAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns zero before any data arrives. changeData replaces this
     * reference, so the adapter reads the caller's list directly.
     */
    private List<SendCarPoiInfo> poiInfoList = new ArrayList<>();
    private Context context ;
    /**
     * Loaded once in the constructor from the app assets and reused for every bound row.
     */
    private Typeface mediumTypeFace;
    private OnItemClick onItemClick;

    public SendCarPoiAdapter(Context context){
        this.context = context;
        mediumTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/DINPro-Medium.otf");
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    public void changeData(List<SendCarPoiInfo> poiList){
        // A null list is ignored and the previous rows stay on screen, while an empty list clears
        // them.
        if (poiList!=null){
            this.poiInfoList = poiList;
            notifyDataSetChanged();
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_car_poi,parent,false);
        return new ViewHolder(view);
    }

    //解析数据
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        SendCarPoiInfo data = poiInfoList.get(position);
        // The distance label appears only when the current city is known, the entry has a city,
        // and the two are equal. Every other path hides it, so a recycled row keeps no stale
        // distance.
        if (!TextUtils.isEmpty(MapUtil.getCity())&&!TextUtils.isEmpty(data.city)){
            if (MapUtil.getCity().equals(data.city)){
                holder.tvSendCarDistance.setVisibility(View.VISIBLE);
                LatLng startPoint = MapUtil.getCurrentLocation();
                if (startPoint!=null){
                    int distance = MapUtil.getDistanceFromAToB(startPoint,data.getLocation());
                    // The distance is treated as metres. Below 1000 it shows whole, e.g. 850 gives
                    // "850m"; otherwise it is divided by 1000 and shown to one decimal, e.g. 1234
                    // gives "1.2km".
                    if (distance<1000){
                        holder.tvSendCarDistance.setText(distance+"m");
                    }else {
                        holder.tvSendCarDistance.setText(String.format("%.1f", (float) distance/1000)+"km");
                    }
                }else {
                    holder.tvSendCarDistance.setVisibility(View.GONE);
                }
            }else {
                holder.tvSendCarDistance.setVisibility(View.GONE);
            }
        }else {
            holder.tvSendCarDistance.setVisibility(View.GONE);
        }

        // The entry's name goes into tvSendCarAddress and its address into tvSendCarName. Null or
        // empty values are written as an empty string, so a reused row loses its old text.
        if (!TextUtils.isEmpty(data.getName())){
            holder.tvSendCarAddress.setText(data.getName());
        }else {
            holder.tvSendCarAddress.setText("");
        }
        if (!TextUtils.isEmpty(data.getAddress())){
            holder.tvSendCarName.setText(data.getAddress());
        }else {
            holder.tvSendCarName.setText("");
        }
        holder.tvSendCarAddress.setTypeface(mediumTypeFace);
        if (data.isSelect()){
            holder.llSendCarBg.setBackgroundResource(R.drawable.bg_send_car);
        }else {
            // Resource 0 removes the background, because a recycled row may still carry the
            // selected drawable.
            holder.llSendCarBg.setBackgroundResource(0);
        }

        // The listener captures the position passed to this bind. The callback runs only when one
        // is registered, and the click is always passed on to the analytics tracker.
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
        return poiInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        //初始化控件
        private LinearLayout llSendCarBg;
        private TextView tvSendCarDistance;
        private TextView tvSendCarAddress;
        private TextView tvSendCarName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            llSendCarBg = itemView.findViewById(R.id.ll_send_car_bg);
            tvSendCarDistance = itemView.findViewById(R.id.tv_send_car_distance);
            tvSendCarAddress = itemView.findViewById(R.id.tv_send_car_address);
            tvSendCarName = itemView.findViewById(R.id.tv_send_car_name);
        }
    }

    public interface OnItemClick {
        /**
         * 选中当前位置
         */
        void onItemPositionClick(int position);
    }
}
