/*
 * Lists transfer stations in a ListView. Each row shows a name, an address, a navigation button
 * and an icon picked by a single status shared by the whole list. setData replaces the list and
 * the status together and redraws, and getView reuses rows through a holder kept in the view tag.
 * Tapping navigation passes the device's current location, the station's coordinates and its
 * navigation address to CheckMapTool.getMaps.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.TransferStationInfo;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TransferStationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater = null;
    private ViewHolder viewHolder;
    /**
     * Set only by setData, which has to run before the adapter is queried, since getCount reads
     * this list directly.
     */
    private List<TransferStationInfo> transferStationList;
    /**
     * One status applied to every row, not to each station.
     */
    private int status;


    public TransferStationAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<TransferStationInfo> transferStationList, int status) {
        this.transferStationList = transferStationList;
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return transferStationList.size();
    }

    @Override
    public Object getItem(int position) {
        return transferStationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new TransferStationAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.item_transferstation, null);
            viewHolder.iv_shop_icon = convertView.findViewById(R.id.iv_shop_icon);
            // Captured right after inflation, before any status icon is applied, so a recycled row
            // can get the layout's own icon back in the default case.
            viewHolder.defaultIcon = viewHolder.iv_shop_icon.getDrawable();
            viewHolder.tv_shopname = convertView
                    .findViewById(R.id.tv_shopname);
            viewHolder.tv_shop_address = convertView
                    .findViewById(R.id.tv_shop_address);
            viewHolder.available_station_navi = convertView
                    .findViewById(R.id.available_station_navi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener created below can read it.
        final TransferStationInfo transferStationInfo = transferStationList.get(position);
        viewHolder.tv_shopname.setText(transferStationInfo.getShopName());
        viewHolder.tv_shop_address.setText(transferStationInfo.getShopAddress());
        // Statuses 2 and 4 show the transfer icon and 3 shows a black dot. Any other status shows
        // the layout's default icon.
        switch (status) {
            case 2:
            case 4:
                viewHolder.iv_shop_icon.setImageResource(R.drawable.icon_istransfer);
                break;
            case 3:
                viewHolder.iv_shop_icon.setImageResource(R.drawable.black_dot);
                break;
            default:
                viewHolder.iv_shop_icon.setImageDrawable(viewHolder.defaultIcon);
                break;
        }
        // A new listener is set on each bind, replacing the one bound for the row's previous
        // station.
        viewHolder.available_station_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    LatLng loc = MapUtil.getCurrentLocation();
                    // Without a current location the tap does nothing except the tracking call
                    // below.
                    if (loc != null) {
                        CheckMapTool.getMaps(context,"0",
                                transferStationInfo.getNavigateAddress(), loc.latitude, loc.longitude, transferStationInfo.getLat(), transferStationInfo.getLon(), "mapfragment");
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    /**
     * Caches a row's views together with its original icon; stored as the row's tag.
     */
    static class ViewHolder {
        public TextView tv_shopname;
        public TextView tv_shop_address;
        public ImageView iv_shop_icon;
        public Drawable defaultIcon;
        public RelativeLayout available_station_navi;
    }
}
