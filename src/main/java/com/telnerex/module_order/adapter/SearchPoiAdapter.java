/*
 * Lists Baidu map points of interest by name and address. The current search text is passed to
 * StringFormatUtil.fillColor together with a color. Callers swap in results with changeData and
 * learn which row was tapped through OnItemClick, then look up the item in getAllData at that
 * index.
 */
package com.telnerex.module_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.telnerex.module_order.R;
import com.telnerex.module_order.utils.StringFormatUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiAdapter extends RecyclerView.Adapter<SearchPoiAdapter.ViewHolder> {

    private Context context;
    private List<PoiInfo> poiInfoList = new ArrayList<>();
    private String searchText;

    private OnItemClick onItemClick;

    public SearchPoiAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * A null list is ignored and the old results stay on screen. Otherwise the caller's list is
     * stored by reference and every row is rebound. This overload keeps the last search text.
     */
    public void changeData(List<PoiInfo> poiInfoList) {
        if (poiInfoList != null) {
            this.poiInfoList = poiInfoList;
            notifyDataSetChanged();
        }
    }

    /**
     * Works like the one-argument version, but also replaces the search text used when the rows
     * are rebound.
     */
    public void changeData(List<PoiInfo> poiInfoList, String searchText) {
        if (poiInfoList != null) {
            this.poiInfoList = poiInfoList;
            this.searchText = searchText;
            notifyDataSetChanged();
        }
    }

    @Override
    public SearchPoiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_search_poi, parent, false);
        // Create a new ViewHolder, and initialize some attributes
        return new SearchPoiAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchPoiAdapter.ViewHolder holder, int position) {
        PoiInfo poiInfo = poiInfoList.get(position);

        // Empty names and addresses are explicitly set to "" so a recycled row does not keep
        // another point's text.
        if (!TextUtils.isEmpty(poiInfo.getName())) {
            holder.tvPoiName.setText(StringFormatUtil.INSTANCE.fillColor(poiInfo.getName(), searchText, "#50A41B"));
        } else {
            holder.tvPoiName.setText("");
        }

        if (!TextUtils.isEmpty(poiInfo.getAddress())) {
            holder.tvPoiAddress.setText(StringFormatUtil.INSTANCE.fillColor(poiInfo.getAddress(), searchText, "#50A41B"));
        } else {
            holder.tvPoiAddress.setText("");
        }

        // The listener captures the position at bind time. The callback runs before the analytics
        // click tracking, and the tracking runs even when no callback is set.
        holder.llSearchPoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.clickPosition(position);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return poiInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llSearchPoi;
        private TextView tvPoiName;
        private TextView tvPoiAddress;

        public ViewHolder(View view) {
            super(view);
            llSearchPoi = view.findViewById(R.id.ll_search_poi);
            tvPoiName = view.findViewById(R.id.tv_poi_name);
            tvPoiAddress = view.findViewById(R.id.tv_poi_address);
        }

    }

    /**
     * Returns the list currently being rendered, so an index from clickPosition maps directly onto
     * it.
     */
    public List<PoiInfo> getAllData() {
        return poiInfoList;
    }

    public interface OnItemClick {
        void clickPosition(int position);
    }

}
