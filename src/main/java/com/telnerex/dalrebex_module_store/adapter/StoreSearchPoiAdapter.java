/*
 * Lists store search results in a RecyclerView. Each row shows a name and an address, both passed
 * with the current search text to StringFormatUtil for colouring, plus a distance, business hours
 * and a staffed or unstaffed label. Entries flagged as POI get a location icon and hide the
 * distance and hours. The caller replaces rows through changeData and receives clicks by position
 * through OnItemClick. chooseType, fixed at construction, decides whether unavailable stores are
 * dimmed.
 */
package com.telnerex.dalrebex_module_store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.dalrebex_module_store.utils.StringFormatUtil;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class StoreSearchPoiAdapter extends RecyclerView.Adapter<StoreSearchPoiAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount works before any data arrives; changeData swaps in the caller's
     * list by reference, and getAllData hands that same list back.
     */
    private List<StoreBaseInfoForApp> poiInfoList = new ArrayList<>();
    private Context context;

    //提取城市   1:提车  2:还车 0:初始化还车
    private String city;
    private int chooseType=-1;
    private String searchText;

    public StoreSearchPoiAdapter(Context context, String city, int chooseType) {
        this.context = context;
        this.city = city;
        this.chooseType = chooseType;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * A null list is ignored and the current rows stay; this overload leaves searchText as it was,
     * so a term set earlier is still passed to fillColor.
     */
    public void changeData(List<StoreBaseInfoForApp> list) {
        if (list != null) {
            poiInfoList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the list and the search text together before one full refresh; when the list is null,
     * neither is changed.
     */
    public void changeData(List<StoreBaseInfoForApp> list, String searchText) {
        if (list != null) {
            poiInfoList = list;
            this.searchText = searchText;
            notifyDataSetChanged();
        }
    }

    private OnItemClick onItemClick;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_search_poi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        StoreBaseInfoForApp storeBaseInfoForApp = poiInfoList.get(position);
        // Name and address go through fillColor with the same search text and colour; searchText
        // is still null if only the one-argument changeData has been called.
        if (!TextUtils.isEmpty(storeBaseInfoForApp.getStoreName()))
            holder.tvPoiName.setText(StringFormatUtil.INSTANCE.fillColor(storeBaseInfoForApp.getStoreName(), searchText, "#50A41B"));
        else
            holder.tvPoiName.setText("");
        if (!TextUtils.isEmpty(storeBaseInfoForApp.getDetailAddress()))
            holder.tvPoiAddress.setText(StringFormatUtil.INSTANCE.fillColor(storeBaseInfoForApp.getDetailAddress(), searchText, "#50A41B"));
        else
            holder.tvPoiAddress.setText("");

        //                1:有人值守 其他:无人值守

        if (!storeBaseInfoForApp.isPoi()) {

            holder.ll_open_time.setVisibility(View.VISIBLE);
            holder.tv_distance.setVisibility(View.VISIBLE);
            // Store type 1 gets the staffed label and icon; every other type is treated as
            // unstaffed.
            if (storeBaseInfoForApp.getStoreType() == 1) {
                holder.tv_duty.setText("有人值守");

                holder.iv_store_poi.setImageResource(R.drawable.store_list_shiti);
            } else {

                holder.tv_duty.setText("无人值守");
                holder.iv_store_poi.setImageResource(R.drawable.store_list_xuni);
            }
        } else {
            holder.ll_open_time.setVisibility(View.GONE);
            holder.tv_distance.setVisibility(View.GONE);
            holder.iv_store_poi.setImageResource(R.drawable.store_icon_location);
            if (!city.equals(MapUtil.getCity())) {//非当前城市距离不显示
                holder.tv_distance.setVisibility(View.GONE);
            }

        }


        // The value is treated as metres. Below 1000 it prints as is, e.g. 850 gives "850m". From
        // 1000 to 9999 it is divided by 1000 for Tools.getDecimalOneZero, e.g. 2345 becomes 2.345
        // before "km" is added. From 10000 up, Tools.getDecimalInt formats the quotient, e.g.
        // 12500 becomes 12.5 first. The text is set for POI rows too, where the view is hidden.
        if (storeBaseInfoForApp.getDistanceKm() < 1000) {
            holder.tv_distance.setText(storeBaseInfoForApp.getDistanceKm() + "m");
        } else {
            if (storeBaseInfoForApp.getDistanceKm() < 10000) {
                holder.tv_distance.setText(Tools.getDecimalOneZero((float) storeBaseInfoForApp.getDistanceKm() / 1000) + "km");

            } else {
                holder.tv_distance.setText(Tools.getDecimalInt((float) storeBaseInfoForApp.getDistanceKm() / 1000) + "km");

            }
        }
        String startTime = storeBaseInfoForApp.getBusinessStartTime();
        String endTime = storeBaseInfoForApp.getBusinessEndTime();

        String time = "";
        // Both times empty or null means the store is shown as open 24 hours.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            time = "营业时间: 24小时";
        } else {

            // Times are read as at least four characters in HHmm form, e.g. "0830" and "2200" give
            // "08:30-22:00"; if only one is present, or either is shorter, time stays empty and
            // the row shows no hours.
            if (startTime != null && endTime != null && startTime.length() >= 4 && endTime.length() >= 4) {
                String s1 = startTime.substring(0, 2) + ":" + startTime.substring(2, 4);
                String s2 = endTime.substring(0, 2) + ":" + endTime.substring(2, 4);
                time = "营业时间: " + s1 + "-" + s2;
            }


        }
        holder.tv_time.setText(time);

        // Types 0 and 1 never dim. Otherwise a row drops to 0.4 alpha when canReturnStatus is 2 or
        // unableStatus is 1 or 2, and the explicit reset to 1 keeps a recycled row from staying
        // faded. Dimmed rows stay clickable, because the listener below is set on every row.
        if (chooseType == 0 || chooseType == 1) {
            holder.llSearchPoi.setAlpha(1);
        } else {
            if (storeBaseInfoForApp.getCanReturnStatus() == 2 || storeBaseInfoForApp.getUnableStatus() == 1 || storeBaseInfoForApp.getUnableStatus() == 2) {
                holder.llSearchPoi.setAlpha((float) 0.4);
            } else {
                holder.llSearchPoi.setAlpha(1);
            }
        }


        // Reports the position captured at bind time, not the item, so the receiver has to map it
        // back to a store, for example through getAllData.
        holder.llSearchPoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.clickPosition(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return poiInfoList.size();
    }

    public List<StoreBaseInfoForApp> getAllData() {
        return poiInfoList;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_store_poi;
        private TextView tvPoiName;
        private LinearLayout llSearchPoi;
        private TextView tvPoiAddress;
        private TextView tv_distance, tv_duty, tv_time;
        private LinearLayout ll_open_time;

        public ViewHolder(View itemView) {
            super(itemView);
            llSearchPoi = itemView.findViewById(R.id.ll_search_poi);
            iv_store_poi = itemView.findViewById(R.id.iv_store_poi);
            tvPoiName = itemView.findViewById(R.id.tv_poi_name);
            tvPoiAddress = itemView.findViewById(R.id.tv_poi_address);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            ll_open_time = itemView.findViewById(R.id.ll_open_time);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_duty = itemView.findViewById(R.id.tv_duty);

        }


    }

    public interface OnItemClick {
        public void clickPosition(int position);
    }
}
