/*
 * Lets the user pick how a daily car rental is billed: the standard package or one of the offered
 * packages, with the pickup and return times and prices above them. initView reads the arguments,
 * binds views, preselects the best-match package and calls initData. initData fills the header and
 * merges the usable and long-time packages into one adapter list, then asks the presenter for
 * per-package averages, which come back through showAverage. The selection lives in choosePckageId
 * and changes when the standard row is tapped or a DailyOrderPackageEvent arrives; setPackageText
 * redraws the price footer each time. Submit then acts on pageFrom, either posting a
 * CurrentReturnTimeEvent or popping and opening a follow-up fragment through
 * StartMainBrotherFragmentEvent.
 */
package com.telnerex.dalrebex.vehicle.view.fragment;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.mvp.presenter.SelectPackagePresenter;
import com.telnerex.dalrebex.vehicle.mvp.view.SelectPackageView;
import com.telnerex.dalrebex.vehicle.view.adapter.SelectPackageAdapter;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.entity.BookVehicleModel;
import com.telnerex.module_base.entity.ChoosePackage;
import com.telnerex.module_base.entity.DailyPackageAverage;
import com.telnerex.module_base.entity.DailyPackageItemInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.CurrentReturnTimeEvent;
import com.telnerex.module_base.event.DailyOrderPackageEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the SelectPackageView for its presenter, which calls back into refreData, showAverage,
 * showMessage and the progress dialog methods.
 */
public class SelectPackageFragment extends BaseMvpFragment<SelectPackageView, SelectPackagePresenter> implements SelectPackageView {
    private ImageView back_icon;
    private RelativeLayout ry_choose_time;
    private TextView tv_month;
    private TextView tv_week;
    private TextView tv_time;
    private TextView tv_total_day;
    private TextView tv_end_data;
    private TextView tv_end_week;
    private TextView tv_end_time;
    private TextView tv_rentday;
    private TextView tv_total_amount;
    private TextView tv_unit_amount;
    private SelectPackageAdapter selectPackageAdapter;
    private RecyclerView package_rv;

    /**
     * Merged list handed to the adapter: usable packages first, then long-time ones. initData
     * clears and refills it on every call.
     */
    private List<DailyPackageItemInfo> dailyOrderPackageList=new ArrayList<>();
    /**
     * Per-package average prices from the presenter. showAverage replaces this reference rather
     * than copying into it.
     */
    private List<DailyPackageAverage> dailyPackageAverageList=new ArrayList<>();



    /**
     * Read from the arguments; it picks the header colours and which time labels show, and the
     * submit handler branches on the values 1 to 6.
     */
    private int pageFrom;
    /**
     * The request and query objects start as empty instances and are replaced by the argument
     * values in initView.
     */
    private RequestPackageInfo requestPackageInfo=new RequestPackageInfo();
    private QueryDailyPackAgeInfo dailyOrderPackage =new QueryDailyPackAgeInfo();

    private RelativeLayout rl_base_package;
    private ImageView img_select_tc;
    private TextView tv_message_tip;
    private TextView tv_submit;
    private String lastSelectDateStr;
    private ConstraintLayout cl_submit;
    private TextView tv_amount;
    private TextView tv_amount_discount;
    private TextView tv_spf_discount_available;
    private TextView tv_spf_maximum_amount;
    /**
     * Last selection event received from the package list. On submit with pageFrom 1, its name and
     * recommend flag label the chosen package.
     */
    private DailyOrderPackageEvent dailyOrderPackageEvent;
    private BaseLoadingDialog baseLoadingDialog;
    /**
     * Created on first use by showProgressDialog and set back to null by hideProgressDialog, so
     * the next show builds a fresh dialog.
     */
    private Dialog baseCustomDialog;
    private ShopInfo shopInfo;
    private BookVehicleModel bookVehicleModel;
    private Typeface blodTypeFace;
    private String planPickupDate;
    private String planReturnDate;
    private float planUseDay;
    /**
     * The raw usable and long-time lists from the last query, passed to the adapter along with the
     * merged list.
     */
    private List<DailyPackageItemInfo> canUseConfigList;
    private List<DailyPackageItemInfo> longTimeConfig;
    private OrderInfo orderInfo;
    private SendVehicleResultInfo sendVehicleResultInfo;

    public SelectPackageFragment() {
    }

    /**
     * Packs every value into the Bundle under the keys that initView reads back; billId is stored
     * as a long.
     */
    public static SelectPackageFragment newInstance(RequestPackageInfo requestPackageInfo,QueryDailyPackAgeInfo dailyOrderPackage,int pageFrom,String lastSelectDateStr, OrderInfo orderInfo, long billId,SendVehicleResultInfo sendVehicleResultInfo){
        SelectPackageFragment fragment=new SelectPackageFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("requestPackageInfo",requestPackageInfo);
        bundle.putSerializable("dailyOrderPackage",dailyOrderPackage);
        bundle.putInt("pageFrom",pageFrom);
        bundle.putString("lastSelectDateStr",lastSelectDateStr);
        bundle.putSerializable("orderInfo",orderInfo);
        bundle.putLong("billId",billId);
        bundle.putSerializable("sendVehicleResultInfo",sendVehicleResultInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public SelectPackagePresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, so its results
        // arrive through the overridden view methods.
        return new SelectPackagePresenter(_mActivity,this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_package;
    }

    @Override
    public void initView(View view) {

        // Copies the arguments into fields before any view work, because initData and the click
        // handlers read them.
        if(getArguments()!=null){
            sendVehicleResultInfo= (SendVehicleResultInfo) getArguments().getSerializable("sendVehicleResultInfo");
            requestPackageInfo= (RequestPackageInfo) getArguments().getSerializable("requestPackageInfo");
            dailyOrderPackage= (QueryDailyPackAgeInfo) getArguments().getSerializable("dailyOrderPackage");
            pageFrom=getArguments().getInt("pageFrom");
            lastSelectDateStr=getArguments().getString("lastSelectDateStr");
            shopInfo = (ShopInfo) getArguments().getSerializable("shopInfo");
            bookVehicleModel = (BookVehicleModel) getArguments().getSerializable("bookVehicleModel");
            planPickupDate = getArguments().getString("planPickupDate");
            planReturnDate = getArguments().getString("planReturnDate");
            planUseDay = getArguments().getFloat("planUseDay");
            orderInfo= (OrderInfo) getArguments().getSerializable("orderInfo");
            billId=getArguments().getLong("billId");
        }
        baseLoadingDialog=new BaseLoadingDialog();
        // Records a page view for analytics under this screen's title.
        ToolsAnalysysBury.pageView(_mActivity,"请选择计费方式","");
        back_icon=view.findViewById(R.id.back_icon);
        ry_choose_time=view.findViewById(R.id.ry_choose_time);
        tv_month=view.findViewById(R.id.tv_month);
        tv_week=view.findViewById(R.id.tv_week);
        tv_time=view.findViewById(R.id.tv_time);
        tv_total_day=view.findViewById(R.id.tv_total_day);
        tv_end_data=view.findViewById(R.id.tv_end_data);
        tv_end_week=view.findViewById(R.id.tv_end_week);
        tv_end_time=view.findViewById(R.id.tv_end_time);
        tv_rentday=view.findViewById(R.id.tv_rentday);
        tv_total_amount=view.findViewById(R.id.tv_total_amount);
        tv_unit_amount=view.findViewById(R.id.tv_unit_amount);
        rl_base_package=view.findViewById(R.id.rl_base_package);
        img_select_tc=view.findViewById(R.id.img_select_tc);
        tv_message_tip=view.findViewById(R.id.tv_message_tip);
        tv_submit=view.findViewById(R.id.tv_submit);
        tv_amount=view.findViewById(R.id.tv_amount);
        tv_amount_discount=view.findViewById(R.id.tv_amount_discount);
        tv_spf_discount_available=view.findViewById(R.id.tv_spf_discount_available);
        tv_spf_maximum_amount=view.findViewById(R.id.tv_spf_maximum_amount);

        cl_submit=view.findViewById(R.id.cl_submit);

        package_rv=view.findViewById(R.id.package_rv);
        // ORs in the strike-through flag so the existing paint flags stay and the standard price
        // shows crossed out next to the discounted amount.
        tv_amount_discount.getPaint().setFlags(tv_amount_discount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        selectPackageAdapter = new SelectPackageAdapter(_mActivity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        package_rv.setLayoutManager(linearLayoutManager);
        package_rv.setAdapter(selectPackageAdapter);

        // Loads the bold font from assets once and applies it to both the pickup and the return
        // date.
        blodTypeFace= Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf");
        tv_month.setTypeface(blodTypeFace);
        tv_end_data.setTypeface(blodTypeFace);

        // Preselects the best-match package, so choosePckageId is nonzero before initData decides
        // the tip text, the check icon and whether submit is enabled.
        if(dailyOrderPackage!=null){
            choosePckageId= dailyOrderPackage.getBestMatchPackage().getId();
        }
        initData(dailyOrderPackage);
        // When no usable packages are offered, the request is pointed at the standard package and
        // an analytics event logs that choice. choosePckageId itself keeps the best-match id.
        if(dailyOrderPackage.getCanUseConfig().size()==0){
            requestPackageInfo.setId(dailyOrderPackage.getStandardPackageConfig().getId());
            ToolsAnalysysBury.selectBillingMethod(_mActivity,0, 1, "标准套餐", dailyOrderPackage.getStandardPackageConfig().getRentDay(),
                    requestPackageInfo.getCarModel(),requestPackageInfo.getPickUpShopSeq()+"",requestPackageInfo.getShopName());
            tv_message_tip.setText("日租计费最小单位天，不足24小时算1天");
            tv_message_tip.setTextColor(_mActivity.getResources().getColor(R.color.color_F0864A));

        }

        // Click handlers are attached only after every view has been bound and filled.
        initEvent();

    }
    /**
     * Rebuilds the header, footer and package list from a query result. initView calls it first
     * and refreData calls it again later, so it resets the lists it fills.
     */
    private void initData(QueryDailyPackAgeInfo dailyPackageInfo) {

        dailyOrderPackageList.clear();
        canUseConfigList = new ArrayList<>();
        longTimeConfig = new ArrayList<>();

        // For pageFrom 1, 4 and 5 the pickup date and time are greyed out; every other source uses
        // the normal dark and grey colours.
        if(pageFrom==4||pageFrom==1||pageFrom==5){
            tv_month.setTextColor(_mActivity.getResources().getColor(R.color.color_CCCCCC));
            tv_week.setTextColor(_mActivity.getResources().getColor(R.color.color_CCCCCC));
            tv_time.setTextColor(_mActivity.getResources().getColor(R.color.color_CCCCCC));
        }else {
            tv_month.setTextColor(_mActivity.getResources().getColor(R.color.color_333333));
            tv_week.setTextColor(_mActivity.getResources().getColor(R.color.color_888888));
            tv_time.setTextColor(_mActivity.getResources().getColor(R.color.color_888888));

        }
        // For pageFrom 1 and 5 the times are hidden. INVISIBLE keeps the space of the pickup time,
        // while GONE collapses the return time.
        if(pageFrom==1||pageFrom==5){
            tv_time.setVisibility(View.INVISIBLE);
            tv_end_time.setVisibility(View.GONE);
        }else {
            tv_time.setVisibility(View.VISIBLE);
            tv_end_time.setVisibility(View.VISIBLE);
        }

        // Month-day, weekday and hour-minute labels are all formatted from the request's planned
        // pickup and return strings.
        if(requestPackageInfo!=null){

            tv_month.setText(DateNewUtil.getMonthDay(requestPackageInfo.getPlanpickupdatetime()));
            tv_time.setText(DateNewUtil.getTimeMin(requestPackageInfo.getPlanpickupdatetime()));
            tv_week.setText(DateNewUtil.dateToWeek(requestPackageInfo.getPlanpickupdatetime()));
            tv_end_data.setText(DateNewUtil.getMonthDay(requestPackageInfo.getPlanReturnupdatetime()));
            tv_end_week.setText(DateNewUtil.dateToWeek(requestPackageInfo.getPlanReturnupdatetime()));
            tv_end_time.setText(DateNewUtil.getTimeMin(requestPackageInfo.getPlanReturnupdatetime()));

        }
        if(dailyPackageInfo!=null){
            // BigDecimal with stripTrailingZeros and toPlainString prints the rent days without
            // trailing zeros or exponent notation before the day suffix.
            tv_total_day.setText(new BigDecimal(dailyPackageInfo.getRentDay()).stripTrailingZeros().toPlainString()+"天");
            tv_rentday.setText("标准计费  "+new BigDecimal(dailyPackageInfo.getRentDay()).stripTrailingZeros().toPlainString()+"天");
            // The original standard total is shown only when the total amount is nonzero;
            // otherwise the label keeps its previous text.
            if(dailyPackageInfo.getTotalAmount()!=0){
                SpannableString spannableText= Tools.getSpannableText2(new BigDecimal(dailyPackageInfo.getStandardPackageConfig().getTotalOriginAmount()).stripTrailingZeros().toPlainString(),"%s元");
                tv_total_amount.setText(spannableText);
            }
            // Math.round on the float average gives the nearest whole number, so 88.5 shows as 89
            // and 88.4 as 88.
            int average = Math.round(dailyPackageInfo.getStandardPackageConfig().getAverageAmount());
            tv_unit_amount.setText("日均"+ average + "元");
            // The tip and the check icon of the standard row depend on whether the current
            // selection is the standard package's id.
            if(dailyPackageInfo.getStandardPackageConfig().getId()==choosePckageId){
                tv_message_tip.setText("日租计费最小单位天，不足24小时算1天");
                tv_message_tip.setTextColor(_mActivity.getResources().getColor(R.color.color_F0864A));
                img_select_tc.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_chose));
            }else {
                tv_message_tip.setText("选套餐计费，如提前还车，已使用套餐不退费");
                tv_message_tip.setTextColor(_mActivity.getResources().getColor(R.color.color_F0864A));
                img_select_tc.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_check));
            }
            // A positive selection enables the submit button; with 0 it is dimmed to 0.3 alpha and
            // the price footer is hidden. The submit handler also ignores taps while the id is 0.
            if(choosePckageId>0){
                tv_submit.setAlpha(1);
                tv_submit.setText("确定");
            }else {
                tv_submit.setAlpha(0.3f);
                tv_submit.setText("请先选择计费方式");
                cl_submit.setVisibility(View.GONE);
                tv_spf_maximum_amount.setVisibility(View.GONE);
            }
            // The footer starts with the best-match package's prices. Any exception in the chained
            // getters, such as a missing deduction object, becomes a toast instead of a crash.
            try {
                setPackageText(dailyPackageInfo.getBestMatchPackage().getTotalAmount(),dailyPackageInfo.getBestMatchPackage().getStandardPrice(),dailyPackageInfo.getBestMatchPackage().getActivityDeductionDto().getCardUseStatus(),dailyPackageInfo.getBestMatchPackage().getActivityDeductionDto().getDiscountRate());
            }catch (Exception e){

                ToastUtil.showToast("参数错误");
            }

            // Usable entries with packageType 0 are skipped and the rest are flagged isCanUse 0.
            // This flag is set on the objects inside the query result itself.
            if(dailyPackageInfo.getCanUseConfig()!=null&&dailyPackageInfo.getCanUseConfig().size()>0){
                canUseConfigList=dailyPackageInfo.getCanUseConfig();
                for(int i=0;i<canUseConfigList.size();i++){
                    DailyPackageItemInfo dailyPackageItemInfo=canUseConfigList.get(i);
                    if(dailyPackageItemInfo.getPackageType()==0){
                        continue;
                    }
                    dailyPackageItemInfo.setIsCanUse(0);
                    dailyOrderPackageList.add(dailyPackageItemInfo);
                }
            }
            // Long-time entries are flagged isCanUse 1 and appended after the usable ones.
            if(dailyPackageInfo.getLongTimeConfig()!=null&&dailyPackageInfo.getLongTimeConfig().size()>0){
                longTimeConfig=dailyPackageInfo.getLongTimeConfig();
                for(int i=0;i<longTimeConfig.size();i++){
                    DailyPackageItemInfo dailyPackageItemInfo=longTimeConfig.get(i);
                    dailyPackageItemInfo.setIsCanUse(1);
                    dailyOrderPackageList.add(dailyPackageItemInfo);
                }
            }
            // Only isCanUse 0 ids are sent for averages. For example, usable ids 11 and 12 plus
            // long-time id 20 give ids [11, 12], joined by Tools.listToString for the presenter.
            ids.clear();
            if(dailyOrderPackageList!=null&&dailyOrderPackageList.size()>0){
                for(int i=0;i<dailyOrderPackageList.size();i++){
                    DailyPackageItemInfo dailyPackageItemInfo=dailyOrderPackageList.get(i);
                    long id=dailyPackageItemInfo.getId();
                    if(dailyPackageItemInfo.getIsCanUse()==0){
                        ids.add(id);
                    }

                }
            }
            String str= Tools.listToString(ids);
            // The presenter's answer comes back asynchronously through showAverage, which is what
            // fills the adapter.
            if(presenter!=null){
                presenter.queryDailyPackageAverage(requestPackageInfo,str);
            }



        }

        // Posts a CurrentReturnTimeEvent with no arguments at the end of every rebuild.
        BusManager.getBus().post(new CurrentReturnTimeEvent());
    }
    /**
     * The selected package id. 0 means nothing is chosen; it is set by the best-match preselect, a
     * tap on the standard row or a DailyOrderPackageEvent.
     */
    private long choosePckageId=0;
    @Override
    protected boolean userEventBus() {
        return true;
    }
    /**
     * Reused buffer of ids whose averages are requested; initData clears it before each fill.
     */
    private List<Long> ids=new ArrayList<>();
    /**
     * Starts at -1, and initView overwrites it from the arguments.
     */
    private long billId=-1;
    /**
     * Each click stream uses throttleFirst with 1000 ms, so a second tap within one second of the
     * first is dropped.
     */
    private void initEvent() {
        RxView.clicks(back_icon).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aBoolean) throws Exception {
                        pop();
                    }
                });
        RxView.clicks(ry_choose_time).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aBoolean) throws Exception {
                        // The time row navigates back only when the screen was opened with
                        // pageFrom 4; elsewhere the tap does nothing.
                        if(pageFrom==4){
                            pop();
                        }
                    }
                });

        RxView.clicks(rl_base_package).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aBoolean) throws Exception {
                        // Tapping the standard row when it is already selected, or before the
                        // query data exists, does nothing. This avoids repeated analytics events
                        // and redraws.
                        if(dailyOrderPackage==null||choosePckageId==dailyOrderPackage.getStandardPackageConfig().getId()){
                            return;
                        }
                        if(requestPackageInfo==null){
                            return;
                        }
                        // The order matters: the selection and the request id change first, then
                        // the adapter gets the new id so list rows lose their check, then the
                        // icon, tip and footer switch to the standard package.
                        choosePckageId= dailyOrderPackage.getStandardPackageConfig().getId();
                        requestPackageInfo.setId(dailyOrderPackage.getStandardPackageConfig().getId());
                        ToolsAnalysysBury.selectBillingMethod(_mActivity,0, 1, "标准套餐", dailyOrderPackage.getStandardPackageConfig().getRentDay(),
                                requestPackageInfo.getCarModel(),requestPackageInfo.getPickUpShopSeq()+"",requestPackageInfo.getShopName());
                        selectPackageAdapter.setData(dailyOrderPackageList,canUseConfigList,longTimeConfig,dailyPackageAverageList,choosePckageId,dailyOrderPackage);
                        img_select_tc.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_chose));
                        tv_message_tip.setText("日租计费最小单位天，不足24小时算1天");
                        tv_message_tip.setTextColor(_mActivity.getResources().getColor(R.color.color_F0864A));
                        try {
                            setPackageText( dailyOrderPackage.getStandardPackageConfig().getTotalAmount(),dailyOrderPackage.getStandardPackageConfig().getStandardPrice(),dailyOrderPackage.getStandardPackageConfig().getActivityDeductionDto().getCardUseStatus(),dailyOrderPackage.getStandardPackageConfig().getActivityDeductionDto().getDiscountRate());
                        }catch (Exception e){

                            ToastUtil.showToast("参数错误");
                        }
                    }
                });

        RxView.clicks(tv_submit).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aBoolean) throws Exception {
                        // Submit does nothing while no package is selected, which matches the
                        // dimmed button state.
                        if(choosePckageId==0){
                            return;
                        }
                        if(pageFrom==1){
                            // When a non-standard package is chosen but no DailyOrderPackageEvent
                            // has arrived yet, the choice is the preselected best-match package,
                            // posted with the name and flag its list row would send.
                            if(choosePckageId== dailyOrderPackage.getStandardPackageConfig().getId()){
                                BusManager.getBus().post(new CurrentReturnTimeEvent(4,requestPackageInfo.getPlanReturnupdatetime(),new ChoosePackage(dailyOrderPackage,requestPackageInfo,"标准计费",0,2)));
                            }else if(dailyOrderPackageEvent!=null){
                                BusManager.getBus().post(new CurrentReturnTimeEvent(4,requestPackageInfo.getPlanReturnupdatetime(),new ChoosePackage(dailyOrderPackage,requestPackageInfo,dailyOrderPackageEvent.name,dailyOrderPackageEvent.recommendFlag,2)));
                            }else{
                                BusManager.getBus().post(new CurrentReturnTimeEvent(4,requestPackageInfo.getPlanReturnupdatetime(),new ChoosePackage(dailyOrderPackage,requestPackageInfo,dailyOrderPackage.getBestMatchPackage().getPackageName(),dailyOrderPackage.getBestMatchPackage().getPackageType()==1?0:1,2)));
                            }

                            pop();

                        }else if(pageFrom==2){
                            int rentDay= dailyOrderPackage.getStandardPackageConfig().getRentDay();
                            pop();
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(NewAppointCarDetailsFragment.Companion.newInstance(bookVehicleModel,shopInfo,
                                    planPickupDate,planReturnDate,rentDay, requestPackageInfo,null,0,0)));
                        }else if(pageFrom==3){
                            pop();
                        }
                        else if(pageFrom==4){
                            pop();

                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getDailyRentAdvanceFragment(orderInfo,sendVehicleResultInfo,requestPackageInfo.getPlanReturnupdatetime(),billId,1,choosePckageId)));

                        }
                        else if(pageFrom==5){
                            pop();
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getDailyRentAdvanceFragment(orderInfo,null,requestPackageInfo.getPlanReturnupdatetime(),billId,1,choosePckageId)));
                        }
                        else if(pageFrom==6){
                            // pageFrom 6 opens the pay-advance screen with the order sequence,
                            // both planned times and the chosen id, and calls no pop before it.
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getPayAdvanceCarFragment(orderInfo.getOrderSeq(),requestPackageInfo.getPlanReturnupdatetime(),requestPackageInfo.getPlanpickupdatetime(),choosePckageId,0)));

                        }
                    }
                });
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is built once and its window gets the animation style.
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialogNoText(_mActivity);
            Window dialogWindow = baseCustomDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.windowAnimations = R.style.dialogWindowAnims;
        }
        // Show is skipped while the dialog is already visible, so repeated progress calls open
        // only one dialog.
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses and drops the dialog, so a hide without a show does nothing and the next show
        // starts fresh.
        if (null != baseCustomDialog) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    @Override
    public void refreData(QueryDailyPackAgeInfo dailyOrderPackage) {
        // Replaces the query result, posts a refresh event and rebuilds through initData, which
        // requests averages again. choosePckageId is not reset, so the earlier selection drives
        // the rebuilt tip, icon and button.
        this.dailyOrderPackage=dailyOrderPackage;
        BusManager.getBus().post(new CurrentReturnTimeEvent());
        initData(dailyOrderPackage);

    }

    @Override
    public void showAverage(List<DailyPackageAverage> dailyPackageAverageList) {
        // Clears the previous list, then takes the presenter's list and redraws the adapter with
        // the current selection and package data.
        this.dailyPackageAverageList.clear();
        this.dailyPackageAverageList = dailyPackageAverageList;
        selectPackageAdapter.setData(dailyOrderPackageList,canUseConfigList,this.longTimeConfig,dailyPackageAverageList,choosePckageId,dailyOrderPackage);
    }

    @Subscribe
    public void refreshDailyPackage(DailyOrderPackageEvent dailyOrderPackageEvent) {
        // Events arriving before the request data exists are ignored.
        if(dailyOrderPackageEvent==null||requestPackageInfo==null){
            return;
        }
        this.dailyOrderPackageEvent=dailyOrderPackageEvent;
        // Adopts the list's chosen id, unchecks the standard row and switches the tip to the
        // package-billing warning.
        choosePckageId=dailyOrderPackageEvent.chooseId;
        selectPackageAdapter.setData(dailyOrderPackageList,canUseConfigList,longTimeConfig,dailyPackageAverageList,choosePckageId,dailyOrderPackage);
        img_select_tc.setBackground(_mActivity.getResources().getDrawable(R.drawable.base_pay_method_check));
        tv_message_tip.setText("选套餐计费，如提前还车，已使用套餐不退费");
        tv_message_tip.setTextColor(_mActivity.getResources().getColor(R.color.color_F0864A));

        // Looks up the chosen id in the merged list to redraw the footer. If no entry matches, the
        // footer keeps its previous prices.
        for(DailyPackageItemInfo itemInfo:dailyOrderPackageList){
            if(itemInfo.getId()==choosePckageId){
                try {
                    setPackageText(itemInfo.getTotalAmount(),itemInfo.getStandardPrice(),itemInfo.getActivityDeductionDto().getCardUseStatus(),itemInfo.getActivityDeductionDto().getDiscountRate());
                }catch (Exception e){

                    ToastUtil.showToast("参数错误");
                }
            }
        }
    }
    /**
     * Fills the price footer: the amount is always shown, and cardUseStatus decides which discount
     * parts are visible.
     */
    private void setPackageText(float totalAmount, float standardPrice, int cardUseStatus, int discountRate){
        tv_amount.setText(Tools.getDecimalF(totalAmount));
        tv_amount_discount.setText(Tools.getDecimalF(standardPrice)+"元");

        // Status 0 shows the footer with no discount text and hides both the struck-through price
        // and the maximum-amount label.
        if(cardUseStatus==0){
            cl_submit.setVisibility(View.VISIBLE);
            tv_spf_discount_available.setText("");
            tv_spf_maximum_amount.setVisibility(View.GONE);
            tv_amount_discount.setVisibility(View.GONE);

        }else {
            // Status 2 shows the struck-through standard price, status 3 shows the maximum-amount
            // label instead, and any other nonzero status hides the footer.
            if(cardUseStatus==2){
                cl_submit.setVisibility(View.VISIBLE);
                tv_spf_maximum_amount.setVisibility(View.GONE);
                tv_amount_discount.setVisibility(View.VISIBLE);
            }else if(cardUseStatus==3){
                cl_submit.setVisibility(View.VISIBLE);
                tv_spf_maximum_amount.setVisibility(View.VISIBLE);
                tv_amount_discount.setVisibility(View.GONE);
            }else {
                cl_submit.setVisibility(View.GONE);
                tv_spf_maximum_amount.setVisibility(View.GONE);
            }
            // The rate is divided by ten for display: 80 shows as 8, while 85 goes through the
            // float branch and shows as 8.5.
            if(discountRate%10==0){
                int drdiscountRate=discountRate/10;
                tv_spf_discount_available.setText("可享折扣"+drdiscountRate+"折");
            }else {
                float fldiscountrate=discountRate/10.0f;
                tv_spf_discount_available.setText("可享折扣"+fldiscountrate+"折");
            }



        }
    }
}
