/*
 * Builds a two-wheel picker covering the next 24 hours from when the dialog is created. The first
 * wheel lists hour labels and the second lists minute labels for the chosen hour. init finds the
 * views, then attaches listeners, then loads data, since each step uses what the one before set
 * up. initProvinceDatas fills mProvinceDatas and mCitisDatasMap, and onChanged keeps the two
 * current-name fields in step with the wheels. Confirming posts both labels in a SelectTimeEvent
 * through BusManager and closes the dialog.
 */
package com.telnerex.module_base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.CityModel;
import com.telnerex.module_base.entity.ProvinceModel;
import com.telnerex.module_base.event.SelectTimeEvent;
import com.telnerex.module_base.widget.adapter.ArrayWheelAdapter;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRemainTimeDialog extends Dialog implements OnWheelChangedListener{
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private TextView select_time_cancel_btn;
    private TextView select_time_sure_btn;
    /**
     * Hour labels in wheel order; an index from the hour wheel is used directly into this array.
     */
    protected String[] mProvinceDatas;
    /**
     * Maps each hour label to its minute labels; the labels are unique because next-day hours
     * carry a prefix.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * Hold the selected label strings, not indexes; the confirm click posts them unchanged.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;


    private Context context;
    public SelectRemainTimeDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.base_dialog_selecttime, null));
        setUpViews();
        setUpListener();
        setUpData();
    }
    private void setUpViews() {
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView)findViewById( R.id.id_city);
        select_time_cancel_btn = (TextView) findViewById(R.id.select_time_cancel_btn);
        select_time_sure_btn = (TextView) findViewById(R.id.select_time_sure_btn);
    }
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);

        //添加点击事件
        select_time_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        select_time_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries label text built in initProvinceDatas, not numeric hour and
                // minute values.
                SelectTimeEvent timeEvent = new SelectTimeEvent();
                timeEvent.setmCurrentProviceName(mCurrentProviceName);
                timeEvent.setmCurrentCityName(mCurrentCityName);
                BusManager.getBus().post(timeEvent);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    private void setUpData() {
        // The arrays must be built before the hour adapter is created from mProvinceDatas.
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        // Fills the minute wheel for the current hour item and sets both selected labels before
        // any scroll.
        updateCities();
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Compares references to tell which wheel moved; an hour change rebuilds the minute list,
        // while a minute change only refreshes the selected minute.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } 
    }
    private void updateCities() {
        // Looks up the minutes by hour label, falls back to one empty entry when none are mapped,
        // and resets the minute wheel to its first item before reading it.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        mViewCity.setCurrentItem(0);
        updateAreas();
    }
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        // Indexes the current hour's minute array with the minute wheel position.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
    }



    /**
     * Worked example at 22:50: i=0 gives hour 22 with minutes 50 to 59, and i=1 gives hour 23 with
     * all 60. At i=2 the sum reaches 24 and becomes the next-day 00 label, and i=24 gives the
     * next-day 22 label with minutes 00 to 50. The 25 entries therefore span exactly 24 hours.
     */
    protected void initProvinceDatas() {
        List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
        try {
            ProvinceModel province;
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY); //获取小时
            int min = c.get(Calendar.MINUTE);//获取分钟
            for (int i = 0; i <= 24; i++) {
                province = new ProvinceModel();
                if(hour + i < 24){
                    province.setName(String.format("%02d",hour + i)+"点");
                }else{
                    // Next-day hours are padded by hand and prefixed, keeping them distinct from
                    // the same hour today.
                    if(hour + i - 24 < 10){
                        province.setName("明天 "+"0"+(hour + i - 24)+"点");
                    }else{
                        province.setName("明天 "+(hour + i - 24)+"点");
                    }
                }
                // The current hour starts at the current minute, inclusive, so it has 60 minus min
                // entries.
                if(i == 0){//当前小时，从当前分钟开始
                    List<CityModel> cityList = new ArrayList<CityModel>();
                    for (int m = min; m < 60; m++) {
                        CityModel city = new CityModel();
                        city.setName(String.format("%02d",m)+"分");
                        cityList.add(city);
                    }
                    //保存分钟
                    province.setCityList(cityList);
                }else if(i > 0 && i < 24){//之后的小时，完整的60分钟
                    List<CityModel> cityList = new ArrayList<CityModel>();
                    for (int m = 0; m < 60; m++) {
                        CityModel city = new CityModel();
                        city.setName(String.format("%02d",m)+"分");
                        cityList.add(city);
                    }
                    //保存分钟
                    province.setCityList(cityList);
                }
                //第24个小时只到当前分钟
                if(i == 24){
                    // Runs from 0 up to and including min, so the last choice equals the current
                    // time one day later.
                    List<CityModel> cityList = new ArrayList<CityModel>();
                    for (int m = 0; m <= min; m++) {
                        CityModel city = new CityModel();
                        city.setName(String.format("%02d",m)+"分");
                        cityList.add(city);
                    }
                    //保存分钟
                    province.setCityList(cityList);
                }
                provinceList.add(province);
            }

            if (!provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                provinceList.get(0).getCityList();
            }
            // Flattens the model list into the label array and the label-to-minutes map used by
            // the wheels.
            mProvinceDatas = new String[provinceList.size()];
            for (int i=0; i< provinceList.size(); i++) {
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j=0; j< cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                }
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
