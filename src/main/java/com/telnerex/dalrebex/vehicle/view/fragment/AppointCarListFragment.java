/*
 * Shows the vehicle models that can be booked for a chosen pickup and return time and routes each
 * tap on the list to the next screen. initView reads the shop, dates, day count and first model
 * list from the fragment arguments, then fills the header and the RecyclerView. Navigation never
 * happens directly: every next screen is posted as a StartMainBrotherFragmentEvent on the shared
 * bus. Taps arrive as ChooseCarEvent and new dates as AppointReturnDateEvent; a date change
 * re-queries the presenter, and the refreshed list comes back through setBookVehicleModelList.
 */
package com.telnerex.dalrebex.vehicle.view.fragment;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.mvp.presenter.AppointCarListPresenter;
import com.telnerex.dalrebex.vehicle.mvp.view.AppointCarListView;
import com.telnerex.dalrebex.vehicle.view.adapter.AppointCarListAdapter;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AppointChooseResponse;
import com.telnerex.module_base.entity.BookVehicleModel;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleListInfo;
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

/**
 * MVP view for the model list; it gets its presenter from initPresenter and implements the view
 * callbacks that update the list and the loading state.
 */
public class AppointCarListFragment extends BaseMvpFragment<AppointCarListView, AppointCarListPresenter> implements AppointCarListView {
    private ImageView img_back;
    private TextView tv_title, tv_aclf_end_month_time, tv_aclf_start_month_time, tv_total_days;
    private RecyclerView view_car_list;
    private AppointCarListAdapter adapter;
    /**
     * Combined list handed to the adapter: bookable models, then, when present, one placeholder
     * entry followed by the delay-unlock models; event positions index into this list.
     */
    private List<BookVehicleModel> bookVehicleModelList = new ArrayList<>();   //非延时解锁
    /**
     * Holds only the delay-unlock models for the current result; it is rebuilt on every
     * setBookVehicleModelList call before being appended to the combined list.
     */
    private List<BookVehicleModel> delayUnlockVehicleList = new ArrayList<>();  //延时解锁
    private Typeface boldTypeFace;
    private VehicleListInfo mVehicleListInfo;//需要的数据
    private ShopInfo shopInfo;
    private ShopInfo returnShopInfo;
    private String planPickupDate;
    private String planReturnDate;
    /**
     * Numeric day count passed on to the detail and price-calendar screens; useDay is its display
     * string.
     */
    private float planUseDay;
    private String useDay;

    private String  sysPlanPickupDate;
    private String  sysPlanReturnDate;
    private String  sysStartHourAndMinute;
    private String  sysEndHourAndMinute;
    private String  userDayUnit;
    private  ConstraintLayout  cl_aclf_time;
    private AppointChooseResponse appointChooseResponse;
    private BookVehicleModel bookVehicleModel;
    private RequestPackageInfo requestPackageInfo;
    /**
     * Position recorded on a type 3 (model details) tap so that types 10 and 11, fired from the
     * details page, act on the same model.
     */
    private  int clickPosition=0;
    private int  mDelayLayoutPosition = 0;
    private int isSendVehService;
    private int isSmqcSerivce;
    private String sendVehicleWorkTimeDesc;


    @Override
    public AppointCarListPresenter initPresenter() {
        return new AppointCarListPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appoint_car_list;
    }

    @Override
    public void initView(View view) {
        // With no arguments, every field stays at its default (null or 0), and the model list is
        // left empty because setBookVehicleModelList ignores null.
        if(getArguments() != null){
            mVehicleListInfo  = (VehicleListInfo) getArguments().getSerializable("vehicleListInfo");
            shopInfo = (ShopInfo) getArguments().getSerializable("shopInfo");
            returnShopInfo = (ShopInfo) getArguments().getSerializable("returnShopInfo");
            planPickupDate = getArguments().getString("planPickupDate");
            planReturnDate = getArguments().getString("planReturnDate");
            planUseDay = getArguments().getFloat("planUseDay");
            appointChooseResponse = (AppointChooseResponse) getArguments().getSerializable("appointChooseResponse");
            sysPlanPickupDate = getArguments().getString("sysPlanPickupDate");
            sysPlanReturnDate = getArguments().getString("sysPlanReturnDate");
            sysStartHourAndMinute = getArguments().getString("sysStartHourAndMinute");
            sysEndHourAndMinute = getArguments().getString("sysEndHourAndMinute");
            userDayUnit = getArguments().getString("userDayUnit") ;
            isSendVehService = getArguments().getInt("isSendVehService",0);
            isSmqcSerivce = getArguments().getInt("isSmqcSerivce",0);
            // The default here is the field itself, which is still null at this point, so a
            // missing key leaves it null.
            sendVehicleWorkTimeDesc = getArguments().getString("sendVehicleWorkTimeDesc",sendVehicleWorkTimeDesc);

            // Replaces whatever "userDayUnit" argument was read above, so the days label always
            // ends in this unit.
            userDayUnit = "天" ;

        }
        // Builds the label text from planUseDay, which is 0 when the "planUseDay" argument is
        // missing.
        useDay = "" + Tools.removeAmtLastZero(Tools.getBigDecimal(planUseDay));//2点的时候2.0

        ToolsAnalysysBury.pageView(_mActivity, "请选择车型", "");
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        tv_aclf_end_month_time = (TextView) view.findViewById(R.id.tv_aclf_end_month_time);
        tv_aclf_start_month_time = (TextView) view.findViewById(R.id.tv_aclf_start_month_time);
        tv_total_days = (TextView) view.findViewById(R.id.tv_total_days);
        cl_aclf_time = (ConstraintLayout) view.findViewById(R.id.cl_aclf_time);
        view_car_list = (RecyclerView) view.findViewById(R.id.view_car_list);
        adapter = new AppointCarListAdapter(_mActivity);

        boldTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_car_list.setLayoutManager(linearLayoutManager);
        view_car_list.setAdapter(adapter);

        tv_title.setText("选择车型");
        // initData runs only after all views and the adapter are set up, because it writes to the
        // text views and calls adapter.setData.
        initData();
        initEvent();
    }

    private void initData() {
        setBookVehicleModelList(mVehicleListInfo);
        setDateView();
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the time bar opens the calendar only when appointChooseResponse is present; it
        // passes the current range plus the shop opening hours and both shop sequence numbers, so
        // shopInfo and returnShopInfo must be non-null then.
        cl_aclf_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(appointChooseResponse != null){
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getCalendarAppointmentFragment(planPickupDate, planReturnDate,
                            appointChooseResponse.getBookedStartTime(), appointChooseResponse.getBookedEndTime(), appointChooseResponse.getDailyEntranceDaysNum(),
                            appointChooseResponse.getShopOpenTime(), appointChooseResponse.getShopCloseTime(),
                            appointChooseResponse.getReturnShopOpenTime(), appointChooseResponse.getReturnShopCloseTime(), appointChooseResponse.getCanRentCarTime(),
                            sysStartHourAndMinute, sysEndHourAndMinute, shopInfo.getShopSeq(), returnShopInfo.getShopSeq(), isSendVehService,isSmqcSerivce,sendVehicleWorkTimeDesc,
                            returnShopInfo.getSelect_city())));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Formats both times as month-day plus time of day, and the total as useDay followed by the
     * unit.
     */
    private void setDateView(){
        tv_aclf_start_month_time.setText(DateNewUtil.getMonthDay(planPickupDate) + " " + DateNewUtil.getTimeMin(planPickupDate));
        tv_aclf_end_month_time.setText(DateNewUtil.getMonthDay(planReturnDate) + " " + DateNewUtil.getTimeMin(planReturnDate));
        tv_total_days.setText(useDay + userDayUnit);
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    /**
     * The method argument is not used; it posts the same loading event that getPickTime posts
     * before re-querying.
     */
    @Override
    public void showProgressDialog(String method) {
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));

    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 1));

    }
    @Subscribe
    public void clickItem(ChooseCarEvent chooseCarEvent){
        // The tapped model is looked up first for every type; types 10 and 11 replace it with the
        // model at clickPosition.
        bookVehicleModel = bookVehicleModelList.get(chooseCarEvent.postion);
        if(chooseCarEvent.type == 1){//预约点击
            // An empty stored token means the user is not logged in, so the login screen opens
            // instead of the booking details.
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)));
            } else {
                // Builds the package request for a new booking: an empty VIN, return store 0, rent
                // mode 1, id 0 and an empty order number, with the chosen model, pickup shop and
                // planned times.
                requestPackageInfo = new RequestPackageInfo();
                String vin = "";
                requestPackageInfo.setVin(vin);
                requestPackageInfo.setPlanreturnstoreseq(0);
                requestPackageInfo.setRentMode(1);
                requestPackageInfo.setVehicleModelSeq(bookVehicleModel.getVehicleModelSeq());
                requestPackageInfo.setPickUpShopSeq(shopInfo.getShopSeq());
                requestPackageInfo.setPlanpickupdatetime(planPickupDate);
                requestPackageInfo.setPlanReturnupdatetime(planReturnDate);
                requestPackageInfo.setId(0L);
                requestPackageInfo.setOrderSeq("");
                requestPackageInfo.setShopName(shopInfo.getShopName());
                requestPackageInfo.setCarModel(bookVehicleModel.getVehicleModelName());
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(NewAppointCarDetailsFragment.Companion.newInstance(bookVehicleModel,
                        shopInfo, planPickupDate, planReturnDate, planUseDay, requestPackageInfo,returnShopInfo,isSendVehService,isSmqcSerivce)));}
        }else if(chooseCarEvent.type ==2){//价格日历点击
            String view_car_btn_date = "";
            // Takes the first 8 characters of the return date only when it is longer than 8; for
            // example, a 12-character value gives its first 8 characters, while an empty or
            // shorter value sends "".
            if (!TextUtils.isEmpty(planReturnDate) && planReturnDate.length() > 8) {
                view_car_btn_date = planReturnDate.substring(0, 8);
            }
            ToolsAnalysysBury.btn_click(_mActivity, "请选择车型", "" + bookVehicleModel.getVehicleModelSeq(),"价格日历");
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getShowReturnTimeAppointment("", "", view_car_btn_date,
                    "" + bookVehicleModel.getVehicleModelSeq(), 3, planPickupDate, shopInfo.getShopSeq(),planUseDay)));

        }else if(chooseCarEvent.type ==3){//车型详情
            clickPosition=chooseCarEvent.postion;
            // stripTrailingZeros plus toPlainString turns a day price of 100.00 into "100" rather
            // than "1E+2"; a null price gives "".
            String dayPrice = bookVehicleModelList.get(chooseCarEvent.postion).getDayPrice() != null ? bookVehicleModelList.get(chooseCarEvent.postion).getDayPrice().stripTrailingZeros().toPlainString() : "";
            // Only models from the normal list have available set to true, so delay-unlock models
            // open the configuration page without a price.
            if(bookVehicleModelList.get(chooseCarEvent.postion).getAvailable()){
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getVehicleConfiguration(1,dayPrice,bookVehicleModelList.get(chooseCarEvent.postion).getGoodsModelId())));
            }else{
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getVehicleConfiguration(1,"",bookVehicleModelList.get(chooseCarEvent.postion).getGoodsModelId())));
            }
        }else if(chooseCarEvent.type ==10){//车型详情页中的预约，使用详情页打开时记录的位置
            bookVehicleModel = bookVehicleModelList.get(clickPosition);
            if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)));
            } else {
                requestPackageInfo = new RequestPackageInfo();
                String vin = "";
                requestPackageInfo.setVin(vin);
                requestPackageInfo.setPlanreturnstoreseq(0);
                requestPackageInfo.setRentMode(1);
                requestPackageInfo.setVehicleModelSeq(bookVehicleModel.getVehicleModelSeq());
                requestPackageInfo.setPickUpShopSeq(shopInfo.getShopSeq());
                requestPackageInfo.setPlanpickupdatetime(planPickupDate);
                requestPackageInfo.setPlanReturnupdatetime(planReturnDate);
                requestPackageInfo.setId(0L);
                requestPackageInfo.setOrderSeq("");
                requestPackageInfo.setShopName(shopInfo.getShopName());
                requestPackageInfo.setCarModel(bookVehicleModel.getVehicleModelName());
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(NewAppointCarDetailsFragment.Companion.newInstance(bookVehicleModel,
                        shopInfo, planPickupDate, planReturnDate, planUseDay, requestPackageInfo,returnShopInfo,isSendVehService,isSmqcSerivce)));}

        }else if(chooseCarEvent.type ==11){//车型详情页中的价格日历
            bookVehicleModel = bookVehicleModelList.get(clickPosition);
            String view_car_btn_date = "";
            if (!TextUtils.isEmpty(planReturnDate) && planReturnDate.length() > 8) {
                view_car_btn_date = planReturnDate.substring(0, 8);
            }
            ToolsAnalysysBury.btn_click(_mActivity, "请选择车型", "" + bookVehicleModel.getVehicleModelSeq(),"价格日历");
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getShowReturnTimeAppointment("", "", view_car_btn_date,
                    "" + bookVehicleModel.getVehicleModelSeq(), 3, planPickupDate, shopInfo.getShopSeq(),planUseDay)));
        }

    }
    /**
     *从新拿到开始结束时间
     * 刷新时间
     * 刷新列表
     */
    @Subscribe
    public void getPickTime(AppointReturnDateEvent appointReturnDateEvent) {
        if (appointReturnDateEvent != null) {
            planPickupDate = appointReturnDateEvent.appointStartTime ;
            planReturnDate = appointReturnDateEvent.appointEndTime;
            sysStartHourAndMinute =appointReturnDateEvent.startHourAndMinute;
            sysEndHourAndMinute =appointReturnDateEvent.endHourAndMinute;

            // When dailyNum is empty, planUseDay keeps its previous value, but the label is still
            // rebuilt from the empty useDay.
            useDay = appointReturnDateEvent.dailyNum ;

            if(!TextUtils.isEmpty(useDay)){
                planUseDay = Float.valueOf(useDay);//重新拿到使用天数
            }
            //用车天数变化
            setDateView();
            BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
            // The query uses the pickup shop's sequence number and distance; the new list is not
            // shown here but arrives later through setBookVehicleModelList.
            if (presenter!=null) {
                presenter.queryBookVehicleModelList(shopInfo.getShopSeq(),planPickupDate,planReturnDate,isSendVehService,shopInfo.getPlanPointDistance());
            }
        }
    }




    @Override
    public void setBookVehicleModelList(VehicleListInfo mVehicleListInfo) {
        if(mVehicleListInfo!=null ){
            bookVehicleModelList.clear();
            delayUnlockVehicleList.clear();
            // An empty or missing normal list skips the delay-unlock models too, so the adapter is
            // handed an empty list.
            if(mVehicleListInfo.getVehicleList() !=null && mVehicleListInfo.getVehicleList().size() >0){
                bookVehicleModelList.addAll(mVehicleListInfo.getVehicleList());

                // Each normal model is marked available with item type 1; these flags change the
                // model objects taken from the response.
                for (int i = 0 ; i< bookVehicleModelList.size(); i++){
                    bookVehicleModelList.get(i).setAvailable(true);
                    bookVehicleModelList.get(i).setItemViewType(1);//普通车
                }

                //延时
                if(mVehicleListInfo.getDelayUnlockVehicleList() !=null && mVehicleListInfo.getDelayUnlockVehicleList().size() >0){

                    // A placeholder entry with mostly null or zero fields, placed between the two
                    // groups; for example, with 3 normal and 2 delay models the list holds the
                    // normal models at positions 0 to 2, the placeholder at 3 and the delay models
                    // at 4 and 5.
                    BookVehicleModel delayVehicle = new BookVehicleModel(null,0,null,null,null,0,null,
                            null,0,0,null,null,0.00f,null,null,0,0,null,null,null,null,null,0.00f,0.00f,0,null,0,null,
                            null,null,false,2,null ,"");
                    bookVehicleModelList.add(delayVehicle);

                    delayUnlockVehicleList.addAll(mVehicleListInfo.getDelayUnlockVehicleList());

                    // Delay-unlock models keep item type 1 but are marked unavailable, which the
                    // type 3 handler reads to drop the price.
                    for (int i = 0 ; i< delayUnlockVehicleList.size(); i++){
                        delayUnlockVehicleList.get(i).setAvailable(false);
                        delayUnlockVehicleList.get(i).setItemViewType(1);//普通车
                    }

                    bookVehicleModelList.addAll(delayUnlockVehicleList);
                }

            }
            // The adapter gets the same list object that the click handlers index, so its
            // positions match chooseCarEvent.postion.
            adapter.setData(bookVehicleModelList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 注册EventBus
     * 在Fragment中需要EventBus时，重写该方法即可
     * @return true表示订阅
     */
    @Override
    protected boolean userEventBus() {
        // clickItem and getPickTime are the @Subscribe handlers that this registration serves.
        return true;
    }
}
