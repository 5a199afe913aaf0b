/*
 * Shows a full-screen filter popup where the user ticks vehicle models in a paged grid and toggles
 * three switches, then saves the choice through ScreenHelper and posts it on an event bus. The
 * constructor runs onCreate, which wires the views in initView and then restores the last saved
 * Screening into the list's ischeck flags and the switch views in initData. setViewPage splits the
 * list into grid pages, with dot indicators that follow the selected page. Each switch's
 * check-image visibility is the state the click listener toggles and the save branch reads; the
 * "backCar" preference is written alongside the high-grade switch.
 */
package com.telnerex.module_vehicle.popupWindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.renrirex.isv.app.domain.CarlistBean;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.event.ScreenEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.renrirex.carsharing.adapter.MyGridViewAdapter;
import com.telnerex.module_vehicle.adapter.MyViewPagerAdapter;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Popup whose content view is built once in the constructor; the caller shows it, and it closes
 * itself through dismiss() on the outside area or after saving.
 */
public class ScreenShopPopupWindow extends PopupWindow {
    /**
     * The caller's list reference is kept as is, so the ischeck flags written here and by the
     * reset and save paths land on the caller's objects.
     */
    private List<CarlistBean> listDatas;
    private ViewPager viewPager;
    private RelativeLayout ry_showcar;
    private LinearLayout ly_touch;
    private FrameLayout rl_high_grade;
    private TextView reset,tv_noty, switch_btn_inside, switch_btn_pay, btn_switch_high_grade;
    private ImageView img_btn_switch_high_grade,img_switch_btn_inside,img_switch_btn_pay;
    private Button new_btn_save;
    /**
     * Stays 0 until setViewPage runs on a non-empty list, because setViewPage returns early on
     * null or empty data and leaves the previous value.
     */
    private int totalPage;//页面总数 GridView总页数
    /**
     * Page size handed to each grid adapter and used to compute totalPage; 7 cars give ceil(7/6) =
     * 2 pages.
     */
    private int mPageSize = 6;//每页显示的最大数量 GridView每页总个数

    private SharedPreferences mSharedPreferences;
    private Screening screening;

    private List<View> viewPagerList;//GridView作为一个View对象添加到ViewPager集合中
    private ViewGroup points;//小圆点
    /**
     * Filled only when there is more than one page, with index 0 drawn as selected.
     */
    private ImageView[] ivPoints;//小圆点图片的集合

    private Context context;
    private ScreenHelper screenHelper;

    /**
     * Builds the whole view tree immediately, so listDatas must already hold its final contents
     * when the popup is created.
     */
    public ScreenShopPopupWindow(final Context context, List<CarlistBean> listDatas) {
        this.context = context;
        this.listDatas = listDatas;

        onCreate();
    }

    private void onCreate() {
        View view = LayoutInflater.from(context).inflate(R.layout.vehicle_screen_shop, null);
        // 设置弹框的宽度为铺满
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹框的高度为铺满
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Opens the private "count" preference file on the given context.
        mSharedPreferences = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        // initView must run before initData, because initData sets backgrounds and visibility on
        // the views found here.
        initView(view);
        initData();
        view.setContentDescription("筛选");
        view.setFocusable(true);
        // The content is attached only after the saved filter has been restored, so the first
        // frame already shows the stored state.
        setContentView(view);//显示的布局
        this.setAnimationStyle(R.style.AnimBottomIn);//动画效果
    }

    /**
     * Looks up every view, sets the grid area height from the list size, and routes all clicks to
     * the shared listener.
     */
    private void initView(View view) {
        ly_touch = view.findViewById(R.id.ly_touch);
        reset = view.findViewById(R.id.reset);
        tv_noty = view.findViewById(R.id.tv_noty);
        ry_showcar = view.findViewById(R.id.ry_showcar);
        rl_high_grade = view.findViewById(R.id.rl_high_grade);
        switch_btn_inside = view.findViewById(R.id.switch_btn_inside);
        switch_btn_pay = view.findViewById(R.id.switch_btn_pay);
        btn_switch_high_grade = view.findViewById(R.id.btn_switch_high_grade);

        img_switch_btn_inside = view.findViewById(R.id.img_switch_btn_inside);
        img_switch_btn_pay = view.findViewById(R.id.img_switch_btn_pay);
        img_btn_switch_high_grade = view.findViewById(R.id.img_btn_switch_high_grade);

        switch_btn_inside.setOnClickListener(listener);
        switch_btn_pay.setOnClickListener(listener);
        btn_switch_high_grade.setOnClickListener(listener);
        viewPager = view.findViewById(R.id.viewPager);
        LinearLayout.LayoutParams ry_showcar_layoutParams = (LinearLayout.LayoutParams) ry_showcar.getLayoutParams();//取控件ry_showcar当前的布局参数
        // The two checks are complementary: null or at most 3 cars give 100dp, 4 or more give
        // 170dp, matching the 70dp and 140dp grid heights in setViewPage.
        if (listDatas == null || listDatas.size() <= 3) {
            ry_showcar_layoutParams.height = Tools.dipTpx(context, 100);// 控件的高强制设成100dp
        }
        if (listDatas != null && listDatas.size() > 3) {
            ry_showcar_layoutParams.height = Tools.dipTpx(context, 170);// 控件的高强制设成170dp
        }
        ry_showcar.setLayoutParams(ry_showcar_layoutParams);//使设置好的布局参数应用到控件ry_showcar
        points = view.findViewById(R.id.points);
        new_btn_save = view.findViewById(R.id.new_btn_save);
        ly_touch.setOnClickListener(listener);
        reset.setOnClickListener(listener);
        tv_noty.setOnClickListener(listener);
        new_btn_save.setOnClickListener(listener);
    }

    /**
     * 重置筛选
     */
    private void resetView() {
        // Marks every car as selected ("1"), so after a reset all models count as chosen until the
        // user unticks some.
        if (listDatas != null && listDatas.size() != 0) {
            for (int j = 0; j < listDatas.size(); j++) {
                listDatas.get(j).setIscheck("1");
            }
        }
        // Old dots are removed first; otherwise the rebuilt indicators would be appended after the
        // previous set.
        points.removeAllViews();
        // New grid adapters are built here so the grids redraw with the reset ischeck flags.
        setViewPage();
        ivPoints = new ImageView[totalPage];
        if (ivPoints.length > 1) {
            for (int i = 0; i < ivPoints.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.page__selected_indicator);
                } else {
                    imageView.setBackgroundResource(R.drawable.page__normal_indicator);
                }
                ivPoints[i] = imageView;
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearParams.leftMargin = 10;//设置小圆点左右之间的间隔
                linearParams.rightMargin = 10;
                points.addView(imageView, linearParams);
            }
        }
        // Puts all three switches back to the white background and hides their check images, which
        // is the off state the listener and the save branch read.
        switch_btn_pay.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
        switch_btn_inside.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
        btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));

        img_switch_btn_inside.setVisibility(View.INVISIBLE);
        img_switch_btn_pay.setVisibility(View.INVISIBLE);
        img_btn_switch_high_grade.setVisibility(View.INVISIBLE);

        // The rl_high_grade visibility is not changed here, so on save the isHaveOrder value still
        // depends on whether that section was shown.
        ApiUtils.setSharedPreferencesValue(context, "backCar", "0");
    }
    /**
     * 显示筛选数据
     */
    private void initData() {
        screening = new Screening();
        if (screenHelper == null) {
            screenHelper = ScreenHelper.getInstance(context);
        }
        // A null result means nothing has been saved yet, and every car is then marked selected.
        screening = screenHelper.select();
        if (screening == null) {
            if (listDatas != null && listDatas.size() != 0) {
                for (int j = 0; j < listDatas.size(); j++) {
                    listDatas.get(j).setIscheck("1");
                }
            }
        } else {
            if (listDatas != null && listDatas.size() != 0) {
                // The stored car types are a comma-joined string, for example "A,B" splits into
                // ["A","B"]; an empty string splits into [""], which the next check catches.
                String[] listCarTypes = screening.getCarType().split(",");
                if (listCarTypes.length == 0 || listCarTypes[0].equals("")) {
                    for (int j = 0; j < listDatas.size(); j++) {
                        listDatas.get(j).setIscheck("1");
                    }
                } else {
                    // For each stored type, the first car whose model string matches is set to
                    // "1"; cars that match nothing keep whatever ischeck value they arrived with.
                    for (int j = 0; j < listCarTypes.length; j++) {
                        for (int k = 0; k < listDatas.size(); k++) {
                            if (listCarTypes[j].equals("" + listDatas.get(k).getVehicleModelSql())) {
                                listDatas.get(k).setIscheck("1");
                                break;
                            }
                        }
                    }
                }
            }
            // "1" turns the switch on (green plus visible check image). Any other non-empty value
            // sets the white background and leaves the image at its layout default.
            if (!TextUtils.isEmpty(screening.getInside())) {
                if (screening.getInside().equals("1")) {
                    switch_btn_inside.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                    img_switch_btn_inside.setVisibility(View.VISIBLE);
                } else {
                    switch_btn_inside.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                }
            }
            if (!TextUtils.isEmpty(screening.getPayFee())) {
                if (screening.getPayFee().equals("1")) {
                    switch_btn_pay.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                    img_switch_btn_pay.setVisibility(View.VISIBLE);
                } else {
                    switch_btn_pay.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                }
            }
            // Maps isHaveOrder: "1" shows the section with the switch off, "2" shows it with the
            // switch on and sets backCar to "1", and anything else hides the section and sets
            // backCar to "0".
            if (!TextUtils.isEmpty(screening.getIsHaveOrder())) {
                if (screening.getIsHaveOrder().equals("1")) {
                    rl_high_grade.setVisibility(View.VISIBLE);
                    btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    img_btn_switch_high_grade.setVisibility(View.INVISIBLE);
                    ApiUtils.setSharedPreferencesValue(context, "backCar", "0");
                } else if (screening.getIsHaveOrder().equals("2")) {
                    rl_high_grade.setVisibility(View.VISIBLE);
                    btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                    img_btn_switch_high_grade.setVisibility(View.VISIBLE);
                    ApiUtils.setSharedPreferencesValue(context, "backCar", "1");
                } else {
                    btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    img_btn_switch_high_grade.setVisibility(View.INVISIBLE);
                    ApiUtils.setSharedPreferencesValue(context, "backCar", "0");
                    rl_high_grade.setVisibility(View.GONE);
                }
            } else {
                btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                img_btn_switch_high_grade.setVisibility(View.INVISIBLE);
                ApiUtils.setSharedPreferencesValue(context, "backCar", "0");
                rl_high_grade.setVisibility(View.GONE);
            }
        }
        // Pages are built after the ischeck flags are set, so the grids show the restored
        // selection.
        setViewPage();
        ivPoints = new ImageView[totalPage];
        // A single page gets no dots at all; with 2 pages, two 10-pixel dots are added, each with
        // 10-pixel side margins.
        if (ivPoints.length > 1) {
            for (int i = 0; i < ivPoints.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.page__selected_indicator);
                } else {
                    imageView.setBackgroundResource(R.drawable.page__normal_indicator);
                }
                ivPoints[i] = imageView;
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearParams.leftMargin = 10;//设置小圆点左右之间的间隔
                linearParams.rightMargin = 10;
                points.addView(imageView, linearParams);
            }
        }
        // Keeps the dot highlight in step with the page the user swipes to.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setViewPage() {
        // With no cars, no pager adapter is set and viewPagerList keeps its previous value.
        if (listDatas == null || listDatas.size() == 0)
            return;
        //得到页面的总数
        totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
        viewPagerList = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            //该gridView作为ViewPager的一个视图
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.gridview_layout, viewPager, false);//第一个参数时布局，第2个参数是ViewPager本身，第3个参数是是否添加到ViewGroup中，这里由ViewPager来选好了布局
            // The cast relies on the grid being inflated against the ViewPager with attachToRoot
            // false, which yields ViewPager.LayoutParams without adding the view.
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) gridView.getLayoutParams();//取控件gridView当前的布局参数
            // Heights match the container set in initView: 70dp for up to 3 cars, 140dp for more.
            if (listDatas == null || listDatas.size() <= 3) {
                lp.height = Tools.dipTpx(context, 70);// 控件的高强制设成70dp
            }
            if (listDatas.size() > 3) {
                lp.height = Tools.dipTpx(context, 140);// 控件的高强制设成140dp
            }
            gridView.setLayoutParams(lp);//使设置好的布局参数应用到控件gridView
            //给gridView添加adapter
            gridView.setAdapter(new MyGridViewAdapter(context, listDatas, i, mPageSize));
            // Every page adapter receives the whole list together with its page index and
            // mPageSize.
            viewPagerList.add(gridView);
        }
        // A fresh pager adapter replaces the old one on each call, which is how resetView
        // refreshes the grids.
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
    }

    /**
     * One listener serves all clickable views, telling them apart by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.switch_btn_inside) {
                // The check image's visibility is the switch state, so toggling flips both the
                // background and the image, and save reads only the image.
                if (img_switch_btn_inside.getVisibility() != View.VISIBLE) {
                    switch_btn_inside.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                    img_switch_btn_inside.setVisibility(View.VISIBLE);
                } else {
                    switch_btn_inside.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    img_switch_btn_inside.setVisibility(View.INVISIBLE);
                }
            } else if (v.getId() == R.id.switch_btn_pay) {
                if (img_switch_btn_pay.getVisibility() != View.VISIBLE) {
                    switch_btn_pay.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                    img_switch_btn_pay.setVisibility(View.VISIBLE);
                } else {
                    switch_btn_pay.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    img_switch_btn_pay.setVisibility(View.INVISIBLE);
                }
            } else if (v.getId() == R.id.btn_switch_high_grade) {
                if (img_btn_switch_high_grade.getVisibility() != View.VISIBLE) {
                    btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                    img_btn_switch_high_grade.setVisibility(View.VISIBLE);
                    // The high-grade switch writes backCar at once, before any save, so the
                    // preference already holds the new state if the popup is closed without
                    // saving.
                    ApiUtils.setSharedPreferencesValue(context, "backCar", "1");
                } else {
                    btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    img_btn_switch_high_grade.setVisibility(View.INVISIBLE);
                    ApiUtils.setSharedPreferencesValue(context, "backCar", "0");
                }
            } else if (v.getId() == R.id.ly_touch) {//关闭弹窗口
                // Closing through the outside area posts the plain string "screenPop1" on the
                // default EventBus and saves nothing.
                EventBus.getDefault().post("screenPop1");
                //退出界面
                dismiss();
            } else if (v.getId() == R.id.reset) {//重置
                resetView();
            } else if (v.getId() == R.id.tv_noty) {//网点类型说明
                RouteUtils.startProvisionExpActivity(context, "", "网点类型说明", "?localtion=netpoint");
            } else if (v.getId() == R.id.new_btn_save) {//保存筛选
                screening = new Screening();
                if (screenHelper == null) {
                    screenHelper = ScreenHelper.getInstance(context);
                }
                // The stored record is reloaded so that only the fields set below change when it
                // is written back; a new Screening is used if none exists.
                screening = screenHelper.select();
                if (screening == null) {
                    screening = new Screening();
                }

                String carType = "";
                int a = 0;
                boolean b = false;
                // Builds a comma-joined list of the ticked model strings, and a counts the
                // unticked cars; for example ticked A and C with B unticked gives "A,C" and a = 1.
                for (int i = 0; listDatas != null && i < listDatas.size(); i++) {
                    if (!TextUtils.isEmpty(listDatas.get(i).getIscheck()) && listDatas.get(i).getIscheck().equals("1")) {
                        if (carType.equals("")) {
                            carType += listDatas.get(i).getVehicleModelSql();
                        } else {
                            carType += "," + listDatas.get(i).getVehicleModelSql();
                        }
                    } else {
                        a++;
                    }
                }

                // The high-grade image takes priority: visible stores "2", a hidden section stores
                // "0", and a shown section with the switch off stores "1".
                if (img_btn_switch_high_grade.getVisibility() == View.VISIBLE) {
                    ApiUtils.setSharedPreferencesValue(context, "backCar", "1");
                    b = true;
                    screening.setIsHaveOrder("2");
                } else if (rl_high_grade.getVisibility() == View.GONE) {
                    ApiUtils.setSharedPreferencesValue(context, "backCar", "0");
                    screening.setIsHaveOrder("0");
                    // 未选中的车型计入筛选
                    if (a != 0) {
                        b = true;
                    }
                } else {
                    ApiUtils.setSharedPreferencesValue(context, "backCar", "0");
                    screening.setIsHaveOrder("1");
                    if (a != 0) {
                        b = true;
                    }
                }
                // b ends up true if any filter narrows the result: high grade on, an unticked car,
                // pay on or inside on.
                if (img_switch_btn_pay.getVisibility() == View.VISIBLE) {
                    screening.setPayFee("1");
                    b = true;
                } else {
                    screening.setPayFee("0");
                }
                if (img_switch_btn_inside.getVisibility() == View.VISIBLE) {
                    screening.setInside("1");
                    b = true;
                } else {
                    screening.setInside("0");
                }
                screening.setCarType(carType);

                // The record is written through the same helper singleton that initData reads on
                // the next open.
                if (screenHelper == null) {
                    screenHelper = ScreenHelper.getInstance(context);
                    screenHelper.save(screening);
                } else {
                    screenHelper.save(screening);
                }
                ScreenEvent screenEvent = new ScreenEvent();
                // With 5 cars, 2 unticked and all switches off, b is true and the flag is
                // "screenPop"; with every car ticked and all switches off, the flag is
                // "screenPop2".
                if (b) {
                    screenEvent.flag = "screenPop";
                } else {
                    screenEvent.flag = "screenPop2";
                }
                // The save result goes through BusManager, while the outside-close path uses the
                // default EventBus.
                BusManager.getBus().post(screenEvent);
                dismiss();
            }
            // Runs for every click, including after dismiss() in the close and save branches.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 给小圆点的imageview设置背景
     * 描述：当页面在滑动时，页面初始时小圆点选中状态会随着页面的滑动而改变
     */
    private void setImageBackground(int positon) {
        // Highlights exactly the dot at the selected position and clears the rest, relying on
        // ivPoints having one entry per page.
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == positon) {
                ivPoints[i].setBackgroundResource(R.drawable.page__selected_indicator);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.page__normal_indicator);
            }
        }
    }
}
