/*
 * Shows a three-step picker for province, city and area in a dialog. It loads each level from
 * UserApiService and posts the final choice as an AddressEvent on EventBus. The constructor takes
 * the names and ids already known, with -1 meaning an id is not known; initData then opens either
 * the province list or, when a city id is known, the area list of that city. Which level the
 * single ListView shows is tracked by which of provinceInfoList, cityInfoList and areaInfoList is
 * non-null: each loader sets its own list and nulls the other two, and the item click handler
 * reads that state to decide what a tap means. Picking a province loads its cities, picking a city
 * loads its areas, and picking an area publishes the result and closes the dialog.
 */
package com.telnerex.module_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AreaInfo;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.ProvinceInfo;
import com.telnerex.module_base.event.AddressEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.AddressAdapter;
import com.telnerex.module_user.net.UserApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddressSelectDialog extends Dialog {

    private Context context;
    private LinearLayout  ly_dialog;
    private ImageView img_close,img_provance,img_city,img_area;
    private TextView tv_provance,tv_city,tv_area;
    private RelativeLayout ry_area;
    private RelativeLayout ry_city;
    private ListView select_list;
    /**
     * Names of the current selection. Besides filling the labels, each one is compared with equals
     * against the loaded rows to find the row to scroll to. They are overwritten as the user picks
     * a province, city or area.
     */
    private String  province,city,area;
    private AddressAdapter addressAdapter;
    /**
     * Each loader sets one of these three lists and nulls the other two, so at most one is
     * non-null at a time; that one tells the item click handler which level the rows belong to.
     */
    private List<ProvinceInfo> provinceInfoList;
    private List<CityInfo> cityInfoList;
    private List<AreaInfo> areaInfoList;
    /**
     * -1 marks an id that is not known. initView, initData, the area tab and the item clicks all
     * branch on or update these values.
     */
    private int provinceId,cityId,areaId;

    /**
     * Only stores the starting selection; the views are touched later, because they exist only
     * after onCreate inflates the layout.
     */
    public AddressSelectDialog(Context context, String province, String city,String area, int provinceId, int cityId,int areaId) {
        super(context, R.style.MyDialogSelect);
        this.context = context;
        this.province = province;
        this.city = city;
        this.area = area;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_address_select, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // One adapter is created and reused; each loader swaps its data and re-attaches it to the
        // list.
        addressAdapter = new AddressAdapter(context);
        // initView must run first so the listeners in initEvent have views to attach to, and
        // initData starts the first network load last.
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View view) {
        ly_dialog = (LinearLayout)view.findViewById(R.id.ly_dialog);
        img_close = (ImageView)view.findViewById(R.id.img_close);
        img_provance = (ImageView)view.findViewById(R.id.img_provance);
        img_city = (ImageView)view.findViewById(R.id.img_city);
        img_area = (ImageView)view.findViewById(R.id.img_area);
        tv_provance = (TextView)view.findViewById(R.id.tv_provance);
        tv_city = (TextView)view.findViewById(R.id.tv_city);
        tv_area = (TextView)view.findViewById(R.id.tv_area);
        select_list = (ListView)view.findViewById(R.id.select_list);
        ry_city = (RelativeLayout)view.findViewById(R.id.ry_city);
        ry_area = (RelativeLayout)view.findViewById(R.id.ry_area);

        // The city and area rows start hidden and become visible only when a name for that level
        // was passed in.
        ry_city.setVisibility(View.INVISIBLE);
        ry_area.setVisibility(View.INVISIBLE);

        if(!TextUtils.isEmpty(province)){
            tv_provance.setText(province);
            // The image beside the province label is shown only when no province id is known.
            if(provinceId==-1){
                img_provance.setVisibility(View.VISIBLE);
            }else{
                img_provance.setVisibility(View.INVISIBLE);
            }

        }
        if(!TextUtils.isEmpty(city)){
            tv_city.setText(city);
            img_city.setVisibility(View.INVISIBLE);
            ry_city.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(area)){
            tv_area.setText(area);
            ry_area.setVisibility(View.VISIBLE);
            if(areaId==-1){
                img_area.setVisibility(View.INVISIBLE);
            }else{
                img_area.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initEvent()
    {
        img_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               dismiss();
               // Reports the tap to Sensors Analytics auto-tracking; the same call closes every
               // click handler here.
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Reloads the full province list on each tap and switches the images so only the province
        // one shows.
        tv_provance.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                img_provance.setVisibility(View.VISIBLE);
                img_city.setVisibility(View.INVISIBLE);
                img_area.setVisibility(View.INVISIBLE);
                ExHttp.RETROFIT().create(UserApiService.class)
                        .getProvinceList(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getApiGlobalHeaders(context))
                        .compose(RxHelper.handleResult()).subscribe(new RxSubscribe<List<ProvinceInfo>>()
                {
                    @Override
                    protected void _onNext(List<ProvinceInfo> provinceInfos)
                    {
                        provinceInfoList = provinceInfos;
                        // Nulling the area and city lists makes the next item tap count as a
                        // province choice.
                        areaInfoList = null;
                        cityInfoList = null;
                        addressAdapter.setData(provinceInfoList,null,null,province);
                        select_list.setAdapter(addressAdapter);
                        // Only scrolls and leaves provinceId unchanged; if several rows match the
                        // name, the last match decides the position.
                        for(int i = 0; i<provinceInfoList.size(); i++){
                            if(provinceInfoList.get(i).getProvince().equals(province)){
                                select_list.setSelection(i);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int errcode, String message)
                    {
                        ToastUtil.showToast(message);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                img_provance.setVisibility(View.INVISIBLE);
                img_city.setVisibility(View.VISIBLE);
                img_area.setVisibility(View.INVISIBLE);
                // Sends the current provinceId, which is still -1 if no province has been resolved
                // yet.
                initCityInfo(provinceId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_area.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                img_provance.setVisibility(View.INVISIBLE);
                img_city.setVisibility(View.INVISIBLE);
                img_area.setVisibility(View.VISIBLE);
                // With no known cityId, getCity loads the province's cities first and chains into
                // initArea once a row matches the city name. Otherwise the areas of cityId load at
                // once.
                if(cityId==-1){
                    getCity(provinceId);
                }else {
                    initArea(cityId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The three checks run in turn within one tap. Each branch nulls its own list at the end,
        // so a later branch or the next tap does not read it as the current level.
        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(provinceInfoList!=null){
                    img_provance.setVisibility(View.INVISIBLE);
                    ry_city.setVisibility(View.VISIBLE);
                    img_city.setVisibility(View.VISIBLE);
                    ry_area.setVisibility(View.INVISIBLE);
                    tv_provance.setText(provinceInfoList.get(position).getProvince());
                    // The city label is cleared because the old city belonged to the previous
                    // province; the cities of the newly picked province are requested below.
                    tv_city.setText("");
                    provinceId = provinceInfoList.get(position).getProvinceId();
                    province = provinceInfoList.get(position).getProvince();
                    initCityInfo(provinceInfoList.get(position).getProvinceId());
                    // Cleared at once, so until the city list arrives all three lists are null and
                    // taps on the province rows still showing do nothing.
                    provinceInfoList  =null;
                }
                if(cityInfoList!=null){
                    img_provance.setVisibility(View.INVISIBLE);
                    img_city.setVisibility(View.INVISIBLE);
                    ry_area.setVisibility(View.VISIBLE);
                    img_area.setVisibility(View.VISIBLE);
                    tv_city.setText(cityInfoList.get(position).getCity());
                    // Same pattern one level down: the old area label is cleared and the areas of
                    // the picked city are requested.
                    tv_area.setText("");
                    cityId = cityInfoList.get(position).getCityId();
                    city = cityInfoList.get(position).getCity();
                    initArea(cityInfoList.get(position).getCityId());
                    cityInfoList = null;
                }
                if(areaInfoList!=null){
                    img_provance.setVisibility(View.INVISIBLE);
                    img_city.setVisibility(View.INVISIBLE);
                    img_area.setVisibility(View.INVISIBLE);
                    areaId = areaInfoList.get(position).getAreaId();
                    area = areaInfoList.get(position).getArea();
                    tv_area.setText(areaInfoList.get(position).getArea());
                    areaInfoList = null;
                    // The event carries the label texts rather than the name fields, together with
                    // the three ids. For example, after a tap on row 2 of the area list, areaId
                    // and the area label come from that row, while the province and city values
                    // come from earlier picks or from the constructor.
                    AddressEvent  addressEvent = new AddressEvent(tv_provance.getText().toString(),
                            tv_city.getText().toString(),
                            tv_area.getText().toString(),
                            provinceId,cityId,areaId);
                    // Posted before dismiss so listeners get the choice while the dialog still
                    // holds it.
                    EventBus.getDefault().post(addressEvent);
                    dismiss();
                }
                // Reported for every tap, including taps that match no branch.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void initData() {
        // A cityId of -1 starts at the province list. Any other value jumps straight to the areas
        // of that city and leaves the province and city labels as given.
        if(cityId==-1){
            ExHttp.RETROFIT().create(UserApiService.class)
                    .getProvinceList(AppInfoUtil.getAppReleaseVersionName(context),
                            AppInfoUtil.getAppPreVersionName(context),
                            ApiUtils.getApiGlobalHeaders(context))
                    .compose(RxHelper.handleResult()).subscribe(new RxSubscribe<List<ProvinceInfo>>() {
                @Override
                protected void _onNext(List<ProvinceInfo> provinceInfos)
                {
                    provinceInfoList = provinceInfos;
                    cityInfoList = null;
                    areaInfoList = null;
                    addressAdapter.setData(provinceInfoList,null,null,province);
                    select_list.setAdapter(addressAdapter);
                    for(int i = 0; i<provinceInfoList.size(); i++){
                        if(provinceInfoList.get(i).getProvince().equals(province)){
                            // Unlike the province tab, this load also resolves provinceId from the
                            // name, so a caller that knew only the name gets a usable id for the
                            // later city request.
                            provinceId = provinceInfoList.get(i).getProvinceId();
                            select_list.setSelection(i);
                        }
                    }
                }

                @Override
                protected void _onError(int errcode, String message) {
                    ToastUtil.showToast(message);
                }
            });
        }else{
            initArea(cityId);
        }
    }

    /**
     * Requests the cities of provinceId and shows them with city as the current name. It resolves
     * cityId from a row whose name equals city; if no row matches, cityId keeps its previous
     * value.
     */
    private void initCityInfo(int provinceId) {
        Map<String,Object> map = new HashMap<>();
        map.put("provinceId",provinceId);
        ExHttp.RETROFIT().create(UserApiService.class)
                .getCityList(AppInfoUtil.getAppReleaseVersionName(context),
                        AppInfoUtil.getAppPreVersionName(context),
                        ApiUtils.getApiGlobalHeaders(context),
                        map)
                .compose(RxHelper.handleResult()).subscribe(new RxSubscribe<List<CityInfo>>() {
            @Override
            protected void _onNext(List<CityInfo> data) {
                provinceInfoList = null;
                areaInfoList = null;
                cityInfoList = data;
                // Exactly one non-null list plus the current name for that level is passed,
                // matching the state kept in the three list fields.
                addressAdapter.setData(null,cityInfoList,null,city);
                select_list.setAdapter(addressAdapter);
                for(int i = 0; i<cityInfoList.size(); i++){
                    if(cityInfoList.get(i).getCity().equals(city)){
                        cityId = cityInfoList.get(i).getCityId();
                        select_list.setSelection(i);
                    }
                }
            }

            @Override
            protected void _onError(int errcode, String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Requests and shows the areas of cityId. A matching area name only scrolls the list; areaId
     * changes only when the user taps a row.
     */
    private void initArea(int cityId) {
        Map<String,Object> map = new HashMap<>();
        map.put("cityId",cityId);
        ExHttp.RETROFIT().create(UserApiService.class)
                .getAreaList(AppInfoUtil.getAppReleaseVersionName(context),
                        AppInfoUtil.getAppPreVersionName(context),
                        ApiUtils.getApiGlobalHeaders(context),
                        map)
                .compose(RxHelper.handleResult()).subscribe(new RxSubscribe<List<AreaInfo>>() {
            @Override
            protected void _onNext(List<AreaInfo> data) {
                provinceInfoList = null;
                cityInfoList = null;
                areaInfoList = data;
                addressAdapter.setData(null,null,areaInfoList,area);
                select_list.setAdapter(addressAdapter);
                for(int i = 0; i<areaInfoList.size(); i++){
                    if(areaInfoList.get(i).getArea().equals(area)){
                        select_list.setSelection(i);
                    }
                }
            }

            @Override
            protected void _onError(int errcode, String message) {
                // Errors here are shown through ToastNoicon, while the other loaders use
                // ToastUtil.
                ToastNoicon.getToastView(context,message);
            }
        });
    }

    /**
     * Sends the same request as initCityInfo, but a name match resolves cityId and loads that
     * city's areas at once instead of scrolling. With no match, the city list stays shown for the
     * user to pick.
     */
    private void getCity(int provinceId) {
        Map<String,Object> map = new HashMap<>();
        map.put("provinceId",provinceId);
        ExHttp.RETROFIT().create(UserApiService.class)
                .getCityList(AppInfoUtil.getAppReleaseVersionName(context),
                        AppInfoUtil.getAppPreVersionName(context),
                        ApiUtils.getApiGlobalHeaders(context),
                        map)
                .compose(RxHelper.handleResult()).subscribe(new RxSubscribe<List<CityInfo>>() {
            @Override
            protected void _onNext(List<CityInfo> data) {
                provinceInfoList = null;
                areaInfoList = null;
                cityInfoList = data;
                addressAdapter.setData(null,cityInfoList,null,city);
                select_list.setAdapter(addressAdapter);
                for(int i = 0; i<cityInfoList.size(); i++){
                    if(cityInfoList.get(i).getCity().equals(city)){
                        cityId = cityInfoList.get(i).getCityId();
                        initArea(cityId);
                    }
                }
            }

            @Override
            protected void _onError(int errcode, String message) {
                ToastUtil.showToast(message);
            }
        });
    }
}
