/*
 * Builds the rows of a ListView of shop and POI search results, each showing name, address,
 * distance from the device and a set of badges. setData stores the result list and a map of
 * activities keyed by shop sequence, snapshots the current location from MapUtil and redraws.
 * getView then reads that snapshot and map for every row. Each badge is set by its own check in a
 * fixed order, and the activity check runs after the POI check, so it can override the shop label
 * visibility the POI check chose.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.SearchShopInfo;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchShopAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater = null;
    /**
     * Reassigned at the start of each getView call, so it only ever refers to the holder of the
     * row being bound.
     */
    private ViewHolder viewHolder;
    private List<SearchShopInfo> searchShopInfoList = new ArrayList<>();
    /**
     * Activities keyed by shop sequence, looked up with getShopSeq for each row.
     */
    private Map<Integer, HongbaoActivityBean> map = new HashMap<>();
    private HongbaoActivityBean hongbaoBean = null;
    /**当前的纬度**/
    private double mCurrentLantitude=0;
    /**当前经度**/
    private double mCurrentLongitude = 0;

    public SearchShopAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The location is read once here, not per row, so every distance is measured from where the
     * device was when the data arrived. If MapUtil has no location, the previous coordinates stay,
     * starting at 0.
     */
    public void setData(List<SearchShopInfo> searchShopInfoList,
                        Map<Integer, HongbaoActivityBean> map) {
        this.searchShopInfoList = searchShopInfoList;
        if (MapUtil.getCurrentLocation()!=null){
            mCurrentLantitude = MapUtil.getCurrentLocation().latitude;
            mCurrentLongitude = MapUtil.getCurrentLocation().longitude;
        }
        this.map = map;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchShopInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchShopInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row: inflate it and cache its views in a holder stored
        // as the tag. Otherwise reuse the cached holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_shop_list_item,
                    null);
            viewHolder.shopName = (TextView) convertView
                    .findViewById(R.id.searchItemText);
            viewHolder.address = (TextView) convertView
                    .findViewById(R.id.address);
            viewHolder.search_distance = (TextView) convertView
                    .findViewById(R.id.search_distance);
            viewHolder.tv_inside = (TextView) convertView
                    .findViewById(R.id.tv_inside);
            viewHolder.serviceCharge = (TextView) convertView
                    .findViewById(R.id.service_charge);
            viewHolder.shop = (TextView) convertView
                    .findViewById(R.id.shop);
            viewHolder.img_search_reachnow = (ImageView) convertView
                    .findViewById(R.id.img_search_reachnow);
            viewHolder.img_search_marvel = (ImageView) convertView.findViewById(R.id.img_search_marvel);

            viewHolder.shop_red = (TextView) convertView
                    .findViewById(R.id.shop_red);
            viewHolder.asstop = (TextView) convertView.findViewById(R.id.asstop);
            viewHolder.icon_shop = (ImageView) convertView.findViewById(R.id.icon_shop);
            viewHolder.tv_transfer = (TextView) convertView
                    .findViewById(R.id.tv_transfer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //reachnow 网点判断
        SearchShopInfo searchShopInfo = searchShopInfoList.get(position);
        // Both images are set in each branch because rows are recycled and would otherwise keep a
        // previous shop's image. Brand types 1 and 2 show img_search_reachnow, 3 shows
        // img_search_marvel, and any other type hides both.
        if(searchShopInfo.getShopBrandType() == 1 || searchShopInfo.getShopBrandType() == 2){
            viewHolder.img_search_reachnow.setVisibility(View.VISIBLE);
        }else {
            viewHolder.img_search_reachnow.setVisibility(View.GONE);
        }
        if(searchShopInfo.getShopBrandType() == 3){
            viewHolder.img_search_marvel.setVisibility(View.VISIBLE);
        }else {
            viewHolder.img_search_marvel.setVisibility(View.GONE);
        }
        String restrict = searchShopInfo.getRestrict();
        // restrict "0" with shop type 1 shows "A借A还", restrict "0" with any other type hides the
        // label, and any other restrict value shows "限制".
        if (restrict.equals("0")) {
            if (searchShopInfo.getShopType() == 1) {
                viewHolder.tv_inside.setVisibility(View.VISIBLE);
                viewHolder.tv_inside.setText("A借A还");
            }else {
                viewHolder.tv_inside.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_inside.setVisibility(View.VISIBLE);
            viewHolder.tv_inside.setText("限制");
        }

        //中转站判断
        if (searchShopInfo.getIsTransferStation() == 1 && searchShopInfo.getIsDisplayTransferStation() == 1) {
            // Shown only when both the transfer flag and its display flag equal 1; either one
            // alone hides the label.
            viewHolder.tv_transfer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_transfer.setVisibility(View.GONE);
        }

        // Kinds 1 and 0 hide asstop; any other kind leaves the visibility the recycled row already
        // had.
        if (ComUtility.objectToInteger(searchShopInfo.getShopKind()) == 1) {
            viewHolder.asstop.setVisibility(View.GONE);
        } else if (ComUtility.objectToInteger(searchShopInfo.getShopKind()) == 0) {
            viewHolder.asstop.setVisibility(View.GONE);
        }

        String shopName = searchShopInfo.getShopName();
        String address = searchShopInfo.getAddress();
        LatLng mShopPoint = null;
        // A POI result gets the POI icon and hides the shop label, and gets a map point only when
        // both coordinates are present. A shop result always converts its coordinates. The
        // activity check below can still change the shop label chosen here.
        if (searchShopInfo.getIsPoi().equals("1")){
            if (searchShopInfo.getLatitude() != null && searchShopInfo.getLongitude() != null){
                mShopPoint = MapUtil.gpsTobaidu(searchShopInfo.getLatitude(), searchShopInfo.getLongitude());
            }
            viewHolder.icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_poi1));
            viewHolder.shop.setVisibility(View.GONE);
        }else {
            mShopPoint= MapUtil.gpsTobaidu(searchShopInfo.getLatitude(), searchShopInfo.getLongitude());
            viewHolder.icon_shop.setBackground(context.getResources().getDrawable(R.drawable.icon_shop1));
            viewHolder.shop.setVisibility(View.VISIBLE);
        }
        //当前网点是否有活动
        if (map.containsKey(searchShopInfo.getShopSeq())) {
            hongbaoBean = map.get(searchShopInfo.getShopSeq());
            if (hongbaoBean.getActivityType() == 1) {
                viewHolder.shop_red.setVisibility(View.VISIBLE);
                viewHolder.shop.setVisibility(View.GONE);
            } else {
                viewHolder.shop.setVisibility(View.VISIBLE);
                viewHolder.shop_red.setVisibility(View.GONE);
            }
        }else {
            viewHolder.shop_red.setVisibility(View.GONE);
        }

        // Cleared first so a recycled row never shows the previous shop's distance when this row
        // has no location or no map point.
        viewHolder.search_distance.setText("");
        //获取当前位置的经纬度
        if (mCurrentLantitude != 0 && mCurrentLongitude != 0){
            LatLng myLocation = new LatLng(mCurrentLantitude, mCurrentLongitude);
            if (mShopPoint!=null){
                //两个经纬度的距离
                int distanceFromAToB = MapUtil.getDistanceFromAToB(myLocation,mShopPoint);
                viewHolder.search_distance.setText(Tools.getKilometre(distanceFromAToB));
            }
        }
        viewHolder.shopName.setText(shopName);
        viewHolder.address.setText(address);

        return convertView;
    }

    /**
     * Caches one row's views so a recycled row skips the lookups; stored as the row's tag.
     */
    static class ViewHolder {
        public TextView shopName;
        public TextView address;
        public TextView search_distance;
        public TextView tv_inside;
        public TextView serviceCharge;
        public TextView shop;
        public TextView shop_red;
        public TextView asstop;
        public TextView tv_transfer;
        public ImageView icon_shop;
        public ImageView img_search_reachnow;
        public ImageView img_search_marvel;
    }
}
