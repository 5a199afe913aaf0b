/*
 * Hosts two order lists in a pager that cannot be swiped, store orders at index 0 and outlet
 * orders at index 1, and switches between them with a two-button radio group. initView builds the
 * titles and pages in that order, attaches the adapter, wires the tabs and asks the presenter for
 * the current order. The view callbacks then pick the opening tab: getCityOfOrigin turns the saved
 * city name into an id and asks for a store-mode check, and isSupportCity checks one of the
 * buttons. setFirstTab and setSecondTab restyle both buttons and indicators, and each logs the tab
 * click.
 */
package com.telnerex.module_order.fragment;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.module_base.widget.adapter.MyPageAdapter;
import com.telnerex.module_order.mvp.presenter.StoreAndOutletOrderPresenter;
import com.telnerex.module_order.mvp.view.StoreAndOutletOrderView;
import com.telnerex.mylibrary.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class StoreAndOutletOrderFragment extends BaseMvpFragment<StoreAndOutletOrderView, StoreAndOutletOrderPresenter> implements StoreAndOutletOrderView {


    private Typeface boldTypeFace;
    private RadioGroup user_coupon_list_radiogroup;
    private RadioButton user_coupon_list_use_radio, user_coupon_list_not_use_radio;
    private View indicator1, indicator2;
    private List<String> titles = new ArrayList<>(); //ViewPager的标题数据集，也就是title
    private List<Fragment> fragments = new ArrayList<>();//ViewPager需要展示的fragment数据集
    private NoScrollViewPager vp_saoof_pager;

    @Override
    public StoreAndOutletOrderPresenter initPresenter() {
        return new StoreAndOutletOrderPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_and_outlet_order;
    }

    @Override
    public void initView(View view) {

        ToolsAnalysysBury.pageview("订单", "");
        // Typeface.createFromAsset throws if this font file is missing from the assets.
        boldTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf");
        vp_saoof_pager =  view.findViewById(R.id.vp_saoof_pager);
        user_coupon_list_radiogroup = (RadioGroup) view.findViewById(R.id.user_coupon_list_radiogroup);
        user_coupon_list_use_radio = (RadioButton) view.findViewById(R.id.user_coupon_list_use_radio);
        user_coupon_list_not_use_radio = (RadioButton) view.findViewById(R.id.user_coupon_list_not_use_radio);
        indicator1 = view.findViewById(R.id.indicator1);
        indicator2 = view.findViewById(R.id.indicator2);

        /**初始化数据*/
        titles.clear();
        // Both lists are cleared so that a second initView does not add the pages again; title and
        // page indices must match the pager positions 0 and 1 used by the tab handlers.
        fragments.clear();
        titles.add("门店订单");
        titles.add("网点订单");
        fragments.add(new MyOrderStoreFragment());
        fragments.add(new MyOrderFragment());

        // The child fragment manager keeps both order pages nested under this fragment's
        // lifecycle.
        MyPageAdapter pageAdapter = new MyPageAdapter(getChildFragmentManager(), titles, fragments);
        vp_saoof_pager.setAdapter(pageAdapter);

        // A click that changes the selection runs this listener and the click listener below,
        // while a click on the button already checked runs only the click listener.
        user_coupon_list_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.user_coupon_list_use_radio) {
                    vp_saoof_pager.setCurrentItem(0);
                    setFirstTab();
                } else if (checkedId == R.id.user_coupon_list_not_use_radio) {
                    vp_saoof_pager.setCurrentItem(1);
                    setSecondTab();
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        user_coupon_list_use_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_saoof_pager.setCurrentItem(0);
                setFirstTab();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        user_coupon_list_not_use_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_saoof_pager.setCurrentItem(1);
                setSecondTab();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Starts the presenter request that the callbacks further down respond to.
        setCurrentOrder();
    }

    /**
     * Left empty, so presenter progress and messages show nothing on this screen.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {

    }

    private void setFirstTab() {
        ToolsAnalysysBury.element_click("订单列表", "按钮", "门店订单", "", "", "");
        user_coupon_list_use_radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        user_coupon_list_use_radio.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155));
        user_coupon_list_not_use_radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        user_coupon_list_not_use_radio.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_992c4155));
        indicator1.setVisibility(View.VISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
    }

    private void setSecondTab() {
        ToolsAnalysysBury.element_click("订单列表", "按钮", "网点订单", "", "", "");
        user_coupon_list_use_radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        user_coupon_list_use_radio.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_992c4155));
        user_coupon_list_not_use_radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        user_coupon_list_not_use_radio.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155));
        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.VISIBLE);
    }

    private void setCurrentOrder() {
        // Skips the request when no presenter is attached.
        if (presenter != null) {
            presenter.getCurrentOrder();
        }
    }

    /**
     * setChecked fires the group listener, which also moves the pager, before the tab styling is
     * applied here.
     */
    @Override
    public void isSupportCity(boolean isSupport) {

        if (isSupport) {
            user_coupon_list_use_radio.setChecked(true);
            setFirstTab();
        } else {
            user_coupon_list_not_use_radio.setChecked(true);
            setSecondTab();
        }
    }

    /**
     * Example: a saved city name equal to a cached city's name takes that city's id and asks the
     * presenter about store mode for it. If no name matches, the id stays 0 and the outlet tab is
     * chosen. An empty saved name changes nothing.
     */
    @Override
    public void getCityOfOrigin() {
        String cityOfOrigin = ApiUtils.getValue(_mActivity, "cityOfOrigin");
        int cityId = 0;
        if (!TextUtils.isEmpty(cityOfOrigin)) {
            CityInfoHelper infoHelper = new CityInfoHelper(_mActivity);
            List<CityBean> list = infoHelper.queryAll();
            if (list != null && list.size() > 0) {
                // Stops at the first city whose name matches, so with duplicate names the earliest
                // entry wins.
                for (int i = 0; i < list.size(); i++) {
                    if (cityOfOrigin.equals(list.get(i).getCityName())) {
                        cityId = list.get(i).getCityId();
                        break;
                    }
                }
            }
            if (cityId > 0) {
                if (presenter != null) {
                    presenter.getSupportStoreMode(cityId);
                }
            } else {
                user_coupon_list_not_use_radio.setChecked(true);
                setSecondTab();
            }
        }
    }
}
