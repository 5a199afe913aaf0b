package com.renrirex.carsharing.ui;

import android.content.Context;
import android.os.Bundle;

import com.telnerex.module_base.base.MyBaseActivity;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * Base of the app package's own screens (WeChat callback, refund, address): the activity as
 * {@code context}, and the province / city / district names for the area pickers, read by
 * {@link #initProvinceDatas()} from the asset {@value #PROVINCE_ASSET}
 * ({@code <province name><city name><district name/></city></province>}).
 */
public class BaseActivity extends MyBaseActivity {

    static final String PROVINCE_ASSET = "province_data.xml";

    protected Context context;

    /** All province names, in the asset's order (empty until initProvinceDatas, or without the asset). */
    protected String[] mProvinceDatas = new String[0];
    /** Province name → its city names. */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /** City name → its district names. */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the three levels of area names from the asset. Without the asset (or on a parse error)
     * the lists stay as they were.
     */
    protected void initProvinceDatas() {
        final List<String> provinces = new ArrayList<>();
        final Map<String, String[]> cities = new HashMap<>();
        final Map<String, String[]> districts = new HashMap<>();
        try (InputStream in = getAssets().open(PROVINCE_ASSET)) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                private String province;
                private String city;
                private final List<String> cityList = new ArrayList<>();
                private final List<String> districtList = new ArrayList<>();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    String name = attributes.getValue("name");
                    if ("province".equals(qName)) {
                        province = name;
                        provinces.add(name);
                        cityList.clear();
                    } else if ("city".equals(qName)) {
                        city = name;
                        cityList.add(name);
                        districtList.clear();
                    } else if ("district".equals(qName)) {
                        districtList.add(name);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if ("city".equals(qName)) {
                        districts.put(city, districtList.toArray(new String[0]));
                    } else if ("province".equals(qName)) {
                        cities.put(province, cityList.toArray(new String[0]));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mProvinceDatas = provinces.toArray(new String[0]);
        mCitisDatasMap = cities;
        mDistrictDatasMap = districts;
    }
}
