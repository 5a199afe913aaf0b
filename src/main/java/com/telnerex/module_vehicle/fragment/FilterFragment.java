/*
 * Shows a filter screen where the user picks outlet options and vehicle models from four levels,
 * then saves the result and announces it. The saved record from ScreenHelper is read into two
 * kinds of list: the outlet options in filterShopInfoList and the models of each level in
 * modelInfoList1 to modelInfoList4. Both kinds use the same flag, isCheck, where 0 means selected
 * and 1 means not selected. initView reads the arguments, binds the views and then calls initData,
 * initUi and initEvent in that order. After every change to a flag, initUi rebuilds the header
 * icons and the confirm button, including changes that arrive as FilterLevelEvent. On confirm, the
 * lists are written back into the Screening record, the record is saved, the fragment closes, and
 * a ScreenEvent is posted after a delay.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.FilterShopInfo;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.ModelInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.event.FilterLevelEvent;
import com.telnerex.module_base.event.HomeTipCloseEvent;
import com.telnerex.module_base.event.ScreenEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.FilterAdapter;
import com.telnerex.module_vehicle.adapter.FilterCarLevel2Adapter;
import com.telnerex.module_vehicle.adapter.FilterCarLevel3Adapter;
import com.telnerex.module_vehicle.adapter.FilterCarLevel4Adapter;
import com.telnerex.module_vehicle.adapter.FilterCarlevel1Adapter;
import com.telnerex.module_vehicle.mvp.presenter.FilterPresenter;
import com.telnerex.module_vehicle.mvp.view.FilterView;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 显示 网点筛选页面
 */
public class FilterFragment extends BaseMvpFragment<FilterView, FilterPresenter> implements FilterView {

    private RelativeLayout rl_filter_centent;
    private LinearLayout ll_filter_shop;
    private LinearLayout ll_reset;
    private ImageView filterCloseTV;
    private GridView gridview;
    private GridView level1_car;
    private GridView level2_car;
    private GridView level3_car;
    private GridView level4_car;
    private ImageView img_level1_check;
    private ImageView img_level2_check;
    private ImageView img_level3_check;
    private ImageView img_level4_check;
    private ImageView level1_line;
    private ImageView level2_line;
    private ImageView level3_line;
    private TextView tv_clear_level;
    private TextView tv_sure;
    private TextView tv_filter_message;
    private TextView depost_level;
    private TextView tv_leve1;
    private TextView tv_leve2;
    private TextView tv_leve3;
    private TextView tv_leve4;
    private FilterAdapter filterAdapter;
    private FilterCarlevel1Adapter filterCarlevel1Adapter;
    private FilterCarLevel2Adapter filterCarlevel2Adapter;
    private FilterCarLevel3Adapter filterCarlevel3Adapter;
    private FilterCarLevel4Adapter filterCarlevel4Adapter;
    /**
     * Holds the outlet options in a fixed order, with either four or five entries. The confirm
     * handler reads them by index 0 to 4, so the order set in initData must stay the same.
     */
    private List<FilterShopInfo> filterShopInfoList;
    private ToggleButton car_type_tb;

    /**
     * The stored filter record. initData reads it to seed the selection flags, and the confirm
     * handler reads it again before changing it and saving it.
     */
    private Screening screening;

    /**
     * Replaced in initView by the list passed to newInstance. initData reads indexes 0 to 3 by
     * position, so it needs at least four entries, one per level.
     */
    private List<ModelFilter> modelFilters = new ArrayList<>();
    //等级1-4的车型
    private List<ModelInfo> modelInfoList1;
    private List<ModelInfo> modelInfoList2;
    private List<ModelInfo> modelInfoList3;
    private List<ModelInfo> modelInfoList4;


    /**
     * Controls the label shown above the models. Zero or less hides it, 1 to 4 shows a level
     * message, and any value above 4 leaves the visibility set by the layout.
     */
    private int depositLevels;
    /**
     * Only used in initData. When the user is logged in and this is 2 or 3, a fifth outlet option
     * is added.
     */
    private int orderStatus;
    /**
     * Only passed on to the analytics filter call when the user confirms.
     */
    private String citys;

    /**
     * For each level, 0 when every model in that level is selected and 1 otherwise. initUi writes
     * these flags and the header click handlers read them to choose between clearing and selecting
     * all. A level with no models never changes its flag from 0.
     */
    private int level1IsCheck = 0;
    private int level2IsCheck = 0;
    private int level3IsCheck = 0;
    private int level4IsCheck = 0;

    /**
     * Created lazily, both in initData and in the confirm handler, from whichever runs first.
     */
    private ScreenHelper screenHelper;

    /**
     * Wraps the whole model list as the only element of an ArrayList under "modelFilterList".
     * initView unwraps it again with get(0), so the key and the single-element wrapping must match
     * on both sides.
     */
    public static FilterFragment newInstance(List<ModelFilter> modelFilterList, int depositLevel, int status, String city) {
        FilterFragment recordFragment = new FilterFragment();
        Bundle args = new Bundle();
        ArrayList list = new ArrayList<>();
        list.add(modelFilterList);
        args.putParcelableArrayList("modelFilterList", list);
        args.putInt("depositLevel", depositLevel);
        args.putInt("status", status);
        args.putString("city", city);
        recordFragment.setArguments(args);
        return recordFragment;
    }

    /**
     * 自定义Fragment的动画
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Uses a custom pull-up card animation for entering and leaving this fragment.
        return new CardPullUpAnimator();
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that initView then searches for every view below.
        return R.layout.fragment_filter;
    }

    @Override
    public void initView(View view) {
        // Without arguments, modelFilters stays the empty list from its field declaration and the
        // other three fields keep their defaults of 0 and null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            modelFilters = (List) bundle.getParcelableArrayList("modelFilterList").get(0);
            depositLevels = bundle.getInt("depositLevel");
            orderStatus = bundle.getInt("status");
            citys = bundle.getString("city");
        }

        // Records a page view for analytics before any view is bound.
        ToolsAnalysysBury.pageView(_mActivity, "车辆筛选页", "");

        ll_filter_shop = (LinearLayout) view.findViewById(R.id.ll_filter_shop);
        rl_filter_centent = (RelativeLayout) view.findViewById(R.id.rl_filter_centent);
        filterCloseTV = (ImageView) view.findViewById(R.id.filter_close_tv);
        gridview = (GridView) view.findViewById(R.id.gridview);

        level1_car = (GridView) view.findViewById(R.id.level1_car);
        level2_car = (GridView) view.findViewById(R.id.level2_car);
        level3_car = (GridView) view.findViewById(R.id.level3_car);
        level4_car = (GridView) view.findViewById(R.id.level4_car);
        img_level1_check = (ImageView) view.findViewById(R.id.img_level1_check);
        img_level2_check = (ImageView) view.findViewById(R.id.img_level2_check);
        img_level3_check = (ImageView) view.findViewById(R.id.img_level3_check);
        img_level4_check = (ImageView) view.findViewById(R.id.img_level4_check);
        level1_line = (ImageView) view.findViewById(R.id.level1_line);
        level2_line = (ImageView) view.findViewById(R.id.level2_line);
        level3_line = (ImageView) view.findViewById(R.id.level3_line);


        ll_reset = (LinearLayout) view.findViewById(R.id.ll_reset);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_clear_level = (TextView) view.findViewById(R.id.tv_clear_level);
        tv_filter_message = (TextView) view.findViewById(R.id.tv_filter_message);
        depost_level = (TextView) view.findViewById(R.id.depost_level);

        tv_leve1 = (TextView) view.findViewById(R.id.tv_leve1);
        tv_leve2 = (TextView) view.findViewById(R.id.tv_leve2);
        tv_leve3 = (TextView) view.findViewById(R.id.tv_leve3);
        tv_leve4 = (TextView) view.findViewById(R.id.tv_leve4);

        car_type_tb = (ToggleButton) view.findViewById(R.id.car_type_tb);
        // Each grid gets its own adapter now. initData only fills them afterwards, and a level
        // with no models never has data set.
        filterAdapter = new FilterAdapter(_mActivity);
        gridview.setAdapter(filterAdapter);


        filterCarlevel1Adapter = new FilterCarlevel1Adapter(_mActivity);
        filterCarlevel2Adapter = new FilterCarLevel2Adapter(_mActivity);
        filterCarlevel3Adapter = new FilterCarLevel3Adapter(_mActivity);
        filterCarlevel4Adapter = new FilterCarLevel4Adapter(_mActivity);

        level1_car.setAdapter(filterCarlevel1Adapter);
        level2_car.setAdapter(filterCarlevel2Adapter);
        level3_car.setAdapter(filterCarlevel3Adapter);
        level4_car.setAdapter(filterCarlevel4Adapter);

        // The order matters. initData fills the lists and the adapters, initUi builds the header
        // and button state from those lists, and initEvent adds handlers that use the same fields.
        initData();
        initUi();
        initEvent();
    }

    /**
     * Sets the label for depositLevels, then builds the outlet options and the four model levels,
     * and takes their selection from the stored Screening record.
     */
    private void initData() {
        if (depositLevels < 1) {
            depost_level.setVisibility(View.GONE);
        } else if (depositLevels == 1) {
            depost_level.setVisibility(View.VISIBLE);
            depost_level.setText("当前可用LV1车型");
        } else if (depositLevels == 2) {
            depost_level.setVisibility(View.VISIBLE);
            depost_level.setText("当前可用LV2及以下车型");
        } else if (depositLevels == 3) {
            depost_level.setVisibility(View.VISIBLE);
            depost_level.setText("当前可用LV3及以下车型");
        } else if (depositLevels == 4) {
            depost_level.setVisibility(View.VISIBLE);
            depost_level.setText("当前可用LV4及以下车型");
        }
        //抽屉列表数据
        screening = new Screening();
        // select() replaces the new Screening made on the line above, so that only stored values
        // drive the flags below.
        if (screenHelper == null) {
            screenHelper = new ScreenHelper(_mActivity);
        }
        screening = screenHelper.select();
        filterShopInfoList = new ArrayList<>();

        // The stored flags work the other way round from isCheck. A stored "1" becomes isCheck 0
        // (selected), while anything else, including null or empty, becomes 1. Example: an inside
        // value of "1" shows the first option as selected.
        if (!TextUtils.isEmpty(screening.getInside()) && screening.getInside().equals("1")) {
            filterShopInfoList.add(new FilterShopInfo("非内部限制", 0, 1));
        } else {
            filterShopInfoList.add(new FilterShopInfo("非内部限制", 1, 1));
        }

        if (!TextUtils.isEmpty(screening.getHasStack()) && screening.getHasStack().equals("1")) {
            filterShopInfoList.add(new FilterShopInfo("有充电桩", 0, 1));
        } else {
            filterShopInfoList.add(new FilterShopInfo("有充电桩", 1, 1));
        }

        if (!TextUtils.isEmpty(screening.getPayFee()) && screening.getPayFee().equals("1")) {
            filterShopInfoList.add(new FilterShopInfo("无取还车服务费", 0, 1));
        } else {
            filterShopInfoList.add(new FilterShopInfo("无取还车服务费", 1, 1));
        }

        if (!TextUtils.isEmpty(screening.getCooperatePark()) && screening.getCooperatePark().equals("1")) {
            filterShopInfoList.add(new FilterShopInfo("合作停车场", 0, 1));
        } else {
            filterShopInfoList.add(new FilterShopInfo("合作停车场", 1, 1));
        }

        // The fifth option needs a stored token and an orderStatus of 2 or 3. Its stored value for
        // selected is "2", not the "1" used by the other four options.
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            if (orderStatus == 2 || orderStatus == 3) {
                if (!TextUtils.isEmpty(screening.getIsHaveOrder()) && screening.getIsHaveOrder().equals("2")) {
                    filterShopInfoList.add(new FilterShopInfo("可还车网点", 0, 1));
                } else {
                    filterShopInfoList.add(new FilterShopInfo("可还车网点", 1, 1));
                }
            }
        }

        // Only four or five options are possible here. The grid is set to 135dp tall for five and
        // 85dp tall for four.
        if (filterShopInfoList.size() > 4) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridview.getLayoutParams();
            lp.height = Tools.dip2px(_mActivity, 135);
            gridview.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridview.getLayoutParams();
            lp.height = Tools.dip2px(_mActivity, 85);
            gridview.setLayoutParams(lp);
        }

        filterAdapter.setData(filterShopInfoList);

        //车型列表数据
        modelInfoList1 = new ArrayList<>();
        // Overwrites the empty list made just above with the model list of level 1. The flags set
        // below change the ModelInfo objects held in that list.
        modelInfoList1 = modelFilters.get(0).getModelInfo();
        if (modelInfoList1 != null && modelInfoList1.size() > 0) {
            tv_leve1.setText("车型");
            // When no car types are stored, every isCheck keeps the value it came with from the
            // arguments.
            if (!TextUtils.isEmpty(screening.getCarType())) {
                for (int i = 0; i < modelInfoList1.size(); i++) {
                    // Wrapping both sides in commas matches whole ids only. Example: a stored
                    // "12,5" becomes ",12,5,". Id 5 searches for ",5," and is selected, while id 1
                    // searches for ",1," and is not selected, even though "12" contains a 1.
                    if (("," + screening.getCarType() + ",").contains("," + modelInfoList1.get(i).getVehicleModelSeqs() + ",")) {
                        modelInfoList1.get(i).setIsCheck(0);
                    } else {
                        modelInfoList1.get(i).setIsCheck(1);
                    }
                }
            }
            filterCarlevel1Adapter.setData(modelInfoList1);
        } else {
            // A null or empty level shows a "none in this city" message, and its adapter never
            // gets data.
            tv_leve1.setText("当前城市暂无LV1车型");
        }
        modelInfoList2 = new ArrayList<>();
        // Level 2 works the same way as level 1, with index 1 of modelFilters and its own
        // empty-state text.
        modelInfoList2 = modelFilters.get(1).getModelInfo();
        if (modelInfoList2 != null && modelInfoList2.size() > 0) {
            tv_leve2.setText("专享车型");
            if (!TextUtils.isEmpty(screening.getCarType())) {
                for (int i = 0; i < modelInfoList2.size(); i++) {
                    if (("," + screening.getCarType() + ",").contains("," + modelInfoList2.get(i).getVehicleModelSeqs() + ",")) {
                        modelInfoList2.get(i).setIsCheck(0);
                    } else {
                        modelInfoList2.get(i).setIsCheck(1);
                    }
                }
            }
            filterCarlevel2Adapter.setData(modelInfoList2);
        } else {
            tv_leve2.setText("当前城市暂无LV2专享车型");
        }
        modelInfoList3 = new ArrayList<>();
        // Level 3 works the same way, with index 2 of modelFilters.
        modelInfoList3 = modelFilters.get(2).getModelInfo();
        if (modelInfoList3 != null && modelInfoList3.size() > 0) {
            tv_leve3.setText("专享车型");
            if (!TextUtils.isEmpty(screening.getCarType())) {
                for (int i = 0; i < modelInfoList3.size(); i++) {
                    if (("," + screening.getCarType() + ",").contains("," + modelInfoList3.get(i).getVehicleModelSeqs() + ",")) {
                        modelInfoList3.get(i).setIsCheck(0);
                    } else {
                        modelInfoList3.get(i).setIsCheck(1);
                    }
                }
            }
            filterCarlevel3Adapter.setData(modelInfoList3);
        } else {
            tv_leve3.setText("当前城市暂无LV3专享车型");
        }
        modelInfoList4 = new ArrayList<>();
        // Level 4 works the same way, with index 3 of modelFilters.
        modelInfoList4 = modelFilters.get(3).getModelInfo();
        if (modelInfoList4 != null && modelInfoList4.size() > 0) {
            tv_leve4.setText("专享车型");
            if (!TextUtils.isEmpty(screening.getCarType())) {
                for (int i = 0; i < modelInfoList4.size(); i++) {
                    if (("," + screening.getCarType() + ",").contains("," + modelInfoList4.get(i).getVehicleModelSeqs() + ",")) {
                        modelInfoList4.get(i).setIsCheck(0);
                    } else {
                        modelInfoList4.get(i).setIsCheck(1);
                    }
                }
            }
            filterCarlevel4Adapter.setData(modelInfoList4);
        } else {
            tv_leve4.setText("当前城市暂无LV4专享车型");
        }
    }

    // isCheck 为 0 表示选中，为 1 表示未选中
    private void initUi() {


        // The header shows all-selected only when no model in the level has isCheck 1. The loop
        // stops at the first unselected model. Example: flags 0,0,1 give b false, level1IsCheck 1
        // and the plain icon.
        if (modelInfoList1 != null && modelInfoList1.size() > 0) {
            boolean b = true;
            for (int i = 0; i < modelInfoList1.size(); i++) {
                if (modelInfoList1.get(i).getIsCheck() == 1) {
                    b = false;
                    break;
                }
            }
            if (b) {
                level1IsCheck = 0;
                img_level1_check.setImageResource(R.drawable.icon_checked);
                level1_line.setBackgroundColor(getResources().getColor(R.color.text_green));
            } else {
                level1IsCheck = 1;
                img_level1_check.setImageResource(R.drawable.icon_check);
                level1_line.setBackgroundColor(getResources().getColor(R.color.line_color));
            }
        } else {
            // An empty level gets a third icon, and level1IsCheck keeps its last value.
            img_level1_check.setImageResource(R.drawable.base_pay_method_check);
            level1_line.setBackgroundColor(getResources().getColor(R.color.line_color));
        }

        // Level 2 follows the same all-selected test and updates its icon and divider color.
        if (modelInfoList2 != null && modelInfoList2.size() > 0) {
            boolean b = true;
            for (int i = 0; i < modelInfoList2.size(); i++) {
                if (modelInfoList2.get(i).getIsCheck() == 1) {
                    b = false;
                    break;
                }
            }
            if (b) {
                level2IsCheck = 0;
                img_level2_check.setImageResource(R.drawable.icon_checked);
                level2_line.setBackgroundColor(getResources().getColor(R.color.text_green));
            } else {
                level2IsCheck = 1;
                img_level2_check.setImageResource(R.drawable.icon_check);
                level2_line.setBackgroundColor(getResources().getColor(R.color.line_color));
            }
        } else {
            img_level2_check.setImageResource(R.drawable.base_pay_method_check);
            level2_line.setBackgroundColor(getResources().getColor(R.color.line_color));
        }

        // Level 3 follows the same all-selected test.
        if (modelInfoList3 != null && modelInfoList3.size() > 0) {
            boolean b = true;
            for (int i = 0; i < modelInfoList3.size(); i++) {
                if (modelInfoList3.get(i).getIsCheck() == 1) {
                    b = false;
                    break;
                }
            }

            if (b) {
                level3IsCheck = 0;
                img_level3_check.setImageResource(R.drawable.icon_checked);
                level3_line.setBackgroundColor(getResources().getColor(R.color.text_green));
            } else {
                level3IsCheck = 1;
                img_level3_check.setImageResource(R.drawable.icon_check);
                level3_line.setBackgroundColor(getResources().getColor(R.color.line_color));
            }
        } else {
            img_level3_check.setImageResource(R.drawable.base_pay_method_check);
            level3_line.setBackgroundColor(getResources().getColor(R.color.line_color));
        }

        // Level 4 updates only its icon, because no divider field is bound for the last level.
        if (modelInfoList4 != null && modelInfoList4.size() > 0) {
            boolean b = true;
            for (int i = 0; i < modelInfoList4.size(); i++) {
                if (modelInfoList4.get(i).getIsCheck() == 1) {
                    b = false;
                    break;
                }
            }
            if (b) {
                level4IsCheck = 0;
                img_level4_check.setImageResource(R.drawable.icon_checked);
            } else {
                level4IsCheck = 1;
                img_level4_check.setImageResource(R.drawable.icon_check);
            }
        } else {
            img_level4_check.setImageResource(R.drawable.base_pay_method_check);
        }

        // The second half turns the confirm button on when at least one model in any level is
        // selected. It returns at the first selected model it finds. Outlet options play no part
        // in this check.
        boolean isClear = true;
        if (modelInfoList1 != null && modelInfoList1.size() > 0) {
            for (int i = 0; i < modelInfoList1.size(); i++) {
                if (modelInfoList1.get(i).getIsCheck() == 0) {
                    isClear = false;
                    tv_sure.setAlpha(1.00f);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);
                    tv_clear_level.setTextColor(getResources().getColor(R.color.text_green));
                    break;
                }
            }
            // Returning here skips the disabling code at the end, so the first selected model
            // found is enough.
            if (!isClear) {

                return;
            }
        }
        if (modelInfoList2 != null && modelInfoList2.size() > 0) {
            for (int i = 0; i < modelInfoList2.size(); i++) {
                if (modelInfoList2.get(i).getIsCheck() == 0) {
                    isClear = false;
                    tv_sure.setAlpha(1.00f);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);
                    tv_clear_level.setTextColor(getResources().getColor(R.color.text_green));
                    break;
                }
            }
            if (!isClear) {

                return;
            }
        }
        if (modelInfoList3 != null && modelInfoList3.size() > 0) {
            for (int i = 0; i < modelInfoList3.size(); i++) {
                if (modelInfoList3.get(i).getIsCheck() == 0) {
                    isClear = false;
                    tv_sure.setAlpha(1.00f);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);
                    tv_clear_level.setTextColor(getResources().getColor(R.color.text_green));
                    break;
                }
            }
            if (!isClear) {

                return;
            }
        }
        // The last level returns from inside the loop, because no level follows it.
        if (modelInfoList4 != null && modelInfoList4.size() > 0) {
            for (int i = 0; i < modelInfoList4.size(); i++) {
                if (modelInfoList4.get(i).getIsCheck() == 0) {
                    isClear = false;
                    tv_sure.setAlpha(1.00f);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);
                    tv_clear_level.setTextColor(getResources().getColor(R.color.text_green));
                    return;
                }
            }

        }
        // Reached only when no model in any level is selected, or when every level is empty. The
        // clear text is dimmed and confirm is turned off.
        tv_clear_level.setTextColor(getResources().getColor(R.color.filter_clear));
        tv_sure.setAlpha(0.50f);
        tv_sure.setEnabled(false);
        tv_sure.setClickable(false);

    }

    /**
     * Adds every click handler. Each handler that changes flags calls initUi afterwards, so the
     * icons and the confirm button stay in step with the lists.
     */
    private void initEvent() {
        tv_filter_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the home tip through the bus, then opens the help page. Its address comes
                // from the "questionUrl" setting with a location query parameter added.
                BusManager.getBus().post(new HomeTipCloseEvent());
                String questionUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
                String neturl = questionUrl + "?localtion=netpoint";
                start(RouteUtils.getWebViewExplainFragment(neturl, "网点说明", "netpoint", 0));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //等级1 选择
        img_level1_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works as a toggle. When level1IsCheck is 0 (all selected), every model is
                // cleared, and otherwise every model is selected. Example: three models with two
                // selected give a flag of 1, so all three become selected. initUi then sets the
                // flag back to 0.
                if (level1IsCheck == 0) { //已全选时取消全选
                    if (modelInfoList1 != null && modelInfoList1.size() > 0) {
                        for (int i = 0; i < modelInfoList1.size(); i++) {
                            modelInfoList1.get(i).setIsCheck(1);
                        }
                        filterCarlevel1Adapter.setData(modelInfoList1);
                    }
                } else {
                    if (modelInfoList1 != null && modelInfoList1.size() > 0) {
                        for (int i = 0; i < modelInfoList1.size(); i++) {
                            modelInfoList1.get(i).setIsCheck(0);
                        }
                        filterCarlevel1Adapter.setData(modelInfoList1);
                    }
                }
                initUi();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //等级2 选择
        img_level2_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same toggle for level 2, driven by level2IsCheck.
                if (level2IsCheck == 0) { //已全选时取消全选
                    if (modelInfoList2 != null && modelInfoList2.size() > 0) {
                        for (int i = 0; i < modelInfoList2.size(); i++) {
                            modelInfoList2.get(i).setIsCheck(1);
                        }
                        filterCarlevel2Adapter.setData(modelInfoList2);
                    }
                } else {
                    if (modelInfoList2 != null && modelInfoList2.size() > 0) {
                        for (int i = 0; i < modelInfoList2.size(); i++) {
                            modelInfoList2.get(i).setIsCheck(0);
                        }
                        filterCarlevel2Adapter.setData(modelInfoList2);
                    }
                }
                initUi();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //等级3 选择
        img_level3_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same toggle for level 3, driven by level3IsCheck.
                if (level3IsCheck == 0) { //已全选时取消全选
                    if (modelInfoList3 != null && modelInfoList3.size() > 0) {
                        for (int i = 0; i < modelInfoList3.size(); i++) {
                            modelInfoList3.get(i).setIsCheck(1);
                        }
                        filterCarlevel3Adapter.setData(modelInfoList3);
                    }
                } else {
                    if (modelInfoList3 != null && modelInfoList3.size() > 0) {
                        for (int i = 0; i < modelInfoList3.size(); i++) {
                            modelInfoList3.get(i).setIsCheck(0);
                        }
                        filterCarlevel3Adapter.setData(modelInfoList3);
                    }
                }
                initUi();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //等级4 选择
        img_level4_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same toggle for level 4, driven by level4IsCheck.
                if (level4IsCheck == 0) { //已全选时取消全选
                    if (modelInfoList4 != null && modelInfoList4.size() > 0) {
                        for (int i = 0; i < modelInfoList4.size(); i++) {
                            modelInfoList4.get(i).setIsCheck(1);
                        }
                        filterCarlevel4Adapter.setData(modelInfoList4);
                    }
                } else {
                    if (modelInfoList4 != null && modelInfoList4.size() > 0) {
                        for (int i = 0; i < modelInfoList4.size(); i++) {
                            modelInfoList4.get(i).setIsCheck(0);
                        }
                        filterCarlevel4Adapter.setData(modelInfoList4);
                    }
                }
                initUi();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //取消选择
        tv_clear_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every model in all four levels and leaves the outlet options as they are.
                // The following initUi then finds nothing selected and turns off confirm.
                if (modelInfoList1 != null && modelInfoList1.size() > 0) {
                    for (int i = 0; i < modelInfoList1.size(); i++) {
                        modelInfoList1.get(i).setIsCheck(1);
                    }
                    filterCarlevel1Adapter.setData(modelInfoList1);
                }
                if (modelInfoList2 != null && modelInfoList2.size() > 0) {
                    for (int i = 0; i < modelInfoList2.size(); i++) {
                        modelInfoList2.get(i).setIsCheck(1);
                    }
                    filterCarlevel2Adapter.setData(modelInfoList2);
                }
                if (modelInfoList3 != null && modelInfoList3.size() > 0) {
                    for (int i = 0; i < modelInfoList3.size(); i++) {
                        modelInfoList3.get(i).setIsCheck(1);
                    }
                    filterCarlevel3Adapter.setData(modelInfoList3);
                }
                if (modelInfoList4 != null && modelInfoList4.size() > 0) {
                    for (int i = 0; i < modelInfoList4.size(); i++) {
                        modelInfoList4.get(i).setIsCheck(1);
                    }
                    filterCarlevel4Adapter.setData(modelInfoList4);
                }
                initUi();

                ToolsAnalysysBury.btn_click(_mActivity, "网点筛选页", "", "清除选择");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ll_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears every outlet option except one whose label equals the compared
                // text, and selects every model. The following initUi then turns confirm on
                // whenever any level has models.
                tv_clear_level.setTextColor(getResources().getColor(R.color.text_green));
                if (filterShopInfoList != null && filterShopInfoList.size() > 0) {
                    for (int i = 0; i < filterShopInfoList.size(); i++) {
                        if (filterShopInfoList.get(i).getFilterInfo().equals("不可还车")) {
                            filterShopInfoList.get(i).setIsCheck(0);
                        } else {
                            filterShopInfoList.get(i).setIsCheck(1);
                        }
                    }
                    filterAdapter.setData(filterShopInfoList);
                }
                if (modelInfoList1 != null && modelInfoList1.size() > 0) {
                    for (int i = 0; i < modelInfoList1.size(); i++) {
                        modelInfoList1.get(i).setIsCheck(0);
                    }
                    filterCarlevel1Adapter.setData(modelInfoList1);
                }
                if (modelInfoList2 != null && modelInfoList2.size() > 0) {
                    for (int i = 0; i < modelInfoList2.size(); i++) {
                        modelInfoList2.get(i).setIsCheck(0);
                    }
                    filterCarlevel2Adapter.setData(modelInfoList2);
                }
                if (modelInfoList3 != null && modelInfoList3.size() > 0) {
                    for (int i = 0; i < modelInfoList3.size(); i++) {
                        modelInfoList3.get(i).setIsCheck(0);
                    }
                    filterCarlevel3Adapter.setData(modelInfoList3);
                }
                if (modelInfoList4 != null && modelInfoList4.size() > 0) {
                    for (int i = 0; i < modelInfoList4.size(); i++) {
                        modelInfoList4.get(i).setIsCheck(0);
                    }
                    filterCarlevel4Adapter.setData(modelInfoList4);
                }
                initUi();

                ToolsAnalysysBury.btn_click(_mActivity, "网点筛选页", "", "重置");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored record again so that any field not set below keeps its saved
                // value when the record is saved.
                screening = new Screening();
                if (screenHelper == null) {
                    screenHelper = new ScreenHelper(_mActivity);
                }
                screening = screenHelper.select();

                // b becomes true when any outlet option is selected or any model is left
                // unselected, which means the result is narrowed. all collects the selected option
                // labels, each followed by an underscore, for analytics.
                boolean b = false;
                String all = "";

                // Five entries means the order-dependent option is at index 4. Its state is stored
                // as IsHaveOrder "2" when selected and "1" when not, and the "backCar" preference
                // gets "1" or "0" to match.
                if (filterShopInfoList.size() == 5) {
                    if (filterShopInfoList.get(0).getIsCheck() == 0) {
                        b = true;
                        screening.setInside("1");
                        all += "非内部限制_";
                    } else {
                        screening.setInside("0");
                    }

                    if (filterShopInfoList.get(1).getIsCheck() == 0) {
                        b = true;
                        screening.setHasStack("1");
                        all += "有充电桩_";
                    } else {
                        screening.setHasStack("0");
                    }

                    if (filterShopInfoList.get(2).getIsCheck() == 0) {
                        b = true;
                        screening.setPayFee("1");
                        all += "无取还车服务费_";
                    } else {
                        screening.setPayFee("0");
                    }

                    if (filterShopInfoList.get(3).getIsCheck() == 0) {
                        b = true;
                        screening.setCooperatePark("1");
                        all += "合作停车场_";
                    } else {
                        screening.setCooperatePark("0");
                    }

                    if (filterShopInfoList.get(4).getIsCheck() == 0) {
                        b = true;
                        screening.setIsHaveOrder("2");
                        ApiUtils.setSharedPreferencesValue(_mActivity, "backCar", "1");
                        all += "可还车网点_";
                    } else {
                        screening.setIsHaveOrder("1");
                        ApiUtils.setSharedPreferencesValue(_mActivity, "backCar", "0");
                    }

                    // Both branches always reset the time and day outlet flags to "0".
                    screening.setTimeShop("0");
                    screening.setDayShop("0");
                } else {
                    // With only four options, IsHaveOrder is always stored as "2" and "backCar" as
                    // "0", no matter what was selected before.
                    ApiUtils.setSharedPreferencesValue(_mActivity, "backCar", "0");
                    if (filterShopInfoList.get(0).getIsCheck() == 0) {
                        b = true;
                        screening.setInside("1");
                        all += "非内部限制_";
                    } else {
                        screening.setInside("0");
                    }
                    if (filterShopInfoList.get(1).getIsCheck() == 0) {
                        b = true;
                        screening.setHasStack("1");
                        all += "有充电桩_";
                    } else {
                        screening.setHasStack("0");
                    }
                    if (filterShopInfoList.get(2).getIsCheck() == 0) {
                        b = true;
                        screening.setPayFee("1");
                        all += "无取还车服务费_";
                    } else {
                        screening.setPayFee("0");
                    }
                    if (filterShopInfoList.get(3).getIsCheck() == 0) {
                        b = true;
                        screening.setCooperatePark("1");
                        all += "合作停车场_";
                    } else {
                        screening.setCooperatePark("0");
                    }
                    screening.setTimeShop("0");
                    screening.setDayShop("0");
                    screening.setIsHaveOrder("2");
                    ApiUtils.setSharedPreferencesValue(_mActivity, "backCar", "0");
                }

                // Builds carTypeID by joining the ids of selected models with commas, in the same
                // format that initData parses. Example: selected ids 3 and 7 give "3,7".
                // carTypeName gets each selected model name followed by an underscore.
                String carTypeName = "";
                String carTypeID = "";
                boolean isCarType = false;
                if (modelInfoList1 != null && modelInfoList1.size() > 0) {
                    for (int i = 0; i < modelInfoList1.size(); i++) {
                        if (modelInfoList1.get(i).getIsCheck() == 0) {
                            if (carTypeID.equals("")) {
                                carTypeID = carTypeID + "" + modelInfoList1.get(i).getVehicleModelSeqs();
                            } else {
                                carTypeID = carTypeID + "," + modelInfoList1.get(i).getVehicleModelSeqs();
                            }
                            carTypeName += modelInfoList1.get(i).getVehicleModelName() + "_";
                        } else {
                            // Any unselected model in any level marks the car filter as active and
                            // counts as narrowing the result.
                            b = true;
                            isCarType = true;
                        }
                    }
                }

                if (modelInfoList2 != null && modelInfoList2.size() > 0) {
                    for (int i = 0; i < modelInfoList2.size(); i++) {
                        if (modelInfoList2.get(i).getIsCheck() == 0) {
                            if (carTypeID.equals("")) {
                                carTypeID = carTypeID + "" + modelInfoList2.get(i).getVehicleModelSeqs();
                            } else {
                                carTypeID = carTypeID + "," + modelInfoList2.get(i).getVehicleModelSeqs();
                            }
                            carTypeName += modelInfoList2.get(i).getVehicleModelName() + "_";
                        } else {
                            b = true;
                            isCarType = true;
                        }
                    }
                }
                if (modelInfoList3 != null && modelInfoList3.size() > 0) {
                    for (int i = 0; i < modelInfoList3.size(); i++) {
                        if (modelInfoList3.get(i).getIsCheck() == 0) {
                            if (carTypeID.equals("")) {
                                carTypeID = carTypeID + "" + modelInfoList3.get(i).getVehicleModelSeqs();
                            } else {
                                carTypeID = carTypeID + "," + modelInfoList3.get(i).getVehicleModelSeqs();
                            }
                            carTypeName += modelInfoList3.get(i).getVehicleModelName() + "_";
                        } else {
                            b = true;
                            isCarType = true;
                        }
                    }
                }
                if (modelInfoList4 != null && modelInfoList4.size() > 0) {
                    for (int i = 0; i < modelInfoList4.size(); i++) {
                        if (modelInfoList4.get(i).getIsCheck() == 0) {
                            if (carTypeID.equals("")) {
                                carTypeID = carTypeID + "" + modelInfoList4.get(i).getVehicleModelSeqs();
                            } else {
                                carTypeID = carTypeID + "," + modelInfoList4.get(i).getVehicleModelSeqs();
                            }
                            carTypeName += modelInfoList4.get(i).getVehicleModelName() + "_";
                        } else {
                            b = true;
                            isCarType = true;
                        }
                    }
                }

                // carFilter is 1 when at least one model was left unselected, and 0 when every
                // model is selected or no level has models.
                screening.setCarType(carTypeID);
                if (isCarType) {
                    screening.setCarFilter(1);
                } else {
                    screening.setCarFilter(0);
                }
                screenHelper.save(screening);

                if (!TextUtils.isEmpty(all)) {
                    // Removes only the last underscore of all. Example: "A_B_" becomes "A_B".
                    // carTypeName keeps its final underscore.
                    all = all.substring(0, all.length() - 1);
                }
                ToolsAnalysysBury.filter(_mActivity, citys, all, carTypeName);


                final ScreenEvent screenEvent = new ScreenEvent();
                // "screenPop" tells listeners the result was narrowed, and "screenPop2" tells them
                // nothing was narrowed.
                if (b) { //筛选 过
                    screenEvent.flag = "screenPop";
                } else { //筛选 没过
                    screenEvent.flag = "screenPop2";
                }
                // The event is posted 450 ms later through a Handler on the calling thread's
                // looper. Because of this, it is sent after pop() has started closing this
                // fragment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusManager.getBus().post(screenEvent);
                    }
                }, 450);

                pop();

                ToolsAnalysysBury.btn_click(_mActivity, "网点筛选页", "", "确定");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Making the content area clickable means taps on it are handled here and only tracked.
        rl_filter_centent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //关闭
        filterCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast-click guard decides whether the screen closes, and the close is logged
                // only when it does.
                if (Tools.isNotFastClick()) {
                    pop();

                    ToolsAnalysysBury.btn_click(_mActivity, "网点筛选页", "", "关闭");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected boolean userEventBus() {
        // Turns on the base class's event bus handling, which resetValue depends on to receive
        // FilterLevelEvent.
        return true;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Always returns true, so the back press is handled here even when the fast-click guard
        // blocks pop().
        if (Tools.isNotFastClick()) {
            pop();
        }
        return true;
    }

    @Subscribe
    public void resetValue(FilterLevelEvent event) {
        // Levels 1 to 4 update the model at position in that level, and any other level value
        // updates filterShopInfoList. Example: level 0 with position 2 changes the third outlet
        // option. A position out of range throws IndexOutOfBoundsException.
        if (event.level == 1) {
            modelInfoList1.get(event.position).setIsCheck(event.checkvValue);
        } else if (event.level == 2) {
            modelInfoList2.get(event.position).setIsCheck(event.checkvValue);
        } else if (event.level == 3) {
            modelInfoList3.get(event.position).setIsCheck(event.checkvValue);
        } else if (event.level == 4) {
            modelInfoList4.get(event.position).setIsCheck(event.checkvValue);
        } else {
            filterShopInfoList.get(event.position).setIsCheck(event.checkvValue);
        }
        // Rebuilds the header icons and the confirm button after the single flag change.
        initUi();
    }

    /**
     * Empty progress hooks, because this screen does no loading of its own.
     */
    @Override
    public void showProgressDialog(String progressTip) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public FilterPresenter initPresenter() {
        // Returns null, so no presenter object backs this view.
        return null;
    }

    /**
     * Messages from the view interface are ignored here.
     */
    @Override
    public void showMessage(String msg) {

    }
}
