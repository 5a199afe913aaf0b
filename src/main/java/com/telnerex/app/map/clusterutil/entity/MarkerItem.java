/*
 * Represents one point on a Baidu map cluster layer and renders its own marker image. The caller
 * fills the public fields first, then the clustering code reads getPosition, getMarkerType and
 * getBitmapDescriptor. getPosition converts the integer GPS fields to Baidu coordinates on its
 * first call and caches the result in mLatLng. getBitmapDescriptor picks a renderer by markerType:
 * shop markers show a count-based icon, area and city markers show the name, and vehicle markers
 * show a fixed layout. setSelected changes which icon set the shop renderer uses, so the
 * descriptor must be requested again after selection changes.
 */
package com.telnerex.app.map.clusterutil.entity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.telnerex.app.map.R;
import com.telnerex.dalrebex.map.clusterutil.clustering.ClusterItem;

import java.io.File;
import java.util.HashMap;

public class MarkerItem implements ClusterItem {

    /**
     * Marker kinds read by getBitmapDescriptor; any value other than these four falls back to the
     * shop renderer.
     */
    public static final int MARKER_TYPE_SHOP = 0;
    public static final int MARKER_TYPE_AREA = 1;
    public static final int MARKER_TYPE_CITY = 2;
    public static final int MARKER_TYPE_VEHICLE = 99;

    /**
     * Cached Baidu-coordinate position; it stays null until the LatLng constructor sets it or
     * getPosition first computes it.
     */
    public LatLng mLatLng;
    private Context mContext;
    /**
     * The renderers treat only the value 1 as selected; every other value draws the unselected
     * icons.
     */
    private int selected = 0;
    public String name;/** 城市名称 */
    public int count;/** 城市车数量 */
    public int num = 0;/** 网点车数量 */
    /**
     * Integer coordinates are degrees multiplied by 10^6 and are read only by getPosition while
     * mLatLng is still null.
     */
    public int latitude;/** 纬度 */
    public int longitude;/** 经度 */

    public double bdLng;/** 百度经度 */
    public double bdLat;/** 百度纬度 */

    public int type;
    public String displayIconNumber;/** 地图显示图标编号 */
    public String leftIconNumber;/** 对应左侧图标 */
    public String rightIconNumber;/** 对应右上角图标 */
    public String centerIconNumber;/** 对应中心图标 */
    /**
     * Keyed by an int shop id and read only in getNormalMarkers, where a matching entry can
     * overwrite leftIconNumber.
     */
    public HashMap<Integer, ShopActivityInfo> hongbaoMap; /** ShopId hongbao */
    public int shopKind = 1;/** 网点种类 */
    public int shopClose = 0;/** 网点状态 */
    public boolean isNeedSelected = true;
    public long id_2;
    /**
     * Defaults to the area type, so an item whose type is never set is drawn as a name label.
     */
    public int markerType = MARKER_TYPE_AREA; /** 0 网点 1是区域 2是城市 */
    public String orderDisplayIconNumberCode;//订单图标code
    public int shopBrandType;//品牌类型
    public int rentMethod; // 租赁方式

    /**
     * Only bdLat and bdLng are stored here; mLatLng stays null, so getPosition derives the
     * position from the integer latitude and longitude fields instead.
     */
    public MarkerItem(Context context,double bdLat, double bdLng) {
        this.mContext = context;
        this.bdLat = bdLat;
        this.bdLng = bdLng;
    }

    public MarkerItem(Context context,LatLng latLng) {
        this.mLatLng = latLng;
        this.mContext = context;
    }

    @Override
    public LatLng getPosition() {
        // The conversion runs once, and the result is cached; changing latitude or longitude
        // afterwards does not move the marker.
        if(mLatLng == null)
            mLatLng = gpsTobaidu(latitude,longitude);
        return mLatLng;
    }

    @Override
    public boolean isNeedSelected(){
        return isNeedSelected;
    }

    @Override
    public int getMarkerType(){
        return markerType;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // Each branch inflates a fresh view and renders it, so every call does layout and bitmap
        // work again.
        if(markerType == MARKER_TYPE_SHOP)
            return getNormalMarker(mContext);
        else if(markerType == MARKER_TYPE_VEHICLE)
            return getVehicleMarker(mContext);
        else if(markerType == MARKER_TYPE_AREA || markerType == MARKER_TYPE_CITY)
            return getCityMarker(mContext);
        else
            return getNormalMarker(mContext);
    }

    @Override
    public int getSelected() {
        return selected;
    }

    @Override
    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getNum() {
        // Returns a constant zero; the num field is not read here.
        return 0;
    }


    /**
     * Builds the shop marker from a single layout with two overlaid image views and makes exactly
     * one of them visible, depending on selection.
     */
    private BitmapDescriptor getNormalMarker(Context context) {

        View marker = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_new, null);
        ImageView shopIconBgImageView = marker.findViewById(R.id.img_shop_icon);
        ImageView shopIconImageview = marker.findViewById(R.id.img_shop_select_icon);

        if(selected == 1){
            shopIconImageview.setVisibility(View.VISIBLE);
            shopIconBgImageView.setVisibility(View.GONE);
            // When rentMethod is 2, no drawable is assigned, and the visible view keeps whatever
            // image the layout supplies.
            if(rentMethod != 2) {
                BitmapDrawable drawable = null;
                // Maps the count onto one of seven icons: 0 through 5 each have their own image,
                // and anything above 5 shares the "more" image. For example, count 7 uses
                // icon_common_shop_select_more. A negative count matches no branch, so null is
                // passed and the image is cleared.
                if (count == 0) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop_select0);
                } else if (count == 1) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop_select1);
                } else if (count == 2) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop_select2);
                } else if (count == 3) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop_select3);
                } else if (count == 4) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop_select4);
                } else if (count == 5) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop_select5);
                } else if (count > 5) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop_select_more);
                }
                shopIconImageview.setImageDrawable(drawable);
            }
        }else{
            // The unselected branch mirrors the selected one, using the non-select icon family on
            // the background view.
            shopIconImageview.setVisibility(View.GONE);
            shopIconBgImageView.setVisibility(View.VISIBLE);
            if(rentMethod != 2) {
                BitmapDrawable drawable = null;
                if (count == 0) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop0);
                } else if (count == 1) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop1);
                } else if (count == 2) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop2);
                } else if (count == 3) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop3);
                } else if (count == 4) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop4);
                } else if (count == 5) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop5);
                } else if (count > 5) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_common_shop_more);
                }
                shopIconBgImageView.setImageDrawable(drawable);
            }
        }

        return BitmapDescriptorFactory.fromView(marker);
    }

    /**
     * Builds a composite marker whose icons are PNG files named by icon numbers and stored under
     * the app's external files directory. Every file lookup falls back to a bundled drawable when
     * the number is empty, the file is missing, or decoding returns null.
     */
    private BitmapDescriptor getNormalMarkers(Context context) {

        // 产生了一个具体的view_map_marker
        View marker = LayoutInflater.from(context).inflate(R.layout.map_marker_layout, null);
        ImageView centerImg = (ImageView) marker.findViewById(R.id.centerImageView);
        ImageView centerSelectImg = (ImageView) marker.findViewById(R.id.centerSelectImageView);
        ImageView leftImg = (ImageView) marker.findViewById(R.id.leftImageView);
        ImageView rightImg = (ImageView) marker.findViewById(R.id.rightCountImageView);
        TextView shopSelectCountTextView = (TextView)marker.findViewById(R.id.shopSelectCountTextView);
        TextView rightCountTextView = (TextView) marker.findViewById(R.id.rightCountTextView);
        // Both count labels are filled up front; the visibility settings below decide which of
        // them, if any, is shown.
        shopSelectCountTextView.setText(""+count);
        rightCountTextView.setText("" + count);

        if(selected == 1){
            centerImg.setVisibility(View.GONE);
            leftImg.setVisibility(View.GONE);
            rightImg.setVisibility(View.GONE);
            rightCountTextView.setVisibility(View.GONE);
            centerSelectImg.setVisibility(View.VISIBLE);

            String centerPath;
            if(rentMethod == 2){
                shopSelectCountTextView.setVisibility(View.GONE);
                // When rentMethod is 2, the selected icon comes from orderDisplayIconNumberCode
                // instead of displayIconNumber, and the count label is hidden.
                centerPath = context.getExternalFilesDir("").getAbsolutePath() + "/dalrebex/netimg/shop_icon/" + orderDisplayIconNumberCode + ".png";
            }else{
                shopSelectCountTextView.setVisibility(View.VISIBLE);
                centerPath = context.getExternalFilesDir("").getAbsolutePath() + "/dalrebex/netimg/shop_icon/" + displayIconNumber + ".png";
            }

            BitmapDrawable iconDrawableResource;
            // The emptiness check looks at displayIconNumber even when centerPath was built from
            // orderDisplayIconNumberCode.
            if(displayIconNumber == null || displayIconNumber.isEmpty()){
                iconDrawableResource = (BitmapDrawable) context.getResources().getDrawable(R.drawable.map_icon_g_press);
            }else{
                File centerFile = new File(centerPath);
                if(centerFile.exists()){
                    iconDrawableResource = (BitmapDrawable) Drawable.createFromPath(centerPath);
                    if(iconDrawableResource == null)
                        iconDrawableResource = (BitmapDrawable) context.getResources().getDrawable(R.drawable.map_icon_g_press);
                }else{
                    iconDrawableResource = (BitmapDrawable) context.getResources().getDrawable(R.drawable.map_icon_g_press);
                }
            }
            centerSelectImg.setImageDrawable(iconDrawableResource);

        }else {
            centerImg.setVisibility(View.VISIBLE);

            String leftPath;
            String rightPath;
            String centerPath;
            shopSelectCountTextView.setVisibility(View.GONE);
            if(rentMethod == 2) {
                rightCountTextView.setVisibility(View.GONE);
                leftImg.setVisibility(View.GONE);
                rightImg.setVisibility(View.GONE);
            }else{
                rightCountTextView.setVisibility(View.VISIBLE);
                leftImg.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.VISIBLE);

                if (hongbaoMap != null) {
                    // The map uses int keys, so the long id_2 is narrowed to int before the
                    // lookup.
                    ShopActivityInfo shopActivityInfo = hongbaoMap.get((int) id_2);
                    // The activity icon replaces leftIconNumber only when it is non-empty and
                    // shopBrandType is not 3. The assignment writes the field itself, so the
                    // replacement persists into later renders.
                    if (shopActivityInfo != null && shopActivityInfo.getLeftIconNumber() != null && !shopActivityInfo.getLeftIconNumber().isEmpty() && shopBrandType != 3) {
                        String leftIconNumber = shopActivityInfo.getLeftIconNumber();
                        this.leftIconNumber = leftIconNumber;
                    }
                }

                 // Both paths are built before the emptiness checks below; a file is opened only
                 // when its icon number is non-empty.
                 leftPath = context.getExternalFilesDir("").getAbsolutePath() + "/dalrebex/netimg/shop_icon/" + leftIconNumber + ".png";
                 rightPath = context.getExternalFilesDir("").getAbsolutePath() + "/dalrebex/netimg/shop_icon/" + rightIconNumber + ".png";

                if (leftIconNumber != null && !leftIconNumber.isEmpty()) {
                    File leftFile = new File(leftPath);
                    // If the left file is missing, the image view is neither updated nor hidden,
                    // so it keeps the layout's content.
                    if (leftFile.exists()) {
                        BitmapDrawable leftDrawableResource = (BitmapDrawable) Drawable.createFromPath(leftPath);
                        if (leftDrawableResource != null) {
                            leftImg.setImageDrawable(leftDrawableResource);
                        }else {
                            leftImg.setVisibility(View.GONE);
                        }
                    }
                } else {
                    leftImg.setVisibility(View.GONE);
                }

                 BitmapDrawable rightDrawableResource;
                // Unlike the left icon, the right icon is never hidden; every failure path falls
                // back to map_num_new.
                if (rightIconNumber != null && !rightIconNumber.isEmpty()) {
                    File rightFile = new File(rightPath);
                    if (rightFile.exists()) {
                        rightDrawableResource = (BitmapDrawable) Drawable.createFromPath(rightPath);
                        if (rightDrawableResource == null)
                            rightDrawableResource = (BitmapDrawable) context.getResources().getDrawable(R.drawable.map_num_new);
                    } else {
                        rightDrawableResource = (BitmapDrawable) context.getResources().getDrawable(R.drawable.map_num_new);
                    }
                } else {
                    rightDrawableResource = (BitmapDrawable) context.getResources().getDrawable(R.drawable.map_num_new);
                }
                rightImg.setImageDrawable(rightDrawableResource);
            }

            // The center icon is drawn in both rent modes, with map_icon_g_default as the fallback
            // for every failure.
            centerPath = context.getExternalFilesDir("").getAbsolutePath() + "/dalrebex/netimg/shop_icon/" + centerIconNumber + ".png";
            BitmapDrawable centerDrawableResource;
            if (centerIconNumber == null || centerIconNumber.isEmpty()) {
                centerDrawableResource = (BitmapDrawable) context.getResources().getDrawable(R.drawable.map_icon_g_default);
            } else {
                File centerFile = new File(centerPath);
                if (centerFile.exists()) {
                    centerDrawableResource = (BitmapDrawable) Drawable.createFromPath(centerPath);
                    if (centerDrawableResource == null)
                        centerDrawableResource = (BitmapDrawable) context.getResources().getDrawable(R.drawable.map_icon_g_default);
                } else {
                    centerDrawableResource = (BitmapDrawable) context.getResources().getDrawable(R.drawable.map_icon_g_default);
                }
            }

            centerImg.setImageDrawable(centerDrawableResource);
        }

        return BitmapDescriptorFactory.fromView(marker);
    }

    private BitmapDescriptor getCityMarker(Context context) {

        // 产生城市标记的view
        View marker = LayoutInflater.from(context).inflate(R.layout.map_marker_city_layout, null);
        // String concatenation turns a null name into the text "null" instead of throwing.
        TextView tv = (TextView) marker.findViewById(R.id.map_marker_city);
        tv.setText(""+name);

        return BitmapDescriptorFactory.fromView(marker);
    }

    private BitmapDescriptor getVehicleMarker(Context context) {

        // The vehicle marker uses only the layout itself; no item fields affect it.
        View marker = LayoutInflater.from(context).inflate(R.layout.map_marker_vehicle_layout, null);

        return BitmapDescriptorFactory.fromView(marker);
    }

    /**
     * Gps ==> 百度坐标系
     */
    public static LatLng gpsTobaidu(int lat, int lon) {
        // Scales the micro-degree integers back to degrees; for example, lat 39915000 becomes
        // 39.915.
        LatLng sourceLatLng = new LatLng(lat / 1e6, lon / 1e6);
        CoordinateConverter converter = new CoordinateConverter();
        // Declares the input as raw GPS coordinates, so convert() returns the point in Baidu's
        // coordinate system, the one the map uses for positions.
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng targetLatLng = converter.convert();

        return targetLatLng;
    }
}
