/*
 * List adapter for stations. Each row shows a name and an address, an icon chosen by a status
 * shared by all rows, and a navigation button. setData replaces the list and status together. The
 * navigation button takes the device's current location from MapUtil and hands it, with the
 * station's coordinates and navigation address, to CheckMapTool.getMaps.
 */
package com.telnerex.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.TransferStationInfo;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TransferStationAdapter extends BaseAdapter{
	private int status;
	/**
	 * This stays null until setData runs, and getCount calls size() on it, so setData must run
	 * before the adapter is attached.
	 */
	private List<TransferStationInfo> transferStationList;
	private LayoutInflater mInflater = null;
	private ViewHolder viewHolder;
	private Context context;

	static class ViewHolder {
		public ImageView iv_shop_icon;
		public TextView tv_shopname;
		public TextView tv_shop_address;
		public RelativeLayout available_station_navi;

	}
	public TransferStationAdapter(Context context){
		this.context=context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<TransferStationInfo> transferStationList,int status) {
		this.transferStationList=transferStationList;
		this.status=status;
		this.notifyDataSetChanged();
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
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_transferstation, null);
			viewHolder.iv_shop_icon = (ImageView)convertView.findViewById(R.id.iv_shop_icon);
			viewHolder.tv_shopname = (TextView)convertView.findViewById(R.id.tv_shopname);
			viewHolder.tv_shop_address=(TextView)convertView.findViewById(R.id.tv_shop_address);
			viewHolder.available_station_navi=(RelativeLayout) convertView.findViewById(R.id.available_station_navi);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		final TransferStationInfo transferStationInfo=transferStationList.get(position);
		viewHolder.tv_shopname.setText(transferStationInfo.getShopName());
		viewHolder.tv_shop_address.setText(transferStationInfo.getShopAddress());
		// The status applies to every row. Status 2 or 4 shows the transfer icon and 3 shows a
		// black dot. Any other value leaves the icon untouched, so a recycled row keeps whatever
		// it last showed.
		if(status==2||status==4){
			viewHolder.iv_shop_icon.setImageResource(R.drawable.icon_istransfer);
		}else if(status==3) {
			viewHolder.iv_shop_icon.setImageResource(R.drawable.black_dot);//网点图标设为黑色圆点
		}
		viewHolder.available_station_navi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rapid repeat taps are skipped, though the analytics tracking below still records
				// them.
				if (!Tools.isFastClickView()) {
					LatLng latLng=MapUtil.getCurrentLocation();
					// Without a current location the tap does nothing.
					if (latLng!=null){
						// The origin is the current location and the destination is the station's
						// lat and lon.
						CheckMapTool.getMaps(context,"0", transferStationInfo.getNavigateAddress(), latLng.latitude, latLng.longitude, transferStationInfo.getLat(), transferStationInfo.getLon(),"mapfragment");
					}
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}

		});
		return convertView;
	}

}
