/*
 * Shows long-rent billing rules for one city. On creation it takes the stored selected city, or
 * 上海市 when none is stored or the stored value is the placeholder label, and asks the presenter for
 * that city's rules. A non-empty rule list fills the RecyclerView, and anything else shows the
 * no-city view. Tapping the city label asks the presenter for all cities, which appear in a popup;
 * a selection arriving as an event on the bus updates the label and requests rules for the new
 * city.
 */
package com.telnerex.module_vehicle.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.AllCityPopWindow;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.RuleAmountInfo;
import com.telnerex.module_base.event.AllCitySelectEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.RuleAmountAdapter;
import com.telnerex.module_vehicle.mvp.presenter.RentRulePresenter;
import com.telnerex.module_vehicle.mvp.view.RentRuleView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LongRentRuleFragment extends BaseMvpFragment<RentRuleView, RentRulePresenter> implements RentRuleView {

    private TextView rentRuleCityTv;//城市
    private RecyclerView rentRuleRv;//租车列表
    private NestedScrollView ruleNestedView;
    private RuleAmountAdapter amountAdapter;
    private AllCityPopWindow allCityPopWindow;
    private LinearLayout rentRuleNoCityLl;
    /**
     * Set only in initView; later city selections change the label and the request but not this
     * field.
     */
    private String currentCity;

    public static LongRentRuleFragment newInstance(){
        return new LongRentRuleFragment();
    }

    @Override
    public RentRulePresenter initPresenter() {
        return new RentRulePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rent_rule;
    }

    @Override
    public void initView(View view) {
        rentRuleCityTv = view.findViewById(R.id.rent_rule_city_tv);
        rentRuleRv = view.findViewById(R.id.rent_rule_rv);
        ruleNestedView = view.findViewById(R.id.rule_nested_view);
        rentRuleNoCityLl = view.findViewById(R.id.rent_rule__no_city_ll);
        initEvent();
        rentRuleRv.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        amountAdapter = new RuleAmountAdapter();
        rentRuleRv.setAdapter(amountAdapter);
        currentCity = MapUtil.getSelectCity();
        // The placeholder text 选择城市 counts as no selection, as does an empty value, and both fall
        // back to 上海市.
        if(!(TextUtils.isEmpty(currentCity)) && !currentCity.equals("选择城市")){
            rentRuleCityTv.setText(currentCity);
        }else {
            currentCity = "上海市";
            rentRuleCityTv.setText("上海市");
        }
        // Runs after the adapter is attached so setRuleAmountInfo always has an adapter to fill.
        setCityAmount(currentCity);
    }

    private void initEvent(){
        rentRuleCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.getAllCityList();//全部城市
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void setAllCity(List<CityInfo> allCity) {
        // A null or empty city list shows nothing, so the tap appears to do nothing.
        if(allCity != null && allCity.size() > 0){
            ArrayList<CityBean> cityList = new ArrayList<>();
            for(int i = 0; i < allCity.size(); i++){
                CityBean cityBean = new CityBean();
                cityBean.setCityId(allCity.get(i).getCityId());
                cityBean.setCityName(allCity.get(i).getCity());
                cityList.add(cityBean);
            }
            // The popup is built from the first non-empty list and reused afterwards, so later
            // calls only show it again.
            if(allCityPopWindow == null){
                allCityPopWindow = new AllCityPopWindow(_mActivity, cityList);
            }
            allCityPopWindow.showAtLocation(backLL, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Subscribe
    public void getCity(AllCitySelectEvent allCityEvent){
        AllCityBean allCityBean = allCityEvent.allCityBean;
        if(allCityBean != null){
            String cityName = allCityBean.getCity();
            if(!TextUtils.isEmpty(cityName)){
                rentRuleCityTv.setText(cityName);
                setCityAmount(cityName);
            }
        }
    }

    /**
     * 根据城市设置计费规则
     * @param cityName
     */
    private void setCityAmount(String cityName){
        if(presenter != null){
            presenter.getLongRentBillingRules(cityName);
        }
    }

    @Override
    public void setRuleAmountInfo(List<RuleAmountInfo> ruleAmountInfoList) {
        // Null and empty results both hide the rule list and show the no-city view.
        if(ruleAmountInfoList != null && ruleAmountInfoList.size() > 0){
            amountAdapter.changData(ruleAmountInfoList);
            ruleNestedView.setVisibility(View.VISIBLE);
            rentRuleNoCityLl.setVisibility(View.GONE);
        }else {
            ruleNestedView.setVisibility(View.GONE);
            rentRuleNoCityLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "计费规则";
    }
}
