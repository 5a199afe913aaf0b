/*
 * Shows the car models that can be booked at a pickup store for a chosen pickup and return time,
 * and turns taps on list rows into navigation to detail, price, configuration or login screens.
 * initView reads the stores and times from the arguments, fills the list from the cached
 * CommonConfig.availableGoodsModelListRes and draws the time bar. A new range arriving as
 * AppointReturnDateEvent redraws the bar and asks the presenter for a fresh list, which comes back
 * through setAvailableGoodsModelList. Every screen change is made by posting
 * StartMainBrotherFragmentEvent on the bus, and each ChooseCarEvent position indexes into
 * bookVehicleModelList, the list handed to the adapter.
 */
package com.telnerex.dalrebex.vehicle.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.mvp.presenter.AppointCarListStorePresenter;
import com.telnerex.dalrebex.vehicle.mvp.view.AppointCarListStoreView;
import com.telnerex.dalrebex.vehicle.view.adapter.AppointCarListStoreAdapter;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes;
import com.telnerex.module_base.entity.AvailableGoodsModelListRes;
import com.telnerex.module_base.entity.GoodsVehicleModel;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.event.AppointReturnDateEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChooseCarEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AppointCarListStoreFragment extends BaseMvpFragment<AppointCarListStoreView, AppointCarListStorePresenter> implements AppointCarListStoreView {

    private TextView tv_title;
    private ImageView img_back;
    private TextView tv_aclf_end_month_time;
    private TextView tv_aclf_start_month_time;
    private TextView tv_total_days;
    private ConstraintLayout cl_aclf_time;
    private RecyclerView view_car_list;
    private AppointCarListStoreAdapter adapter;

    //存放可订车型
    private List<GoodsVehicleModel> bookVehicleModelList = new ArrayList<>();
    //存放可延时车型
    private List<GoodsVehicleModel> delayUnlockVehicleList = new ArrayList<>();

    /**
     * Pickup store; its org code, id, type and shop sequence are also copied into the fields below
     * for presenter queries.
     */
    private SendPickUpInfo pickShopInfo;//取车网点
    private SendPickUpInfo returnShopInfo;//还车网点
    /**
     * Pickup and return time strings; they come from the arguments and are replaced whenever an
     * AppointReturnDateEvent arrives.
     */
    private String planPickupDate;
    private String planReturnDate;
    /**
     * Day count shown only when Tools.dateDiff gives an empty result; also passed to the detail
     * and price screens.
     */
    private int totalDay;
    private String orgCode; //运营组织code
    private long storeId; //网点Id
    private int storeType; //网点类型
    private long shopSeq;
    /**
     * Row picked by the last type 3 event; types 10 and 11 reuse it because they carry no position
     * of their own.
     */
    private int clickPosition = 0;

    @Override
    public AppointCarListStorePresenter initPresenter() {
        return new AppointCarListStorePresenter(_mActivity, this);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_appoint_car_list;
    }

    @Override
    public void initView(View rootView) {
        // When arguments exist they must hold pickShopInfo, since its getters are called below
        // without a null check.
        if (getArguments() != null) {
            pickShopInfo = (SendPickUpInfo) getArguments().getSerializable("pickShopInfo");
            returnShopInfo = (SendPickUpInfo) getArguments().getSerializable("returnShopInfo");
            planPickupDate = getArguments().getString("takeTime", "");
            planReturnDate = getArguments().getString("returnTime", "");
            totalDay = getArguments().getInt("totalDay", 0);
            // These four store values are kept because getPickTime re-queries the presenter with
            // them.
            orgCode = pickShopInfo.getOperOrgCode();
            storeId = pickShopInfo.getId();
            storeType = pickShopInfo.getStoreType();
            shopSeq = pickShopInfo.getShopSeq();
        }

        //埋点
        ToolsAnalysysBury.pageView(_mActivity, "请选择车型", "");

        tv_title = rootView.findViewById(R.id.tv_title);
        img_back = rootView.findViewById(R.id.img_back);
        tv_aclf_end_month_time = rootView.findViewById(R.id.tv_aclf_end_month_time);
        tv_aclf_start_month_time = rootView.findViewById(R.id.tv_aclf_start_month_time);
        tv_total_days = rootView.findViewById(R.id.tv_total_days);
        cl_aclf_time = rootView.findViewById(R.id.cl_aclf_time);
        view_car_list = rootView.findViewById(R.id.view_car_list);
        adapter = new AppointCarListStoreAdapter(_mActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        view_car_list.setLayoutManager(layoutManager);
        view_car_list.setAdapter(adapter);

        tv_title.setText("选择车型");

        // Runs after the adapter is attached, because setAvailableGoodsModelList passes rows to
        // it.
        initData();

        initEvent();

    }

    private void initData() {
        //设置数据
        if(CommonConfig.availableGoodsModelListRes!=null){
            // With no cached result the list stays empty until an AppointReturnDateEvent triggers
            // a request.
            setAvailableGoodsModelList(CommonConfig.availableGoodsModelListRes);
        }

        setDateView();
    }

    private void initEvent() {
        img_back.setOnClickListener(v -> {
            pop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        cl_aclf_time.setOnClickListener(v -> {
            //跳转网点预约用车日历
            if(CommonConfig.earliestOrderCalendarRes!=null){
                // The calendar opens only when CommonConfig.earliestOrderCalendarRes is cached;
                // otherwise the tap is just tracked. Both stores' business hours, org codes,
                // types, ids and sequences are passed, so returnShopInfo must be non-null here.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarStoreFragment(planPickupDate, planReturnDate, pickShopInfo.getBusinessTimeStart(), pickShopInfo.getBusinessTimeEnd(), returnShopInfo.getBusinessTimeStart(), returnShopInfo.getBusinessTimeEnd(), pickShopInfo.getOperOrgCode(), returnShopInfo.getOperOrgCode(), pickShopInfo.getStoreType(), pickShopInfo.getId(), pickShopInfo.getShopSeq(), returnShopInfo.getStoreType(), returnShopInfo.getId(), returnShopInfo.getShopSeq(), 0)));
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 设置时间
     */
    private void setDateView() {
        // Each end is shown as month-day plus hour-minute, built from the same time string.
        tv_aclf_start_month_time.setText(DateNewUtil.getMonthDay(planPickupDate) + " " + DateNewUtil.getTimeMin(planPickupDate));
        tv_aclf_end_month_time.setText(DateNewUtil.getMonthDay(planReturnDate) + " " + DateNewUtil.getTimeMin(planReturnDate));
        // The computed difference wins; if it is empty the stored count is used, e.g. totalDay 3
        // shows "3天".
        String dateDiff = Tools.dateDiff(planPickupDate, planReturnDate);
        if (TextUtils.isEmpty(dateDiff)) {
            tv_total_days.setText(totalDay + "天");
        } else {
            tv_total_days.setText(dateDiff);
        }
    }

    @Override
    public void jumpCalendarStoreFragment() {

    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity,message );
    }

    @Override
    public void showProgressDialog(String message) {
        // The message is ignored; loading is shown by posting a BaseLoadingEvent for another
        // component to handle.
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 1));
    }


    /**
     * Dispatches on event.type: 1 opens vehicle detail (or login when there is no token), 2 opens
     * the price detail, 3 stores the position and opens the configuration, 10 and 11 repeat 1 and
     * 2 for the stored clickPosition. Any other type is ignored. Positions index the combined
     * list, which can include the delayed-models title row and delayed models.
     */
    @Subscribe
    public void clickItem(ChooseCarEvent event){
        if (event.type == 1) {
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)));
            } else {
                //跳转车辆详情页
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreVehicleDetailFragment(bookVehicleModelList.get(event.postion),pickShopInfo,returnShopInfo,planPickupDate,planReturnDate,totalDay)));
            }
        }else if(event.type==2){
            //打开价格明细
            //跳转网点预约用车日历换车价格明细
            BusManager.getBus().post(new StartMainBrotherFragmentEvent
                    (RouteUtils.getCalendarPriceStoreFragment(totalDay, pickShopInfo, returnShopInfo,
                            planPickupDate, planReturnDate, bookVehicleModelList.get(event.postion).getGoodsModelId(), 0L)));
        }else if(event.type==3){
            //打开车辆配置
            clickPosition = event.postion;
            // Stays empty when there is no fee; otherwise trailing zeros are dropped, e.g. 199.00
            // becomes "199" and 1.50 becomes "1.5".
            String dailyFee="";
            if(bookVehicleModelList.get(event.postion).getDailyAverageFee()!=null){
                dailyFee = bookVehicleModelList.get(event.postion).getDailyAverageFee().stripTrailingZeros().toPlainString();
            }
            // Only bookable models pass a fee; delayed models were marked unavailable in
            // setAvailableGoodsModelList and get an empty fee.
            if (bookVehicleModelList.get(event.postion).getAvailable()) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent
                        (RouteUtils.getVehicleConfiguration(dailyFee, bookVehicleModelList.get(event.postion).getGoodsModelId())));
            }else {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent
                        (RouteUtils.getVehicleConfiguration("", bookVehicleModelList.get(event.postion).getGoodsModelId())));
            }
            ToolsAnalysysBury.btn_click(_mActivity, "选择车型", bookVehicleModelList.get(event.postion).getGoodsModelName(), "车辆配置");
        }else if(event.type==10){
            //跳转车辆详情页
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)));
            } else {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreVehicleDetailFragment(bookVehicleModelList.get(clickPosition),pickShopInfo,returnShopInfo,planPickupDate,planReturnDate,totalDay)));
            }
        } else if(event.type==11){
            //打开价格明细
            //跳转网点预约用车日历换车价格明细
            BusManager.getBus().post(new StartMainBrotherFragmentEvent
                    (RouteUtils.getCalendarPriceStoreFragment(totalDay, pickShopInfo, returnShopInfo,
                            planPickupDate, planReturnDate, bookVehicleModelList.get(clickPosition).getGoodsModelId(), 0L)));
        }

    }

    /**
     * Applies a new time range: updates the dates and day count, redraws the bar, shows loading,
     * then asks the presenter for models in that range.
     */
    @Subscribe
    public void getPickTime(AppointReturnDateEvent event){
        if(event!=null){
            planPickupDate = event.appointStartTime;
            planReturnDate = event.appointEndTime;
            // dailyNum must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException.
            totalDay = Integer.parseInt(event.dailyNum);
            setDateView();
            showProgressDialog("");
            if(presenter!=null){
                presenter.availableGoodsModelList(orgCode,storeId,storeType,shopSeq,planPickupDate,planReturnDate);
            }

        }
    }

    /**
     * Rebuilds the rows: bookable models marked available, then, only if delayed models exist, one
     * title row followed by those models marked unavailable. E.g. 3 bookable and 2 delayed give 6
     * rows: positions 0–2 bookable, 3 the title, 4–5 delayed. A null response leaves the current
     * list as it is.
     */
    @Override
    public void setAvailableGoodsModelList(AvailableGoodsModelListRes res) {
        if(res!=null){
            // Both lists are cleared first so repeated responses replace rows instead of piling
            // them up.
            bookVehicleModelList.clear();
            delayUnlockVehicleList.clear();

            if(res.getGoodsVehicleModel()!=null&&res.getGoodsVehicleModel().size()>0){
                bookVehicleModelList.addAll(res.getGoodsVehicleModel());
                for (int i = 0; i < bookVehicleModelList.size(); i++) {
                    bookVehicleModelList.get(i).setAvailable(true);
                    bookVehicleModelList.get(i).setItemViewType(1);
                    bookVehicleModelList.get(i).setQinluType(1);
                }
            }
            if(res.getDelayGoodsVehicleModel()!=null&&res.getDelayGoodsVehicleModel().size()>0){
                //设置延时车辆title
                GoodsVehicleModel modelTitle = new GoodsVehicleModel(0,"",0,0,
                        0,0,0,"",
                        "",0,0,"",
                        0,null,null,
                        "",true,2,
                        "");
                bookVehicleModelList.add(modelTitle);

                delayUnlockVehicleList.addAll(res.getDelayGoodsVehicleModel());
                for (int i = 0; i < delayUnlockVehicleList.size(); i++) {
                    delayUnlockVehicleList.get(i).setAvailable(false);
                    delayUnlockVehicleList.get(i).setItemViewType(1);
                    delayUnlockVehicleList.get(i).setQinluType(1);
                }
                bookVehicleModelList.addAll(delayUnlockVehicleList);
            }
            // The whole list is redrawn since rows can be added, removed or reordered.
            adapter.setData(bookVehicleModelList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAvailableGoodsModelList(AvailableGoodsModelListNewRes res) {

    }

    @Override
    public void setSendPickUpInfo(SendPickUpInfo sendPickUpInfo, int distance) {

    }

}
