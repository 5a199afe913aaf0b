/*
 * Shows a fee breakdown for one order as a pull-up card: the amount, time used, mileage or fuel
 * price, fee lists, pickup, return, cross-region, advance and parking charges. newInstance packs
 * the order values into arguments, and initView binds the views, attaches listeners, reads those
 * arguments back and asks the presenter to query the fee detail. The presenter answers through the
 * CostDetailUseCarView callbacks: progress show and hide, messages, and initData, which fills
 * every section from one CostDetailInfo. Fee-list rows reach the fragment as bus events handled by
 * fenItemClick. When the fragment is destroyed it stops the presenter's query and, if data ever
 * arrived, posts a refresh event.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeeItemList;
import com.telnerex.module_base.entity.ParkAmountDtoInfo;
import com.telnerex.module_base.entity.ParkPriceItemDtoList;
import com.telnerex.module_base.event.CostFeeItenClickEvent;
import com.telnerex.module_base.event.RefreshOrderDetailEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.TextBoldUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.ParkItemAdapter;
import com.telnerex.module_order.adapter.RealTimeCostFeeItemAdapter;
import com.telnerex.module_order.adapter.RealTimeDayRentFeeItemAdapter;
import com.telnerex.module_order.adapter.RealTimeServiceFeeItemAdapter;
import com.telnerex.module_order.mvp.presenter.CostDetailUseCarPresenter;
import com.telnerex.module_order.mvp.view.CostDetailUseCarView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class CostDetailUseCarFragment extends BaseMvpFragment<CostDetailUseCarView, CostDetailUseCarPresenter> implements CostDetailUseCarView, ANSAutoPageTracker {


    private TextView order_detail_milage_tv;
    private RelativeLayout orderDetailPickupAmountRl;
    private TextView orderDetailPickupAmountTv;
    private RelativeLayout orderDetailReturnAmountRl;
    private TextView orderDetailReturnAmountTv;
    private RelativeLayout orderDetailCrossRegionFeeRl;
    private TextView orderDetailCrossRegionFeeTv;
    private RecyclerView orderDetailFeeItemList;
    private TextView orderDetailCostTimeTv;


    private TextView fuel_fee_info;
    private LinearLayout fuel_fee_ll;
    private TextView fuel_fee_tv;
    private RelativeLayout real_time_milage_rl;
    private RelativeLayout real_time_cost_rl;
    private TextView order_detail_advance_tv;


    private ImageView realTimeCloseIV;
    private TextView real_time_timeout_tv;

    /**
     * Order key sent to the presenter query and used as the page description in both analytics
     * calls; it defaults to an empty string when absent from the arguments.
     */
    private String orderSeq;
    private String vin;
    boolean haveReturnShop;
    /**
     * Compared against zero in initData to pick known return-shop fees over placeholder text, and
     * also passed to the service-fee page in fenItemClick.
     */
    private int returnShopSeq;
    private int shopType;
    private int chooseMode;
    private int overTime;
    private String overLength;
    private TextView order_detail_amount_yuan_tv;
    private TextView orderDetailAmountTv;
    private TextView return_service_tv;
    private DepositDoubleDialog depositDoubleDialog;
    private TextView orderDetailStopReduceTv;
    private RelativeLayout orderDetailStopReduceRl;
    private RecyclerView rvServiceFee;
    private RecyclerView rvDayRentFee;
    private TextView tvShopTotalAmount;
    private LinearLayout orderDetailParkAmountLl;
    private LinearLayout orderDetailParkInfoLl;
    private TextView orderDetailParkAmountTv;
    private RecyclerView orderDetailParkAmountRv;
    private TextView tv_shop_total_amount_title;
    /**
     * Set only by a non-null initData, and onDestroy reads it to decide whether to post the
     * refresh event.
     */
    private CostDetailInfo costDetailInfo;
    /**
     * Loading dialog made lazily by showDialog and nulled by hideDialog, so each show after a hide
     * builds a new one.
     */
    private Dialog dialog;

    //静态方法创建fragment
    public static CostDetailUseCarFragment newInstance(String orderSeq, String vin, boolean haveReturnShop,
                                                       int returnShopSeq, int chooseMode, int shopType,
                                                       int billingExists, int overTime, String overLength) {
        // The values travel in a Bundle rather than constructor fields so the platform can restore
        // them when it recreates the fragment; initView reads them back under these same keys.
        CostDetailUseCarFragment fragment = new CostDetailUseCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vin", vin);
        bundle.putBoolean("haveReturnShop", haveReturnShop);
        bundle.putInt("returnShopSeq", returnShopSeq);
        bundle.putInt("chooseMode", chooseMode);
        bundle.putInt("shopType", shopType);
        bundle.putInt("overTime", overTime);
        bundle.putString("overLength", overLength);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CostDetailUseCarPresenter initPresenter() {
        return new CostDetailUseCarPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_usercar;
    }

    @Override
    public void initView(View view) {


        // Views must be bound before initEvent attaches listeners to them, and before the argument
        // block below, which writes to real_time_timeout_tv and return_service_tv.
        initUI(view);
        initEvent();
        // Without arguments every order field keeps its default, so no query is issued and the
        // timeout text falls to the plain branch because overTime stays 0.
        if (getArguments() != null) {
            orderSeq = getArguments().getString("orderSeq", "");
            vin = getArguments().getString("vin");
            haveReturnShop = getArguments().getBoolean("haveReturnShop", false);
            returnShopSeq = getArguments().getInt("returnShopSeq");
            chooseMode = getArguments().getInt("chooseMode");
            shopType = getArguments().getInt("shopType");
            overTime = getArguments().getInt("overTime");
            overLength = getArguments().getString("overLength");
            if (presenter != null) {
                // The result arrives later through initData; showProgressDialog and
                // hideProgressDialog wrap the request if the presenter calls them.
                presenter.queryOrderRealFeeDetail(orderSeq,chooseMode);
            }

        }

        ToolsAnalysysBury.trackViewScreen(_mActivity, "费用明细", "" + orderSeq, "CostDetailUseCarFragment");
        // Any non-zero overTime appends overLength in an orange font tag; Html.fromHtml turns the
        // tag into styled text, which is why the plain branch uses a bare string.
        if (overTime != 0) {
            real_time_timeout_tv.setText(Html.fromHtml("当前时长" + "   " + "<font color='#F3976E'>" + "已超时" + overLength + "</font>"));
        } else {
            real_time_timeout_tv.setText("当前时长");
        }


        if (!haveReturnShop) {
            // Passing null for all four sides clears every compound drawable on the return-service
            // label when there is no return shop.
            return_service_tv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Both faces are loaded from bundled font assets in initUI each time the view is built, then
     * applied to the amount, mileage and fee text views.
     */
    private Typeface mediumTypeFace = null;
    private Typeface regularTypeFace = null;

    /**
     * Binds every view field and gives each of the three fee RecyclerViews a vertical layout
     * manager and an empty adapter. initData later only pushes data into these adapters and never
     * rebuilds them.
     */
    private void initUI(View view) {

        mediumTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf");
        regularTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Regular.otf");
        orderDetailAmountTv = (TextView) view.findViewById(R.id.order_detail_amount_tv);
        order_detail_amount_yuan_tv = (TextView) view.findViewById(R.id.order_detail_amount_yuan_tv);
        //租金
        orderDetailAmountTv.setTypeface(mediumTypeFace);
        order_detail_amount_yuan_tv.setTypeface(mediumTypeFace);

        realTimeCloseIV = (ImageView) view.findViewById(R.id.realTimeCloseIV);
        real_time_timeout_tv = (TextView) view.findViewById(R.id.real_time_timeout_tv);

        order_detail_milage_tv = (TextView) view.findViewById(R.id.order_detail_milage_tv);
        //里程
        order_detail_milage_tv.setTypeface(regularTypeFace);

        //费用明细
        orderDetailFeeItemList = (RecyclerView) view.findViewById(R.id.order_detail_feeItemList);
        // The false argument keeps rows in top-to-bottom order; the same setup is repeated for the
        // service-fee and day-rent lists below.
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity,
                LinearLayoutManager.VERTICAL, false);
        orderDetailFeeItemList.setLayoutManager(manager);
        costFeeItemAdapter = new RealTimeCostFeeItemAdapter(_mActivity);
        orderDetailFeeItemList.setAdapter(costFeeItemAdapter);

        rvServiceFee = view.findViewById(R.id.rv_service_fee);

        LinearLayoutManager serviceFeeLayoutManager = new LinearLayoutManager(_mActivity,
                LinearLayoutManager.VERTICAL, false);
        rvServiceFee.setLayoutManager(serviceFeeLayoutManager);
        serviceFeeBaseAdapter = new RealTimeServiceFeeItemAdapter(_mActivity);
        rvServiceFee.setAdapter(serviceFeeBaseAdapter);

        rvDayRentFee = view.findViewById(R.id.rv_day_rent_fee);

        LinearLayoutManager dayRentFeeLayoutManager = new LinearLayoutManager(_mActivity,
                LinearLayoutManager.VERTICAL, false);
        rvDayRentFee.setLayoutManager(dayRentFeeLayoutManager);
        dayRentFeeBaseAdapter = new RealTimeDayRentFeeItemAdapter(_mActivity);
        rvDayRentFee.setAdapter(dayRentFeeBaseAdapter);


        orderDetailPickupAmountRl = (RelativeLayout) view.findViewById(R.id.order_detail_pickupAmount_rl);
        //取车城市费用
        orderDetailPickupAmountTv = (TextView) view.findViewById(R.id.order_detail_pickupAmount_tv);
        orderDetailPickupAmountTv.setTypeface(regularTypeFace);
        orderDetailReturnAmountRl = (RelativeLayout) view.findViewById(R.id.order_detail_returnAmount_rl);
        //还车城市
        orderDetailReturnAmountTv = (TextView) view.findViewById(R.id.order_detail_returnAmount_tv);
        orderDetailReturnAmountTv.setTypeface(regularTypeFace);
        //跨区费用
        orderDetailCrossRegionFeeRl = (RelativeLayout) view.findViewById(R.id.order_detail_crossRegionFee_rl);
        orderDetailCrossRegionFeeTv = (TextView) view.findViewById(R.id.order_detail_crossRegionFee_tv);
        orderDetailCrossRegionFeeTv.setTypeface(regularTypeFace);
        //停运费
        orderDetailStopReduceRl = (RelativeLayout) view.findViewById(R.id.order_detail_stop_reduce_rl);
        orderDetailStopReduceTv = (TextView) view.findViewById(R.id.order_detail_stop_reduce_tv);
        orderDetailStopReduceTv.setTypeface(regularTypeFace);
        //用时
        orderDetailCostTimeTv = (TextView) view.findViewById(R.id.order_detail_costTime_tv);
        orderDetailCostTimeTv.setTypeface(regularTypeFace);
        //服务费
        return_service_tv = view.findViewById(R.id.return_service_tv);
        //耗油费
        fuel_fee_tv = view.findViewById(R.id.fuel_fee_tv);
        //耗油费说明
        fuel_fee_info = view.findViewById(R.id.fuel_fee_info);
        fuel_fee_ll = view.findViewById(R.id.fuel_fee_ll);
        //里程费用
        real_time_milage_rl = view.findViewById(R.id.real_time_milage_rl);
        //汽车租金
        real_time_cost_rl = view.findViewById(R.id.real_time_cost_rl);
        //预扣款
        order_detail_advance_tv = view.findViewById(R.id.order_detail_advance_tv);
        tv_shop_total_amount_title = view.findViewById(R.id.tv_shop_total_amount_title);
        tvShopTotalAmount = view.findViewById(R.id.tv_shop_total_amount);
        // The park-amount block as a whole, its total text, its item list and its info row are
        // looked up here; initData either fills the first three or hides the block.
        orderDetailParkAmountLl = view.findViewById(R.id.order_detail_parkAmount_ll);
        orderDetailParkAmountTv = view.findViewById(R.id.order_detail_parkAmount_tv);
        orderDetailParkAmountRv = view.findViewById(R.id.order_detail_parkAmount_rv);
        orderDetailParkInfoLl = view.findViewById(R.id.order_detail_parkInfo_ll);

    }



    //隐藏重复下单弹窗
    private void hideDepositDoubleDialog() {
        // Dismisses and then drops the reference, so a second call does nothing.
        if (null != depositDoubleDialog) {
            depositDoubleDialog.dismiss();
            depositDoubleDialog = null;
        }
    }

    /**
     * Attaches click handlers. The return and cross-region rows only report the click to the
     * SensorsData tracker, while the close icon and the parking-info row also navigate.
     */
    private void initEvent() {
        orderDetailReturnAmountRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        orderDetailCrossRegionFeeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        realTimeCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tools.isFastClickView guards against repeated taps; the click is still reported
                // to the tracker even when the back press is skipped.
                if (!Tools.isFastClickView()) {
                    _mActivity.onBackPressed();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        orderDetailParkInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Tools.isFastClickView()){
                    // The help URL is the "questionUrl" clause address with a query parameter
                    // appended, and the help page opens under a parking-service-fee title.
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+"?localtion="+"parkingfee";
                    RouteUtils.startHelpRegisterActivate(_mActivity,"停车服务费说明",url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        showDialog();
    }

    @Override
    public void hideProgressDialog() {
        hideDialog();
    }

    /**
     * Fills the card from one fee result; null data leaves the views and costDetailInfo untouched.
     * Each list is pushed only when the server sent it, so a missing list keeps the adapter's
     * previous contents.
     */
    @Override
    public void initData(CostDetailInfo data) {
        if (data != null) {
            costDetailInfo = data;
            orderDetailAmountTv.setText(Tools.subZeroAndDot(data.getAmount()));
            orderDetailCostTimeTv.setText(Tools.formatMinutesTime(data.getCostTime()));
            BigDecimal orderMileage = Tools.removeAmtLastZero(Tools.getBigDecimal(data.getOrderMileage()));
            if (data.getFeeItemList() != null) {
                // The fee-item adapter also gets the rent amount alongside the list, and the
                // service-fee adapter below gets the total add-on service fee.
                costFeeItemAdapter.notifyData(data.getFeeItemList(),data.getRentAmount());
            }

            order_detail_milage_tv.setText(orderMileage + "公里");
            if (data.getServiceFeeList() != null) {
                serviceFeeBaseAdapter.notifyData(data.getServiceFeeList(), data.getTotalAddServiceFee());
            }
            if (data.getDayRentAmountDetail() != null) {
                dayRentFeeBaseAdapter.notifyData(data.getDayRentAmountDetail());
            }

            // Only a positive pickup amount is shown; zero or negative hides the whole row.
            if (data.getPickupAmount() > 0) {
                orderDetailPickupAmountTv.setText(Tools.subZeroAndDot(data.getPickupAmount()) + "元");
            } else {

                orderDetailPickupAmountRl.setVisibility(View.GONE);

            }

            // The stop-reduce row starts hidden in the layout or keeps its previous state; it is
            // made visible only when the server sends a non-empty amount string, which is shown as
            // given without a currency suffix.
            if (!TextUtils.isEmpty(data.getStopReduceAmount())) {
                orderDetailStopReduceRl.setVisibility(View.VISIBLE);
                orderDetailStopReduceTv.setText(data.getStopReduceAmount());
            }

            if (returnShopSeq > 0) {
                double returnService = data.getReturnAmount();
                double stopFee = data.getAnyStopAmount();
                // The return row shows the return service fee and the stop fee as one number, for
                // example 10 plus 5 gives 15, displayed as 15 followed by 元.
                double returnServiceAndStop = ComUtility.add(returnService, stopFee);
                orderDetailReturnAmountTv.setText(Tools.subZeroAndDot(returnServiceAndStop) + "元");
                orderDetailCrossRegionFeeTv.setText(Tools.subZeroAndDot(data.getCrossRegionFee()) + "元");

                // For shop type 1 the cross-region row is hidden even though its text was just
                // set.
                if (shopType == 1) {
                    orderDetailCrossRegionFeeRl.setVisibility(View.GONE);
                }
            } else {
                // With no return shop chosen, placeholder text is shown and the row's drawables
                // are cleared, and the cross-region row shows the server description when one is
                // present.
                orderDetailReturnAmountTv.setText("由还车网点而定");
                orderDetailReturnAmountTv.setCompoundDrawables(null, null, null, null);
                if (TextUtils.isEmpty(data.getCrossRegionFeeDesc())) {
                    orderDetailCrossRegionFeeTv.setText("由还车城市而定");
                } else {
                    orderDetailCrossRegionFeeTv.setText(data.getCrossRegionFeeDesc());
                }
            }

            // Any non-zero advance amount, even a negative one, shows the notice line.
            if (data.getAdvanceAmount() != 0) {
                order_detail_advance_tv.setVisibility(View.VISIBLE);
                order_detail_advance_tv.setText("当前订单已支付预付款" + Tools.subZeroAndDot(data.getAdvanceAmount()) + "元");
            } else {
                order_detail_advance_tv.setVisibility(View.GONE);
            }

            // 判断里程显示，自动油耗
            if (data.getRentMode() == 2) {//自动油耗
                real_time_milage_rl.setVisibility(View.GONE);
                fuel_fee_ll.setVisibility(View.VISIBLE);
                fuel_fee_tv.setText("今日92汽油价格：" + Tools.subZeroAndDot(data.getOilPrice()) + "元/升");
            } else {
                //显示里程
                real_time_milage_rl.setVisibility(data.getStandardConfigurationDTO() != null ?
                        data.getStandardConfigurationDTO().getMileageUnitPrice() != 0 ? View.VISIBLE : View.GONE
                        : View.GONE);
                fuel_fee_ll.setVisibility(View.GONE);
            }
            tvShopTotalAmount.setText(Tools.subZeroAndDot(data.getTotalShopServiceFee())+"元");
            TextBoldUtil.setTextBold(tv_shop_total_amount_title, true);
            TextBoldUtil.setTextBold(tvShopTotalAmount, true);
            // invalidate is called after the bold change so both views redraw with the new style.
            tv_shop_total_amount_title.invalidate();
            tvShopTotalAmount.invalidate();
            ParkAmountDtoInfo parkAmountDtoInfo = data.getParkAmountDto();
            // The parking block appears only with a positive parking fee. A fresh layout manager
            // and ParkItemAdapter are attached only when the item list is non-empty; otherwise the
            // fee total shows with no item rows.
            if(parkAmountDtoInfo!=null && parkAmountDtoInfo.getParkingFee()>0){
                orderDetailParkAmountTv.setText(Tools.subZeroAndDot(parkAmountDtoInfo.getParkingFee())+"元");
                List<ParkPriceItemDtoList> parkPriceItemDtoLists = parkAmountDtoInfo.getParkPriceItemDtoList();
                if(parkPriceItemDtoLists!=null && parkPriceItemDtoLists.size() > 0){
                    LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    orderDetailParkAmountRv.setLayoutManager(manager);
                    ParkItemAdapter adapter = new ParkItemAdapter(_mActivity, parkPriceItemDtoLists);
                    orderDetailParkAmountRv.setAdapter(adapter);
                }
            }else {
                orderDetailParkAmountLl.setVisibility(View.GONE);
            }

        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Tells the presenter to close its fee-detail query as the fragment goes away.
            presenter.closeQueryAmountDetail();
        }

        // A refresh event is posted only if at least one non-null result was shown, so leaving
        // before any data loaded does not trigger it.
        if(costDetailInfo!=null){
            BusManager.getBus().post(new RefreshOrderDetailEvent());
        }
    }


    @Override
    protected boolean userEventBus() {
        return true;
    }


    /**
     * Handles taps on fee rows sent through the event bus. Type 1 opens the service-charge H5 page
     * for returnShopSeq, type 2 opens the area-fee page for vin, and any other type is ignored.
     */
    @Subscribe
    public void fenItemClick(CostFeeItenClickEvent event) {

        if (event.type == 1) {
            String serverUrl = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge");
            start(RouteUtils.startShopH5(serverUrl, returnShopSeq, "一周服务费详情", 4));
        } else if (event.type == 2) {
            start(RouteUtils.getAreaFee(vin));
        }
    }


    private void showDialog() {
        if (null == dialog) {
            dialog = new CustomDialog().loadingDialog(_mActivity, "加载中...");
        }
        dialog.show();
    }

    /**
     * Dismissing and nulling here means a later showDialog builds a new dialog instead of reusing
     * a dismissed one.
     */
    private void hideDialog() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dialogs are dismissed when the view is torn down so that no dialog stays open after the
        // fragment's layout is destroyed.
        hideDialog();

        hideDepositDoubleDialog();
    }

    private void setRightDrawable(int resId, int w, int h, TextView textView) {
        Drawable drawable = _mActivity.getResources().getDrawable(resId);
        // Bounds are set by hand because setCompoundDrawables draws a drawable using its own
        // bounds, which here become w by h.
        drawable.setBounds(0, 0, w, h);
        textView.setCompoundDrawables(null, null, drawable, null);
    }


    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    /**
     * Assigned in initUI and filled by initData; declared down here but used from the first view
     * setup.
     */
    private RealTimeCostFeeItemAdapter costFeeItemAdapter;
    private RealTimeServiceFeeItemAdapter serviceFeeBaseAdapter;
    private RealTimeDayRentFeeItemAdapter dayRentFeeBaseAdapter;

    @Override
    public void notifyItemAdapter(List<FeeItemList> feeItemList, int chooseMode) {
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> pro = new HashMap<>();
        pro.put("page_name", "费用明细");
        pro.put("desc", "" + orderSeq);
        return pro;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public void resetCheck() {

    }
}
