/*
 * Shows car damage check points as a RecyclerView of text labels and sends taps to a camera
 * listener. Each CarDamageInfo is matched by checkbox_position against two sources: the onUser
 * map, which gives a yellow background, and the bottomInfo list of checked points. A label is
 * drawn in the checked style only if the item has a picture path and a matching bottomInfo entry
 * exists. The click handler repeats the bottomInfo match to decide whether the item's picture path
 * is passed on or an empty string. changeData replaces all three data sources together and
 * redraws.
 */
package com.telnerex.dalrebex.vehicle.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.module_base.entity.CarDamageInfo;
import com.telnerex.module_base.widget.CarDamageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆点检跳转车内 外部
 */
public class DamageInternalAdapter extends RecyclerView.Adapter<DamageInternalAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to look up colors.
     */
    private Context context;

    private List<CarDamageInfo> queryTrimInfos = new ArrayList<>();
    private List<CarDamageInfo> bottomInfo = new ArrayList<>();
    private CarDamageView.ToCameraListener toCameraListener;
    /**
     * Keyed by checkbox position. Only key presence is read here, to choose the yellow background;
     * the values are never read.
     */
    private HashMap<Integer,Integer> onUser = new HashMap<>();
    private Handler handler = new Handler();

    public DamageInternalAdapter(Context context){
        this.context = context;
    }

    public void setToCameraListener(CarDamageView.ToCameraListener toCameraListener){
        this.toCameraListener = toCameraListener;
    }

    /**
     * A null or empty item list is ignored, so the previous items stay on screen. When the list is
     * accepted, onUser and bottom are stored exactly as given.
     */
    public void changeData(List<CarDamageInfo> queryTrimInfos,HashMap<Integer,Integer> onUser,List<CarDamageInfo> bottom){
        if (queryTrimInfos!=null&&queryTrimInfos.size()>0){
            this.queryTrimInfos = queryTrimInfos;
            this.onUser = onUser;
            this.bottomInfo = bottom;
            notifyDataSetChanged();
        }
    }

    @Override
    public DamageInternalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.vehicle_item_damage_internal, parent, false);

        return new ViewHolder(view);
    }

    /**
     * A null item returns early and leaves the view's earlier styling. Both branches use the same
     * gray text; only the background differs, with yellow when the position is in onUser.
     */
    private void setTextViewColorAndBg(CarDamageInfo carDamageInfo,TextView textView){
        if (carDamageInfo == null){
            return;
        }
        if (onUser.containsKey(carDamageInfo.getCheckbox_position())){
            textView.setTextColor(context.getResources().getColor(R.color.vcehicle_color_888888));
            textView.setBackgroundResource(R.drawable.base_car_damage_tv_yellow_bg);
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.vcehicle_color_888888));
            textView.setBackgroundResource(R.drawable.base_car_damage_tv_bg);
        }
    }

    @Override
    public void onBindViewHolder(DamageInternalAdapter.ViewHolder holder, int position) {
        CarDamageInfo carDamageInfo = queryTrimInfos.get(position);
        holder.itemInternalTv.setText(carDamageInfo.getDesc());
        // Items without a picture path never get the checked style, whatever bottomInfo holds.
        if (TextUtils.isEmpty(carDamageInfo.getPicPath())) {
            setTextViewColorAndBg(carDamageInfo,holder.itemInternalTv);
        } else {//点检拍照过的逻辑
            if (bottomInfo.size() > 0) {
                boolean onCheck = false;
                // This is a linear scan for a bottomInfo entry with the same checkbox position; it
                // stops at the first match.
                for (int i = 0; i < bottomInfo.size(); i++) {
                    if (bottomInfo.get(i).getCheckbox_position() == carDamageInfo.getCheckbox_position()) {
                        onCheck = true;
                        break;
                    }
                }
                if (onCheck) {//有点检信息，置为已点检样式
                    holder.itemInternalTv.setTextColor(context.getResources().getColor(R.color.white));
                    holder.itemInternalTv.setBackgroundResource(R.drawable.base_car_damage_checked);

                } else {//无点检信息，有维修信息的置黄否则置灰
                    // A picture path alone is not enough; with no matching entry the label falls
                    // back to the yellow or default style.
                    setTextViewColorAndBg(carDamageInfo,holder.itemInternalTv);
                }
            } else {//无点检记录的逻辑
                //有维修信息的置黄，默认无灰
                setTextViewColorAndBg(carDamageInfo,holder.itemInternalTv);
            }
        }

        // The lambda captures this item but reads the bottomInfo field only when tapped, so a
        // changeData call after binding affects what gets sent.
        holder.itemInternalTv.setOnClickListener(v -> {
            // With no listener set, a tap only triggers the tracking call.
            if (toCameraListener != null) {
                if (bottomInfo.size() > 0) {
                    boolean onCheck = false;
                    for (int i = 0; i < bottomInfo.size(); i++) {
                        if (bottomInfo.get(i).getCheckbox_position() == carDamageInfo.getCheckbox_position()) {
                            onCheck = true;
                            break;
                        }
                    }
                    if (onCheck) {
                        // The stored picture path is passed only for matched points; any other
                        // point sends an empty path along with its position and description.
                        toCameraListener.toCamera(carDamageInfo.getCheckbox_position(), carDamageInfo.getPicPath(),carDamageInfo.getDesc());
                    }else{
                        toCameraListener.toCamera(carDamageInfo.getCheckbox_position(), "",carDamageInfo.getDesc());
                    }
                } else {//无点检记录的逻辑
                    toCameraListener.toCamera(carDamageInfo.getCheckbox_position(), "",carDamageInfo.getDesc());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        // This returns the item count only; bottomInfo and onUser affect styling, not how many
        // rows there are.
        return queryTrimInfos.size();
    }

    /**
     * Caches the single label view of each row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView itemInternalTv;
        public ViewHolder(View view) {
            super(view);
            itemInternalTv = view.findViewById(R.id.item_internal_tv);
        }
    }
}
