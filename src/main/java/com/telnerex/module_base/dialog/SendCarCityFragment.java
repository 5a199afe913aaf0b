/*
 * Shows a city picker whose cities come either from the list handed to newInstance (mode 5) or
 * from the local city database. Each name gets a section letter from the first letter of its
 * pinyin, and the sorted list is bound to a ListView with a letter side bar and a sticky section
 * header. The row at the top shows the city from MapUtil when there is one; otherwise tapping it
 * opens a one-button dialog saying whether the location service or the fine-location permission is
 * off. Choosing a city posts a SendVehicleCityEvent on the shared bus in mode 5 only, then pops
 * the fragment. initView must call Pinyin.init before initViews, because building the sections
 * calls Pinyin.toPinyin.
 */
package com.telnerex.module_base.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.R;
import com.telnerex.module_base.adapter.SortGroupMemberAdapter;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.ActivityCityInfo;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.entity.SendVehicleCityEvent;
import com.telnerex.module_base.utils.CharacterParser;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.PinyinComparator;
import com.telnerex.module_base.utils.SendCarSlideBar;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.reframe.util.RxSchedulers;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.jakewharton.rxbinding3.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SendCarCityFragment extends BaseFragment implements ANSAutoPageTracker {

    /**
     * Mode flag read from the arguments; the value 5 selects the passed-in send-car city list,
     * adds the extra page description and makes every selection post a SendVehicleCityEvent before
     * closing.
     */
    private int what = 0;
    private LinearLayout titleLayout;
    private TextView title;
    private TextView activity_city;
    private TextView activity_unknow_city;
    private TextView activity_my_gps;
    private RelativeLayout rl_choose_citypop;
    private LinearLayout backimg;
    private CharacterParser characterParser;
    private SendCarSlideBar sideBar;
    private TextView dialog;
    private SortGroupMemberAdapter adapter;
    private PinyinComparator pinyinComparator;
    /**
     * True only when MapUtil returned a non-empty city in initView; it decides whether a tap on
     * the top row selects that city or explains why location is unavailable.
     */
    private boolean isLocation;//当前城市是否可以定位
    private ArrayList<String> cityList;
    /**
     * The cities as GroupMemberBean rows, sorted with pinyinComparator; the adapter, the item
     * click handler and both section lookups all index this same list, so positions agree across
     * them.
     */
    private List<GroupMemberBean> SourceDateList;
    //定义存有所有城市信息的HashMap
    private HashMap<String, AllCityBean> allCityBeanHashMap = new HashMap<String, AllCityBean>();
    /**
     * Starts at -1 so that the first onScroll call never equals it and always sets the header
     * letter.
     */
    private int lastFirstVisibleItem = -1;
    private ListView sortListView;
    private List<GroupMemberBean> filterDateList = new ArrayList<GroupMemberBean>();
    private ScreenHelper screenHelper;
    private ArrayList<CityBean> sendVehicleList = new ArrayList<>();

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_car_city;
    }

    /**
     * Packs the mode and the city list into the arguments bundle; the list must be serializable,
     * and initView reads it back as an ArrayList<CityBean>.
     */
    public static SendCarCityFragment newInstance(int what, List<CityBean> sendVehicleCityList) {

        Bundle args = new Bundle();
        SendCarCityFragment fragment = new SendCarCityFragment();
        args.putInt("what", what);
        args.putSerializable("sendVehicleList", (Serializable) sendVehicleCityList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments, records a screen-view event with a description only in mode 5, prepares
     * pinyin, binds the views, and then chooses how the top row looks from the cached location
     * city.
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        String desc = "";
        Bundle args = getArguments();
        if (null != args) {
            what = args.getInt("what");
            sendVehicleList = (ArrayList<CityBean>) args.getSerializable("sendVehicleList");
            if (what == 5) {
                desc = "送车上门城市";
            }
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity, "请选择城市", desc, "SendCarCityFragment");
        // Must run before initViews, because initViews builds the section letters through
        // Pinyin.toPinyin.
        initCity();
        initViews(rootView);
        String localCity = MapUtil.getCity();
        // With a known city the row shows it labelled as the current location and hides the GPS
        // hint; otherwise it shows the nationwide label, and the hint appears only if the location
        // service or the permission is off.
        if (!TextUtils.isEmpty(localCity)) {
            activity_city.setText(localCity);
            activity_unknow_city.setText("当前定位");
            activity_my_gps.setVisibility(View.GONE);
            isLocation = true;
        } else {
            activity_city.setText("全国");
            isLocation = false;
            activity_unknow_city.setText("未获取位置");
            boolean locationEnabled = isLocationEnabled();
            boolean locationPermissionEnabled = isLocationPermissionEnabled();
            if (!locationEnabled || !locationPermissionEnabled) {
                activity_my_gps.setVisibility(View.VISIBLE);
            }
        }

        activity_my_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog text follows the same priority as the row clicks: when the location
                // service is on, the missing piece must be the permission; otherwise the service
                // itself is reported.
                OneButtonDialog oneButtonDialog = isLocationEnabled()
                        ? new OneButtonDialog(_mActivity, "GPS定位未被授权", "请在手机设置-EVCARD中开启位置授权", "我知道了")
                        : new OneButtonDialog(_mActivity, "定位服务未开启", "请在系统-设置中开启定位服务", "我知道了");
                oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                    @Override
                    public void clickSure() {
                        oneButtonDialog.dismiss();
                        ToolsAnalysysBury.btn_click(_mActivity, "GPS授权弹窗", "", "我知道了");
                    }
                });
                oneButtonDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Loads the Chinese city-name dictionary into the pinyin converter, so that city names with
     * several possible readings convert by their place-name reading.
     */
    private void initCity() {
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(_mActivity)));
    }

    /**
     * Binds the views, wires the back button, the three top-row click streams, the side bar and
     * the list clicks, then loads the cities and installs the sticky-header scroll logic.
     */
    private void initViews(View view) {

        titleLayout = view.findViewById(R.id.title_layout);
        title = view.findViewById(R.id.title_layout_catalog);
        activity_city = view.findViewById(R.id.activity_city);
        activity_unknow_city = view.findViewById(R.id.activity_unknow_city);
        activity_my_gps = view.findViewById(R.id.activity_my_gps);
        rl_choose_citypop = view.findViewById(R.id.rl_choose_citypop);
        backimg = view.findViewById(R.id.activity_city_back);
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = view.findViewById(R.id.sidrbar);
        dialog = view.findViewById(R.id.dialog);
        // The side bar shows the touched letter in this overlay TextView while the user drags over
        // it.
        sideBar.setTextView(dialog);
        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap cannot open two dialogs or pop twice.
        RxView.clicks(activity_city).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {

            @Override
            public void accept(Unit unit) throws Exception {
                try {
                    // Without a located city the tap only explains the problem: the location
                    // service is checked first, and the permission only when the service is on, so
                    // at most one dialog opens.
                    if (!isLocation) {
                        boolean locationEnabled = isLocationEnabled();
                        boolean locationPermissionEnabled = isLocationPermissionEnabled();
                        if (!locationEnabled) {
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(_mActivity, "定位服务未开启", "请在系统-设置中开启定位服务", "我知道了");
                            oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                                @Override
                                public void clickSure() {
                                    oneButtonDialog.dismiss();
                                    ToolsAnalysysBury.btn_click(_mActivity, "GPS授权弹窗", "", "我知道了");
                                }
                            });
                            oneButtonDialog.show();
                            oneButtonDialog.setSureTextColor();
                        } else if (!locationPermissionEnabled) {
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(_mActivity, "GPS定位未被授权", "请在手机设置-EVCARD中开启位置授权", "我知道了");
                            oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                                @Override
                                public void clickSure() {
                                    oneButtonDialog.dismiss();
                                    ToolsAnalysysBury.btn_click(_mActivity, "GPS授权弹窗", "", "我知道了");
                                }
                            });
                            oneButtonDialog.show();
                            oneButtonDialog.setSureTextColor();
                        }
                        ToolsAnalysysBury.btn_click(_mActivity, "请选择城市", "", "GPS定位");
                    } else {
                        // In mode 5 the located city must appear in the offered list; if the map
                        // has no entry for it, the tap does nothing and the fragment stays open.
                        // In other modes it simply closes.
                        AllCityBean allCityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                        if (what == 5) {
                            if (null == allCityBean) {
                                return;
                            }
                            BusManager.getBus().post(new SendVehicleCityEvent(activity_city.getText().toString().trim()));
                        }
                        pop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same behaviour as the city text above, so a tap anywhere on the surrounding row acts the
        // same.
        RxView.clicks(rl_choose_citypop).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                try {
                    if (!isLocation) {
                        boolean locationEnabled = isLocationEnabled();
                        boolean locationPermissionEnabled = isLocationPermissionEnabled();
                        if (!locationEnabled) {
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(_mActivity, "定位服务未开启", "请在系统-设置中开启定位服务", "我知道了");
                            oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                                @Override
                                public void clickSure() {
                                    oneButtonDialog.dismiss();
                                    ToolsAnalysysBury.btn_click(_mActivity, "GPS授权弹窗", "", "我知道了");
                                }
                            });
                            oneButtonDialog.show();
                            oneButtonDialog.setSureTextColor();
                        } else if (!locationPermissionEnabled) {
                            OneButtonDialog oneButtonDialog = new OneButtonDialog(_mActivity, "GPS定位未被授权", "请在手机设置-EVCARD中开启位置授权", "我知道了");
                            oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                                @Override
                                public void clickSure() {
                                    oneButtonDialog.dismiss();
                                    ToolsAnalysysBury.btn_click(_mActivity, "GPS授权弹窗", "", "我知道了");
                                }
                            });
                            oneButtonDialog.show();
                            oneButtonDialog.setSureTextColor();
                        }
                        ToolsAnalysysBury.btn_click(_mActivity, "请选择城市", "", "GPS定位");
                    } else {
                        AllCityBean allCityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                        if (what == 5) {
                            if (null == allCityBean) {
                                return;
                            }
                            BusManager.getBus().post(new SendVehicleCityEvent(activity_city.getText().toString().trim()));
                        }
                        pop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same behaviour again for the status label, but without the try/catch wrapper of the
        // other two handlers.
        RxView.clicks(activity_unknow_city).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!isLocation) {
                    boolean locationEnabled = isLocationEnabled();
                    boolean locationPermissionEnabled = isLocationPermissionEnabled();
                    if (!locationEnabled) {
                        OneButtonDialog oneButtonDialog = new OneButtonDialog(_mActivity, "定位服务未开启", "请在系统-设置中开启定位服务", "我知道了");
                        oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                            @Override
                            public void clickSure() {
                                oneButtonDialog.dismiss();
                                ToolsAnalysysBury.btn_click(_mActivity, "GPS授权弹窗", "", "我知道了");
                            }
                        });
                        oneButtonDialog.show();
                        oneButtonDialog.setSureTextColor();
                    } else if (!locationPermissionEnabled) {
                        OneButtonDialog oneButtonDialog = new OneButtonDialog(_mActivity, "GPS定位未被授权", "请在手机设置-EVCARD中开启位置授权", "我知道了");
                        oneButtonDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                            @Override
                            public void clickSure() {
                                oneButtonDialog.dismiss();
                                ToolsAnalysysBury.btn_click(_mActivity, "GPS授权弹窗", "", "我知道了");
                            }
                        });
                        oneButtonDialog.show();
                        oneButtonDialog.setSureTextColor();
                    }
                    ToolsAnalysysBury.btn_click(_mActivity, "请选择城市", "", "GPS定位");
                } else {
                    AllCityBean allCityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                    if (what == 5) {
                        if (null == allCityBean) {
                            return;
                        }
                        BusManager.getBus().post(new SendVehicleCityEvent(activity_city.getText().toString().trim()));
                    }
                    pop();
                }
            }
        });
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SendCarSlideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    //该字母首次出现的位置
                    if (adapter != null) {
                        // The adapter maps the letter's char code to the first row in that
                        // section; -1 means no city starts with that letter, so the list does not
                        // move.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            sortListView.setSelection(position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        sortListView = view.findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // When the shared fast-double-click check reports a repeat, the tap is only
                // tracked and otherwise ignored.
                if (Tools.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    return;
                }
                try {
                    // position indexes SourceDateList, the same sorted list the adapter shows, so
                    // the name matches the tapped row.
                    String pos = SourceDateList.get(position).getName();
                    ActivityCityInfo cityInfo = new ActivityCityInfo();
                    AllCityBean allCityBean = allCityBeanHashMap.get(pos);
                    if (null != allCityBean) {
                        double latitude = allCityBean.getLatitude();
                        double longitude = allCityBean.getLongitude();
                        cityInfo.setLatitude(latitude);
                        cityInfo.setLongitude(longitude);
                    }
                    cityInfo.setCity(pos);
                    // Unlike the top row, a list pick needs no map lookup, since every row came
                    // from the offered cities.
                    if (what == 5) {
                        BusManager.getBus().post(new SendVehicleCityEvent(pos));
                    }
                    pop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
        CityInfoHelper cityInfoHelper = new CityInfoHelper(_mActivity);
        ArrayList<CityBean> cityBeanList = null;
        // Mode 5 uses only the passed-in list; if that list is null or empty, cityBeanList stays
        // null and the list, side bar and header are left empty.
        if (what == 5) {
            if (null != sendVehicleList && sendVehicleList.size() > 0) {
                cityBeanList = sendVehicleList;
            }
        } else {
            cityBeanList = cityInfoHelper.queryAll();
        }
        // The map is cleared before refilling so that it holds only the cities of this load.
        if (null != cityBeanList && cityBeanList.size() > 0) {
            allCityBeanHashMap.clear();
            cityList = new ArrayList<String>();
            for (int i = 0; i < cityBeanList.size(); i++) {
                AllCityBean allCityBean = new AllCityBean();
                allCityBean.setCity(cityBeanList.get(i).getCityName());
                // Latitude and longitude go through ComUtility.objectToDouble, whatever form
                // CityBean stores them in.
                allCityBean.setLatitude(ComUtility.objectToDouble(cityBeanList.get(i).getLatitude()));
                allCityBean.setLongitude(ComUtility.objectToDouble(cityBeanList.get(i).getLongitude()));
                allCityBeanHashMap.put(allCityBean.getCity(), allCityBean);
                cityList.add(allCityBean.getCity());
            }
            // filledData also fills the side bar's letters, so sideBar must already be bound at
            // this point.
            SourceDateList = filledData(cityList);
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new SortGroupMemberAdapter(_mActivity, SourceDateList);
            sortListView.setAdapter(adapter);
            // The scroll listener needs at least two rows because it looks at the row after the
            // first visible one; with exactly one row, the header is set once from that row's
            // letter.
            if (SourceDateList.size() > 1) {
                sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // section is the char code of the first visible row's letter;
                        // nextSecPosition is where the next row's section starts, and it equals
                        // firstVisibleItem + 1 exactly when the next row begins a new section.
                        int section = getSectionForPosition(firstVisibleItem);
                        int nextSecPosition = getPositionForSection(getSectionForPosition(firstVisibleItem + 1));
                        // Only when the top row changes is the header reset to margin 0 and given
                        // the letter of the first row of the current section.
                        if (firstVisibleItem != lastFirstVisibleItem) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                            params.topMargin = 0;
                            titleLayout.setLayoutParams(params);
                            title.setText(SourceDateList.get(getPositionForSection(section)).getSortLetters());
                        }
                        // When the next section's first row follows the top row, the header is
                        // pushed up by the part it overlaps: with a header 40 px tall and the top
                        // child's bottom at 25, topMargin becomes 25 - 40 = -15.
                        if (nextSecPosition == firstVisibleItem + 1) {
                            View childView = view.getChildAt(0);
                            if (childView != null) {
                                int titleHeight = titleLayout.getHeight();
                                int bottom = childView.getBottom();
                                ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                                if (bottom < titleHeight) {
                                    float pushedDistance = bottom - titleHeight;
                                    mLayoutParams.topMargin = (int) pushedDistance;
                                    titleLayout.setLayoutParams(mLayoutParams);
                                } else {
                                    // Once the child's bottom reaches the header height again, the
                                    // margin is reset, but only if it was shifted, which avoids
                                    // needless layout passes.
                                    if (mLayoutParams.topMargin != 0) {
                                        mLayoutParams.topMargin = 0;
                                        titleLayout.setLayoutParams(mLayoutParams);
                                    }
                                }
                            }
                        }
                        lastFirstVisibleItem = firstVisibleItem;
                    }
                });
            } else if (SourceDateList.size() == 1) {
                GroupMemberBean groupMemberBean = SourceDateList.get(0);
                title.setText(groupMemberBean.getSortLetters());
            }
        }
    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the row's first sort letter, for example 66 for "B", or 35 for
        // the "#" group.
        String sortStr = SourceDateList.get(position).getSortLetters();
        return sortStr.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取该首字母第一次出现的位置
     */
    public int getPositionForSection(int section) {

        // Linear scan for the first row whose upper-cased first letter equals the code; on a list
        // sorted by letter this is the start of that section, and -1 means no row has it.
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 为ListView填充数据
     */
    private List<GroupMemberBean> filledData(ArrayList<String> cityList) {
        //实例化一个集合存储名字
        List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
        // Used as a set of distinct letters; the key and value are the same letter, so duplicates
        // collapse. With pinyin first letters "S", "B", "S" the map holds only B and S.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < cityList.size(); i++) {
            GroupMemberBean groupMemberBean = new GroupMemberBean();
            groupMemberBean.setName(cityList.get(i));
            //汉字转拼音
            String pinyin = Pinyin.toPinyin(cityList.get(i), "");
            // Takes only the first character of the pinyin, so the section depends on the first
            // syllable alone.
            String sortString = pinyin.substring(0, 1);
            // Only a single upper-case Latin letter counts; anything else, such as a digit or an
            // unconverted character, goes to the "#" group, which never enters the map and so
            // never appears in the side bar.
            if (sortString.matches("[A-Z]")) {//正则表达式，判断首字母是否为英文字母
                groupMemberBean.setSortLetters(sortString.toUpperCase());
                map.put(sortString.toUpperCase(), sortString.toUpperCase());
            } else {
                groupMemberBean.setSortLetters("#");
            }
            mSortList.add(groupMemberBean);
        }

        //这里只需要明白map的两个方法entrySet()与keySet()分别获取键值对和所有键的Set集合，也就是Set<Map.entry<K,V>>和Set<K>。
        //Map.entry<K,V>也是一个接口，他是Map的一个内部接口。
        final List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        //根据value值对队列中的mapping升序排列
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });

        //创建一个数组，用于存储有序的key值
        String[] orderKey = new String[entryList.size()];
        //用于存储按value值排列好序的key值
        for (int j = 0; j < orderKey.length; j++) {
            orderKey[j] = entryList.get(j).getKey();
        }
        //将排序号的key值列表赋值到SideBar中
        sideBar.setBarData(orderKey);
        return mSortList;

    }

    /**
     * 判断GPS/网络定位是否在开启状态
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //1.19及以上判断定位开启代码：进行判断GPS定位和网络定位是否开启，有一个开启即可
            try {
                int locationMode = Settings.Secure.getInt(_mActivity.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            //2、19以下判断定位开启代码：进行判断GPS_PROVIDER和NETWORK_PROVIDER是否开启，有一个开启即可
            String locationProviders = Settings.Secure.getString(_mActivity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 判断定位权限是否被授予
     */
    private boolean isLocationPermissionEnabled() {
        // Despite its name the local is true when the permission is granted; only fine location is
        // checked, and coarse location alone reports false.
        boolean isLocationPermissionOff = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
            isLocationPermissionOff = (permissionState == PackageManager.PERMISSION_GRANTED);
        } else {
            // Before API 23 permissions are granted at install time, so there is no runtime state
            // to check and the method reports granted.
            return true;
        }
        return isLocationPermissionOff;
    }

    public Object[] getSections() {
        return null;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page_name", "请选择城市");
        if (what == 5) {
            hashMap.put("desc", "送车上门城市");
        }
        return hashMap;
    }

}
