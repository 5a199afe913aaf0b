/*
 * Shows a full-screen filter popup over a list of vehicle models, paging them six per grid in a
 * ViewPager with dot indicators, plus pay-fee, inside and high-grade toggles. The constructor
 * inflates the layout, initView wires the listeners, and initData then restores the last saved
 * Screening from ScreenHelper into each item's check flag and the toggles before building the
 * pages. The grid adapters are given the same CarlistBean list, so the save handler reads the
 * check flags back from that list. Saving writes a new Screening with the checked models joined by
 * commas, updates static flags on MapFragment and CarsharingApplication, and posts a string event
 * on EventBus before dismissing.
 */
package com.renrirex.carsharing.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.adapter.MyGridViewAdapter;
import com.renrirex.carsharing.adapter.MyViewPagerAdapter;
import com.renrirex.carsharing.dal.ScreenHelper;
import com.renrirex.carsharing.init.CarsharingApplication;
import com.renrirex.carsharing.ui.HelpRegisterActivate;
import com.renrirex.carsharing.ui.MapFragment;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.isv.app.domain.CarlistBean;
import com.renrirex.isv.app.domain.Screening;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 筛选网点弹框
 */
public class ScreenShopPopupWindow extends PopupWindow {
    private Context context;

    private LinearLayout ly_touch;
    private TextView reset;
    private Button new_btn_save;
    private TextView tv_noty;
    private RelativeLayout ry_showcar;

    private ToggleButton switch_btn_pay;
    private ToggleButton switch_btn_inside, btn_switch_high_grade;
    private RelativeLayout rl_high_grade;
    private ViewPager viewPager;
    private List<View> viewPagerList;
    private ViewGroup points;
    private ImageView[] ivPoints;
    /**
     * Page size used by setViewPage and by every MyGridViewAdapter; with 7 models totalPage
     * becomes ceil(7 / 6) = 2.
     */
    private int mPageSize = 6;// 规定每页显示的数据最大量
    private int totalPage; // 总页数
    private List<CarlistBean> listDatas;
    private ScreenHelper screenHelper;
    private Screening screening;
    /**
     * Compared with 3 together with MapFragment.grade_high to decide whether the high-grade row is
     * offered.
     */
    private int currentStatus;

    public ScreenShopPopupWindow(Context context, List<CarlistBean> list, int currentStatus) {
        this.context = context;
        this.listDatas = list;
        this.currentStatus = currentStatus;
        onCreate();
    }

    private void onCreate() {
        View view = LayoutInflater.from(context).inflate(R.layout.screen_shop, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);
        this.setAnimationStyle(R.style.AnimBottomIn);

        initView(view);
        initData();
    }

    private void initView(View view) {
        ly_touch = (LinearLayout) view.findViewById(R.id.ly_touch);
        reset = (TextView) view.findViewById(R.id.reset);
        tv_noty = (TextView) view.findViewById(R.id.tv_noty);
        ry_showcar = (RelativeLayout) view.findViewById(R.id.ry_showcar);
        rl_high_grade = (RelativeLayout) view.findViewById(R.id.rl_high_grade);
        switch_btn_pay = (ToggleButton) view.findViewById(R.id.switch_btn_pay);
        switch_btn_inside = (ToggleButton) view.findViewById(R.id.switch_btn_inside);
        btn_switch_high_grade = (ToggleButton) view.findViewById(R.id.btn_switch_high_grade);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The high-grade row is visible only when grade_high is 30 and currentStatus is 3; in
        // every other case MapFragment.i3isSupport is forced to false. The toggle only mirrors
        // i3isSupport inside the grade_high branch.
        if (MapFragment.grade_high == 30) {
            if (currentStatus == 3) {
                rl_high_grade.setVisibility(View.VISIBLE);
            } else {
                rl_high_grade.setVisibility(View.GONE);
                MapFragment.i3isSupport = false;
            }
            if (MapFragment.i3isSupport) {
                btn_switch_high_grade.setChecked(true);
            } else {
                btn_switch_high_grade.setChecked(false);
            }
        } else {
            MapFragment.i3isSupport = false;
            rl_high_grade.setVisibility(View.GONE);
        }

        // The container height follows the item count: a null list or up to three models gets
        // 100dp, more gets 170dp, matching the 70dp and 140dp grid heights set in setViewPage. The
        // cast requires the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams ry_showcarParams = (LinearLayout.LayoutParams) ry_showcar.getLayoutParams();
        if (listDatas == null || listDatas.size() <= 3) {
            int just = Tools.dipTpx(context, 100);
            ry_showcarParams.height = just;
        } else if (listDatas.size() > 3) {
            int just = Tools.dipTpx(context, 170);
            ry_showcarParams.height = just;
        }
        ry_showcar.setLayoutParams(ry_showcarParams);


        points = (ViewGroup) view.findViewById(R.id.points);
        new_btn_save = (Button) view.findViewById(R.id.new_btn_save);
        //各个控件设置监听事件
        ly_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//返回
                // Tapping the outer area closes without saving and tells EventBus subscribers so
                // with "screenPop1".
                EventBus.getDefault().post("screenPop1");
                dismiss();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//重置
                // Reset marks every model checked ("1") and rebuilds the pages with setViewPage so
                // the grids reflect the new flags. Nothing is persisted until save is tapped.
                if (listDatas != null && listDatas.size() != 0) {
                    for (int t = 0; t < listDatas.size(); t++) {
                        listDatas.get(t).setIscheck("1");
                    }
                }
                setViewPage();
                switch_btn_pay.setChecked(false);
                switch_btn_inside.setChecked(false);
                btn_switch_high_grade.setChecked(false);
                // Under the same condition that shows the high-grade row, reset turns high-grade
                // back on and posts "refresh_location" right away instead of waiting for save.
                if (MapFragment.grade_high == 30 && currentStatus == 3) {
                    MapFragment.i3isSupport = true;
                    btn_switch_high_grade.setChecked(true);
                    EventBus.getDefault().post("refresh_location");
                } else {
                    MapFragment.i3isSupport = false;
                }

            }
        });

        tv_noty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens HelpRegisterActivate with a title and a relative help page path as extras.
                Intent it = new Intent();
                it.putExtra("title", "网点类型说明");
                it.putExtra("pageUrl", "help/shopHelp.html");
                it.setClass(context, HelpRegisterActivate.class);
                context.startActivity(it);
            }
        });

        new_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//保存
                // A fresh Screening is built from the current UI state, replacing the one loaded
                // in initData.
                screening = new Screening();
                String carType = "";
                boolean ischange = false;
                CarsharingApplication.ischange = false;
                // Checked models are joined with commas: with A and B checked and C unchecked,
                // carType is "A,B". Any unchecked model sets both the local and the
                // application-wide ischange flag.
                for (int t = 0; listDatas != null && t < listDatas.size(); t++) {
                    if (listDatas.get(t).getIscheck().equals("1")) {
                        if (carType.equals("")) {
                            carType = carType + listDatas.get(t).getVehicleModelSql();
                        } else {
                            carType += "," + listDatas.get(t).getVehicleModelSql();
                        }
                    } else {
                        ischange = true;
                        CarsharingApplication.ischange = true;
                    }
                }
                if (btn_switch_high_grade.isChecked()) {
                    MapFragment.i3isSupport = true;
                } else {
                    MapFragment.i3isSupport = false;
                }
                // The pay and inside switches mark a change only locally; they do not touch
                // CarsharingApplication.ischange.
                if (switch_btn_pay.isChecked()) {
                    //网点可支付
                    screening.setPayFee("1");
                    ischange = true;
                } else {
                    screening.setPayFee("0");
                }
                if (switch_btn_inside.isChecked()) {
                    //网点可内勤
                    screening.setInside("1");
                    ischange = true;
                } else {
                    screening.setInside("0");
                }
                screening.setCarType(carType);
                // initData already obtains the helper, so the lazy branch only matters if that did
                // not happen.
                if (screenHelper == null) {
                    screenHelper = ScreenHelper.getInstance(context);
                    screenHelper.save(screening);
                } else {
                    screenHelper.save(screening);
                }
                // "screenPop" is posted when any model is unchecked or either switch is on,
                // "screenPop2" otherwise; the high-grade toggle does not affect which event is
                // sent.
                if (ischange) {
                    EventBus.getDefault().post("screenPop");
                } else {
                    EventBus.getDefault().post("screenPop2");
                }
                dismiss();

            }
        });
    }

    private void initData() {
        // This object is replaced by the select result; a null result means nothing was saved yet,
        // so every model starts checked and the switches keep their layout defaults.
        screening = new Screening();
        if (screenHelper == null) {
            screenHelper = ScreenHelper.getInstance(context);
        }
        screening = screenHelper.select();
        if (screening == null) {
            if (listDatas != null && listDatas.size() != 0) {
                for (int t = 0; t < listDatas.size(); t++) {
                    listDatas.get(t).setIscheck("1");
                }
            }
        } else {
            if (listDatas != null && listDatas.size() != 0) {
                // Each saved name marks the first model with the same vehicleModelSql as checked;
                // models not named keep whatever flag they arrived with. An empty saved carType
                // splits to a single empty string, which takes the else branch and checks every
                // model.
                String[] str = screening.getCarType().split(",");
                if (str.length != 0 && !str[0].equals("")) {
                    for (int s = 0; s < str.length; s++) {
                        for (int d = 0; d < listDatas.size(); d++) {
                            // Prefixing with an empty string compares against the string form of
                            // getVehicleModelSql, whatever its type.
                            if (str[s].equals("" + listDatas.get(d).getVehicleModelSql())) {
                                listDatas.get(d).setIscheck("1");
                                break;
                            }
                        }
                    }
                } else {
                    CarsharingApplication.ischange = false;
                    for (int t = 0; t < listDatas.size(); t++) {
                        listDatas.get(t).setIscheck("1");
                    }
                }
            }
            // The switches are restored from the saved values only when a saved Screening exists,
            // whether or not the list is empty.
            if (screening.getPayFee().equals("1")) {
                switch_btn_pay.setChecked(true);
            } else {
                switch_btn_pay.setChecked(false);
            }
            if (screening.getInside().equals("1")) {
                switch_btn_inside.setChecked(true);
            } else {
                switch_btn_inside.setChecked(false);
            }
        }

        // With a null or empty list setViewPage returns early, totalPage stays 0, and no indicator
        // dots are created.
        setViewPage();

        // One indicator slot per page.
        ivPoints = new ImageView[totalPage]; //每页一个指示点

        //有1页以上，初始化点点
        if (ivPoints.length > 1) {//如果圆点数大于一个才显示
            for (int i = 0; i < ivPoints.length; i++) {
                //新建一个ImageView
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                if (i == 0) {
                    //默认选中第一个点
                    imageView.setBackgroundResource(R.drawable.page__selected_indicator);
                } else {
                    imageView.setBackgroundResource(R.drawable.page__normal_indicator);
                }
                ivPoints[i] = imageView;

                //设置控件宽和高
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                //设置控件左右之间的间隔
                layoutParams.leftMargin = 10;
                // Margins are plain pixel values, not converted from dp.
                layoutParams.rightMargin = 10;
                //最后把这个ImageView加进布局container
                points.addView(imageView, layoutParams);
            }
        }

        // Each page change re-highlights the matching dot in ivPoints.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override//当滑动状态改变时调用
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override//当前页面被滑动时调用
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override//当新的页面被选中时调用
            public void onPageSelected(int i) {
                // 设置图片滚动指示器背景
                setImageBackground(i);
            }
        });
    }

    /**
     * Rebuilds all pages and sets a new adapter on every call, which is how reset refreshes the
     * grids. Every GridView gets the whole list plus its page index and the page size, leaving the
     * adapter to select its slice; 13 models give ceil(13 / 6) = 3 pages.
     */
    private void setViewPage() {
        if (listDatas == null || listDatas.size() == 0) {
            return;
        }

        // 根据列表数据求需要展示的页数
        totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);

        viewPagerList = new ArrayList<View>();
        for (int i = 0; i < totalPage; i++) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.gridview_layout, viewPager, false);
            ViewPager.LayoutParams gridViewParams = (ViewPager.LayoutParams) gridView.getLayoutParams();
            // Each grid is 70dp tall for up to three models and 140dp for more, so one or two rows
            // fit in the 100dp or 170dp container.
            if (listDatas == null || listDatas.size() <= 3) {
                int just = Tools.dipTpx(context, 70);
                gridViewParams.height = just;
            }
            if (listDatas.size() > 3) {
                int just = Tools.dipTpx(context, 140);
                gridViewParams.height = just;
            }
            gridView.setLayoutParams(gridViewParams);
            gridView.setAdapter(new MyGridViewAdapter(context, listDatas, i, mPageSize));
            viewPagerList.add(gridView);
        }
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
    }

    /**
     * 设置选中的tip的背景
     */
    private void setImageBackground(int selectItems) {
        // Only the dot at selectItems gets the selected drawable; all others are reset to the
        // normal one.
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItems) {
                ivPoints[i].setBackgroundResource(R.drawable.page__selected_indicator);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.page__normal_indicator);
            }
        }
    }
}
