/*
 * Builds an alphabetical city picker from the local area-code database. getAreaCodeList removes
 * duplicate city names and passes them to filledData. filledData tags each name with the uppercase
 * first letter of its pinyin and pushes the letters present to the view's index bar. The list is
 * then sorted with PinyinComparator and loaded into one adapter that is kept for the presenter's
 * lifetime. The view therefore receives setBarData, then setData, then the adapter, in that order.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.AreaCodeInfoHelper;
import com.telnerex.module_base.entity.AreaCodeBean;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.utils.CharacterParser;
import com.telnerex.module_base.utils.PinyinComparator;
import com.telnerex.module_order.adapter.SortGroupMemberAdapter;
import com.telnerex.module_order.mvp.view.ViolationCityView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationCityPresenter extends BasePresenter<ViolationCityView> {

    private Context context;
    private ArrayList<AreaCodeBean> areaList;
    private SortGroupMemberAdapter adapter;
    private CharacterParser characterParser;
    private List<GroupMemberBean> SourceDateList;
    private PinyinComparator pinyinComparator;
    private ArrayList<String> cityList;

    public ViolationCityPresenter(Context context) {
        this.context = context;
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        adapter = new SortGroupMemberAdapter(context);

    }

    public void getAreaCodeList(){
        // A null result leaves the view untouched; an empty list still goes through and produces
        // empty data and an empty index bar.
        areaList = AreaCodeInfoHelper.getInstance(context).getAreaCodeList("");
        if (areaList == null ){
            return;
        }
        String[] cities = new String[areaList.size()];
        // The map only removes duplicates: each city name is both key and value, so a city listed
        // for several areas appears once.
        HashMap<String,String> hashMapCity = new HashMap<>();
        for (int i = 0 ; i < areaList.size() ; i++ ){
            cities[i] = areaList.get(i).getCity();
            hashMapCity.put(cities[i],cities[i]);
        }
        cityList = new ArrayList<>();
        Object[] kye = hashMapCity.keySet().toArray();
        // Names are sorted naturally and copied in reverse, but this order is later replaced by
        // the pinyin sort.
        Arrays.sort(kye);
        for (int j = kye.length - 1 ; j >= 0 ; j-- ){
            Object tempO = hashMapCity.get(kye[j]);
            cityList.add(String.valueOf(tempO));
        }

        SourceDateList = filledData(cityList);
        if (view != null) {
            // setData gets the list before Collections.sort below reorders that same list object
            // in place.
            view.setData(SourceDateList);
        }
        Collections.sort(SourceDateList, pinyinComparator);
        adapter.changeData(SourceDateList);

        if (view != null) {
            view.setAdapter(adapter);
            view.setSortGroupMemberAdapter(adapter);
        }

    }

    private List<GroupMemberBean> filterDateList = new ArrayList<>();

    /**
     * 为ListView填充数据
     */
    private List<GroupMemberBean> filledData(ArrayList<String> date) {
        // Each name is tagged with its pinyin's first character, uppercased. A character outside
        // A–Z is tagged "#". An empty pinyin string makes substring throw.
        List<GroupMemberBean> mSortList = new ArrayList<>();
        Map<String, String> hashMapLetter = new HashMap<>();
        for (int i = 0; i < date.size(); i++) {

            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(date.get(i));
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i));
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                // Only real letters enter this map, so "#" never reaches the index bar. Names
                // starting with S, B and S give the letters ["B", "S"].
                hashMapLetter.put(sortString.toUpperCase(),sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }

        List<Map.Entry<String, String>> letterArray = new ArrayList<>(hashMapLetter.entrySet());
        // 通过比较器来实现排序
        Collections.sort(letterArray, new Comparator<Map.Entry<String, String>>() {

            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });
        String[] showLetters = new String[letterArray.size()];
        for (int j = 0; j < letterArray.size(); j++) {
            showLetters[j] = letterArray.get(j).getKey();
        }

        // The index bar is set here, inside filledData, so it reaches the view before the list
        // does.
        if (view != null) {
            view.setBarData(showLetters);
        }

        return mSortList;

    }
}
