/*
 * Builds a full-screen popup that lists cities, lets the user pick one, posts the choice as an
 * AllCitySelectEvent on the shared bus and then dismisses. The constructors store their inputs and
 * call onCreat. onCreat sets the window options, configures the pinyin converter with the city
 * lexicon, wires the views in initViews, then fills the location header. initViews turns the
 * supplied CityBean list into allCityBeanHashMap, keyed by city name, and into a sorted
 * SourceDateList. That list feeds the adapter, the side letter bar and the sticky group header.
 * Every selection path looks a displayed name up in allCityBeanHashMap, so list names and header
 * text must match the map keys exactly.
 */
package com.telnerex.module_base.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telnerex.module_base.R;
import com.telnerex.module_base.adapter.SortGroupMemberAdapter;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.event.AllCitySelectEvent;
import com.telnerex.module_base.utils.CharacterParser;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.PinyinComparator;
import com.telnerex.module_base.utils.SideBar;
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

public class AllCityPopWindow extends PopupWindow {

    private TextView title;
    private TextView activity_city, dialog;
    private TextView activity_unknow_city;
    private TextView activity_my_gps;
    private RelativeLayout rl_choose_citypop;
    private LinearLayout backimg;
    private SortGroupMemberAdapter adapter;
    private SideBar sideBar;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private ListView sortListView;
    /**
     * Rows shown in the list, after sorting. List position i is SourceDateList.get(i), and item
     * clicks and both section lookups rely on that. It stays null when no cities were supplied.
     */
    private List<GroupMemberBean> SourceDateList;
    private int what = 0;
    private ArrayList<String> cityList;
    private Context context;
    private ArrayList<CityBean> cityBeans;
    /**
     * Maps a city name to its selection payload. A name missing from the map makes get return
     * null, so the event is then built with null.
     */
    private HashMap<String, AllCityBean> allCityBeanHashMap = new HashMap<>();
    private ScreenHelper screenHelper;
    private LinearLayout titleLayout;
    /**
     * Starts at -1, which no real first-visible index equals, so the first onScroll call always
     * refreshes the header letter.
     */
    private int lastFirstVisibleItem = -1;


    /**
     * Leaves cityBeans null, so initViews builds no list and the popup shows only the location
     * header and controls.
     */
    public AllCityPopWindow(Context context,int what) {
        super(context);
        this.context = context;
        this.what = what;
        onCreat();

    }
    /**
     * The list is kept by reference and read once in initViews. A null or empty list gives the
     * same result as the other constructor.
     */
    public AllCityPopWindow(Context context,ArrayList<CityBean> cityBeans) {
        super(context);
        this.context = context;
        this.cityBeans = cityBeans;
        onCreat();

    }




    /**
     * initCity must run before initViews, because filledData, reached from initViews, converts
     * names with the Pinyin configuration set there. The header text is set afterwards because it
     * needs the views found in initViews.
     */
    private void onCreat(){
        setOutsideTouchable(true);
        View view = View.inflate(context, R.layout.popwindow_city, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
        setFocusable(true);
        setClippingEnabled(false);
        setAnimationStyle(R.style.AnimBottomIn);
        setBackgroundDrawable(new ColorDrawable(0));
        initCity();
        initViews(view);
        // With a located city, the header shows it and the GPS prompt is hidden. Otherwise the
        // header shows the nationwide label, and tapping it looks that label up in the map, which
        // yields a bean only if a city of that name was supplied. In that case the GPS prompt
        // appears only when location services are off or fine-location permission is missing.
        if (!TextUtils.isEmpty(MapUtil.getCity())) {
            activity_city.setText(MapUtil.getCity());
            activity_unknow_city.setText("当前定位");
            activity_my_gps.setVisibility(View.GONE);

        } else {
            activity_city.setText("全国");
            activity_unknow_city.setText("未获取位置");
            if (!isLocationEnabled() || !isLocationPermissionEnabled()) {
                activity_my_gps.setVisibility(View.VISIBLE);
            }
        }
        // The prompt only explains the problem; it requests nothing itself. Services are checked
        // first, so a device with both problems sees only the services dialog.
        activity_my_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLocationEnabled()) {
                    final OneButtonDialog dialog =  new OneButtonDialog(context,
                            "定位服务未开启","请在系统-设置中开启定位服务","我知道了");
                    dialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setSureTextColor();
                } else if (!isLocationPermissionEnabled()) {
                    final OneButtonDialog dialog =  new OneButtonDialog(context,
                            "GPS定位未被授权","请在手机设置-EVCARD中开启位置授权","我知道了");
                    dialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setSureTextColor();
                }
                // Each listener reports the click to the analytics tracking helper after its own
                // work, whether or not a dialog was shown.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * 初始化城市数据
     */
    private void initCity() {
        // Pinyin.init is a static configuration, so adding the city lexicon here affects every
        // later Pinyin conversion in the process, not just this popup.
        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(context)));
    }

    /**
     * 初始化控件
     */
    private void initViews(View v) {
        v.findViewById(R.id.view_long_rent).setVisibility(View.VISIBLE);
        titleLayout = v.findViewById(R.id.title_layout);
        title = v.findViewById(R.id.title_layout_catalog);
        activity_city = v.findViewById(R.id.activity_city);
        activity_unknow_city = v.findViewById(R.id.activity_unknow_city);
        activity_my_gps = v.findViewById(R.id.activity_my_gps);
        rl_choose_citypop = v.findViewById(R.id.rl_choose_citypop);
        backimg = v.findViewById(R.id.activity_city_back);
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = v.findViewById(R.id.sidrbar);
        dialog = v.findViewById(R.id.dialog);
        // While a letter is touched, the side bar shows it in this overlay TextView.
        sideBar.setTextView(dialog);

        // The header and its enclosing row behave the same: each looks up the trimmed header text
        // in the map. An exception in the lookup or the post is printed and skips dismiss, so the
        // popup stays open.
        activity_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AllCityBean cityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                    AllCitySelectEvent event = new AllCitySelectEvent(cityBean);
                    BusManager.getBus().post(event);
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rl_choose_citypop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AllCityBean cityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                    AllCitySelectEvent event = new AllCitySelectEvent(cityBean);
                    BusManager.getBus().post(event);
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        activity_unknow_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the header, this row does nothing until a city has been located.
                if (!TextUtils.isEmpty(MapUtil.getCity()))//如果当前城市没有定位到，点击无效
                {
                    AllCityBean cityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                    AllCitySelectEvent event = new AllCitySelectEvent(cityBean);
                    BusManager.getBus().post(event);
                    dismiss();

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                try {
                    if(adapter!=null) {
                        // Jumps to the first row for the touched letter. -1 means no city starts
                        // with that letter, so the list does not move. adapter stays null when no
                        // cities were supplied, which makes the side bar inert.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            sortListView.setSelection(position);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        sortListView = (ListView) v.findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The click position indexes SourceDateList directly. This works because the
                    // adapter is built on that same sorted list and no header views are added to
                    // the ListView here.
                    String cityName = SourceDateList.get(position).getName();
                    AllCityBean cityBean = allCityBeanHashMap.get(cityName);
                    AllCitySelectEvent event = new AllCitySelectEvent(cityBean);
                    BusManager.getBus().post(event);
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // A local copy shadows the field, so the build below runs only for a non-empty supplied
        // list.
        ArrayList<CityBean> cityBeans = null;
        if(this.cityBeans!=null && this.cityBeans.size()>0){
            cityBeans = this.cityBeans;
        }

        if (cityBeans != null && cityBeans.size() > 0) {
            allCityBeanHashMap.clear();
            cityList = new ArrayList<>();
            for (int i = 0; i < cityBeans.size(); i++) {
                AllCityBean cityBean = new AllCityBean();
                cityBean.setCity(cityBeans.get(i).getCityName());
                cityBean.setLatitude(ComUtility.objectToDouble(cityBeans.get(i).getLatitude()));
                cityBean.setLongitude(ComUtility.objectToDouble(cityBeans.get(i).getLongitude()));
                cityBean.setCityId(cityBeans.get(i).getCityId());

                // Keyed by name. A repeated name overwrites the earlier bean while cityList keeps
                // both entries, so both rows select the last bean.
                allCityBeanHashMap.put(cityBean.getCity(), cityBean);
                cityList.add(cityBean.getCity());

            }
            // filledData also sets the side bar letters, so it must run after sideBar is found
            // above.
            SourceDateList = filledData(cityList);

            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
            // The adapter is created after sorting, so list positions, section lookups and item
            // clicks all see the same order.
            adapter = new SortGroupMemberAdapter(context, SourceDateList);
            sortListView.setAdapter(adapter);
            sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // section is the char code of the top row's letter. nextSection is the letter
                    // of the row below it, or -1 at the end of the list. nextSecPosition is where
                    // that letter first occurs. When the top row changes, the header resets to top
                    // margin 0 and shows the current group's letter.
                    int section = getSectionForPosition(firstVisibleItem);                  //第一个条目的索引
                    int nextSection = firstVisibleItem + 1 < SourceDateList.size() ? getSectionForPosition(firstVisibleItem + 1) : -1;    //第二个条目的索引
                    int nextSecPosition = getPositionForSection(+nextSection);      //条目的位置
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                        params.topMargin = 0;
                        titleLayout.setLayoutParams(params);
                        title.setText(SourceDateList.get(getPositionForSection(section)).getSortLetters());
                    }
                    // Example: for rows A, A, B with firstVisibleItem 1, nextSection is 'B' (66)
                    // and nextSecPosition is 2. That equals firstVisibleItem + 1, so the next
                    // group is directly below and the push-up branch runs.
                    if (nextSecPosition == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            //此时为组内条目刷新状态
                            int titleHeight = titleLayout.getHeight();
                            int bottom = childView.getBottom();                         //第一个条目的底部
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();//悬浮栏的参数
                            if (bottom < titleHeight) {
                                // Example: if the first row's bottom is 60 px and the header is 80
                                // px tall, topMargin becomes -20, so the header slides up as the
                                // next group arrives. Once bottom reaches the header height, the
                                // margin goes back to 0.
                                float pushedDistance = bottom - titleHeight;            //悬浮栏刚好贴紧条目时，他们的距离为悬浮栏的高度
                                layoutParams.topMargin = (int) pushedDistance;           //将二者的距离设置为悬浮栏Y轴的间距，此时悬浮栏跟随上移
                                titleLayout.setLayoutParams(layoutParams);

                            } else {

                                // Resets only when needed, which avoids a layout pass on every
                                // scroll event.
                                if (layoutParams.topMargin != 0) {
                                    layoutParams.topMargin = 0;
                                    titleLayout.setLayoutParams(layoutParams);//此时让悬浮栏紧贴屏幕
                                }
                            }
                        }
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                }
            });
        }
    }


    public Object[] getSections() {
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the row's sort letter, e.g. 'B' gives 66. filledData only ever
        // sets an upper-case letter or '#'.
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose upper-cased letter matches the char
        // code, or -1 if none matches.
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
    private List<GroupMemberBean> filledData(ArrayList<String> date) {
        // Each name becomes a row whose sort letter is the first character of its pinyin, e.g. a
        // name converting to "BEIJING" gets "B". Only an upper-case A–Z first character counts as
        // a letter. Anything else, including a lower-case one, becomes "#". Names must convert to
        // non-empty pinyin, or substring throws.
        List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
        Map<String, String> letterMap = new HashMap<>();
        for (int i = 0; i < date.size(); i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(date.get(i));
            // 汉字转换成拼音
            String pinyin = Pinyin.toPinyin(date.get(i), "");

            String sortString = pinyin.substring(0, 1);

            // 添加到map中，以便在侧边栏使用；非字母默认为#
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                letterMap.put(sortString.toUpperCase(), sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        // letterMap removes duplicate letters. Sorting the entries by value gives each present
        // letter once, in alphabetical order; rows B, S, B yield B, S.
        List<Map.Entry<String, String>> entryList = new ArrayList<>(letterMap.entrySet());
        String[] letterLis;
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getValue().compareTo(o2.getValue()));
            }
        });
        letterLis = new String[entryList.size()];
        for (int i = 0; i < entryList.size(); i++) {
            letterLis[i] = entryList.get(i).getKey();
        }
        // The side bar lists only letters that occur in the data; '#' is never added.
        sideBar.setBarData(letterLis);
        return mSortList;

    }


    /**
     * 判断是否开启了定位服务
     */
    public boolean isLocationEnabled() {
        // From KitKat on, reads the secure LOCATION_MODE setting: any mode other than off counts
        // as enabled, and a missing setting counts as disabled. Earlier versions treat a non-empty
        // allowed-providers string as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                    return false;
                } else {
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }

    }

    private boolean isLocationPermissionEnabled(){
        // Below Marshmallow, permissions are granted at install, so this returns true. From
        // Marshmallow on, only ACCESS_FINE_LOCATION is checked, so a coarse-only grant counts as
        // not granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(context,android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
