/*
 * City picker screen: it loads each stored city from the local database, groups the cities under
 * the first pinyin letter of their names and shows them in a sorted list with a letter side bar
 * and a sticky section header. The caller's "what" extra decides which event a pick sends before
 * the page closes: 0 posts activity-center events, 1 posts a SelectCityEvent on the app bus, and 2
 * posts a CityEvent. A header row shows the located city, or a nationwide label plus a hint button
 * when location is off or not permitted. allCityBeanHashMap maps names to coordinates, and
 * SourceDateList holds the sorted rows that the scroll and section methods read.
 */
package com.renrirex.carsharing.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.ActivityCity;
import com.telnerex.module_base.adapter.SortGroupMemberAdapter;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.event.ActivityCenterCityEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.utils.CharacterParser;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.PinyinComparator;
import com.telnerex.module_base.utils.SideBar;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.event.CityEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动中心-切换城市页面
 *
 */
public class ActivityCityActivity extends MyBaseActivity implements SectionIndexer, ANSAutoPageTracker {
    private TextView activity_city, activity_unknow_city, activity_my_gps;
    private LinearLayout backimg;
    /**
     * Caller mode from the what extra; listeners read it at click time, so it is current even
     * though it is set after initViews.
     */
    private int what = 0;
    private RelativeLayout rl_choose_city;
    private LinearLayout titleLayout;
    private TextView title;

    /**
     * City name to coordinates, filled from the database in initViews; in mode 0 it also decides
     * whether a header city may be posted.
     */
    private HashMap<String, AllCityBean> allCityBeanHashMap = new HashMap<>();

    // 汉字转换成拼音的类
    private CharacterParser characterParser;
    /**
     * Sorted rows; list positions index straight into it, so it must keep the order handed to the
     * adapter.
     */
    private List<GroupMemberBean> SourceDateList;

    // 根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;

    private SideBar sideBar;
    private TextView dialog;
    private SortGroupMemberAdapter adapter;
    private ListView sortListView;
    /**
     * City names in database order, the input to filledData.
     */
    private ArrayList<String> cityList;
    /**
     * Top row seen by the previous onScroll; starting at -1 makes the first call set the header
     * title.
     */
    private int lastFirstVisibleItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The pinyin converter gets the city dictionary before initViews, because initViews
        // converts the names through filledData.
        initCity();
        initViews();
        what = getIntent().getIntExtra("what", 0);
        // With a located city it is shown as the current location and the hint button is hidden;
        // otherwise the nationwide label is shown, and the button appears only if location
        // services are off or permission is missing.
        String myCity = MapUtil.getCity();
        if (!TextUtils.isEmpty(myCity)) {
            activity_city.setText(myCity);
            activity_unknow_city.setText("当前定位");
            activity_my_gps.setVisibility(View.GONE);
        } else {
            activity_city.setText("全国");
            activity_unknow_city.setText("未获取位置");
            boolean locationEnabled = isLocationEnabled();
            if (!locationEnabled || !isLocationPermissionEnabled()) {
                activity_my_gps.setVisibility(View.VISIBLE);
            }
        }


        String desc = "";
        if (what == 0) {//活动中心

            desc = "活动中心";
        }
        ToolsAnalysysBury.trackViewScreen(context, "请选择城市", desc, "ActivityCityActivity");


        // The hint button only explains: services being off is checked before the permission, each
        // case opens a one-button dialog that just dismisses itself, and nothing is shown when
        // both checks pass.
        activity_my_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean locationEnabled = isLocationEnabled();
                if (!locationEnabled) {
                    final OneButtonDialog dialog = new OneButtonDialog(ActivityCityActivity.this, "定位服务未开启", "请在系统-设置中开启定位服务", "我知道了");
                    dialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setSureTextColor();


                } else {
                    boolean locationPermissionEnabled = isLocationPermissionEnabled();
                    if (!locationPermissionEnabled) {
                        final OneButtonDialog dialog = new OneButtonDialog(ActivityCityActivity.this, "GPS定位未被授权", "请在手机设置-EVCARD中开启位置授权", "我知道了");
                        dialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                            @Override
                            public void clickSure() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        dialog.setSureTextColor();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Adds the slide-out animation each time this finish runs, including from the click handlers.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.base_push_out);
    }

    /**
     * 初始化城市资源
     */
    private void initCity() {
        // Registers the city dictionary with the global pinyin converter; the setting applies to
        // later toPinyin calls in filledData.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(ActivityCityActivity.this)));
    }

    // 初始化控件

    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title_layout_catalog);
        activity_city = (TextView) findViewById(R.id.activity_city);
        activity_unknow_city = (TextView) findViewById(R.id.activity_unknow_city);
        activity_my_gps = (TextView) findViewById(R.id.activity_my_gps);
        rl_choose_city = (RelativeLayout) findViewById(R.id.rl_choose_city);
        backimg = (LinearLayout) findViewById(R.id.activity_city_back);
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The side bar shows the touched letter in this overlay text view.
        sideBar.setTextView(dialog);

        activity_city.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // In mode 0 the shown city must be in the loaded map, otherwise the tap is only
                // recorded and the page stays open; in any other mode the shown text, which may be
                // the nationwide label, is posted as a CityEvent.
                if (what == 0) {//活动中心
                    AllCityBean cityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                    if (cityBean == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    EventBus.getDefault().post(new ActivityCenterCityEvent(activity_city.getText().toString().trim()));

                } else {
                    EventBus.getDefault().post(new CityEvent(activity_city.getText().toString().trim()));
                }
                finish();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This label behaves like the city text: it posts activity_city's text, not its own.
        activity_unknow_city.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (what == 0) {//活动中心
                    AllCityBean cityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                    if (cityBean == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    EventBus.getDefault().post(new ActivityCenterCityEvent(activity_city.getText().toString().trim()));

                } else {
                    EventBus.getDefault().post(new CityEvent(activity_city.getText().toString().trim()));
                }
                finish();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The row around the located city behaves the same way as a tap on the city text.
        rl_choose_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (what == 0) {//活动中心
                    AllCityBean cityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                    if (cityBean == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    EventBus.getDefault().post(new ActivityCenterCityEvent(activity_city.getText().toString().trim()));

                } else {
                    EventBus.getDefault().post(new CityEvent(activity_city.getText().toString().trim()));
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list does not move.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The position indexes SourceDateList directly, which is the list given to
                        // the adapter.
                        String cityName = SourceDateList.get(position)
                                .getName();
                        ActivityCity city = new ActivityCity();
                        // Coordinates are copied only when the name is in the map; otherwise the
                        // ActivityCity carries just the name, and in mode 1 the possibly null map
                        // entry itself is sent.
                        AllCityBean cityBean = allCityBeanHashMap.get(cityName);
                        if (cityBean != null) {
                            city.setLatitude(cityBean.getLatitude());
                            city.setLongitude(cityBean.getLongitude());

                        }
                        city.setCity(cityName);

                        // Mode 0 posts both the ActivityCity and the name event; a mode other than
                        // 0, 1 or 2 posts nothing but still closes.
                        if (what == 0) {// 从活动中心发起
                            // 通知其他界面
                            EventBus.getDefault().post(city);
                            EventBus.getDefault().post(new ActivityCenterCityEvent(cityName));
                        } else if (what == 1) {
                            BusManager.getBus().post(new SelectCityEvent(cityBean, 0, false));
                        } else if (what == 2) {
                            EventBus.getDefault().post(new CityEvent(cityName));
                        }
                        finish();

                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });

        // All cities come from the local database; with none, the method returns before the list
        // data, adapter or scroll listener is set.
        CityInfoHelper cityInfoHelper = new CityInfoHelper(this);
        ArrayList<CityBean> allCity = cityInfoHelper.queryAll();

        if (allCity == null || allCity.size() <= 0) {
            return;
        }

        allCityBeanHashMap.clear();
        cityList = new ArrayList<String>();
        for (int i = 0; i < allCity.size(); i++) {
            AllCityBean allCityBean = new AllCityBean();
            allCityBean.setCity(allCity.get(i).getCityName());
            allCityBean.setLatitude(ComUtility.objectToDouble(allCity.get(i).getLatitude()));
            allCityBean.setLongitude(ComUtility.objectToDouble(allCity.get(i).getLongitude()));
            // For duplicate names the map keeps the last row's coordinates, but each row still
            // adds a list entry.
            allCityBeanHashMap.put(allCityBean.getCity(), allCityBean);

            cityList.add(allCityBean.getCity());
        }


        // 汉字转换成拼音
        SourceDateList = filledData(cityList);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);

        adapter = new SortGroupMemberAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Sticky header: section is the letter code of the top row, and nextSecPosition is
                // where the next row's letter first appears, or -1 past the end.
                int section = getSectionForPosition(firstVisibleItem);
                int nextSection = firstVisibleItem + 1 < SourceDateList.size()
                        ? getSectionForPosition(firstVisibleItem + 1) : -1;
                int nextSecPosition = getPositionForSection(nextSection);
                // On a new top row the header margin is reset to 0 and the header takes the letter
                // of that section's first row.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    title.setText(SourceDateList.get(
                            getPositionForSection(section)).getSortLetters());
                }
                // When the next row starts a new section, the header is pushed up by how far the
                // top row's bottom sits above the header height, e.g. height 40 and bottom 25 give
                // a top margin of -15; once the bottom reaches the height the margin goes back to
                // 0.
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            layoutParams.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(layoutParams);
                        } else {
                            if (layoutParams.topMargin != 0) {
                                layoutParams.topMargin = 0;
                                titleLayout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });


    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the row's letter, e.g. 66 for B or 35 for #; the position must
        // be inside the list.
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans in list order for the first row whose upper-cased letter equals the code, and
        // returns -1 when none matches.
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is offered; lookups go through the two position methods.
        return null;
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<GroupMemberBean> filledData(ArrayList<String> date) {
        List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < date.size(); i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(date.get(i));
            // 汉字转换成拼音
            String pinyin = Pinyin.toPinyin(date.get(i), "");
            // Only the first pinyin character picks the group: an uppercase A to Z letter is kept,
            // and anything else, such as a digit, lowercase letter or symbol, becomes #.
            String sortString = pinyin.substring(0, 1);
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                // The map removes duplicate letters so the side bar lists each one once; # is
                // never added to it.
                map.put(sortString.toUpperCase(), sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }

        List<Map.Entry<String, String>> entryList = new ArrayList<>(
                map.entrySet());
        // Sorting the letters alphabetically makes the bar show only the letters that occur, in A
        // to Z order, e.g. names starting with S, B, B give [B, S].
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });

        String[] barData = new String[entryList.size()];
        for (int i = 0; i < entryList.size(); i++) {
            barData[i] = entryList.get(i).getKey();
        }
        sideBar.setBarData(barData);

        return mSortList;

    }

    /**
     * 判断是否开启了 GPS 定位
     *
     * @return
     */
    public boolean isLocationEnabled() {
        // KitKat and later read the location mode and treat a missing setting as off; older
        // versions count location as on when the allowed-providers string is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 判断是否开启了 GPS 定位权限
     *
     * @return
     */
    private boolean isLocationPermissionEnabled() {
        // Below Marshmallow permissions are granted at install, so this returns true; later
        // versions need fine location granted at runtime.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
 // The description is the activity-center label only in mode 0, matching the screen view sent in
 // onCreate.
 Map<String, Object> pageMap = new HashMap<>();;
        pageMap.put("page_name","请选择城市");
        if (what == 0) {//活动中心
            pageMap.put("desc","活动中心");
        } else {
            pageMap.put("desc","");
        }
        return pageMap;
    }
}
